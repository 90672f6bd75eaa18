package ttg.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * Per-request state. Public "ssn" fields are loaded from the request or session in init and saved
 * back to the session in shutdown.
 */
public class DataBase  
{
// references to other interesting objects

	/** The servlet we work for.  */
	public ServletBase srv;
	/** The one we got called with.  */
	public HttpServletRequest req;
	/** The one we got called with.  */
	public HttpServletResponse res;
	/** The session.  */
	public  HttpSession ssn;

	public  String uri;
	
	public  PrintWriter out;
	  
	public Hashtable query;
	  
	/** The class object.
   * Set to the runtime class, so we can fetch the "real" fields of the 
   * subclass, not this superclass.  Look at DataBase.initFields()
   * to see how it's used.
   */
    public Class thisClass = null;

    /** The fields we want to manage from the session. */
    public Field[] thisFields = null;
    

  public DataBase()
  {
    super();
  
      
    // do class-specific intialization for fieldnames
    thisClass = this.getClass();
    initFields();
    }

	public DataBase(ServletBase srv,
		HttpServletRequest req,
		HttpServletResponse res)
	throws IOException
	{
	    // this() must run first, because init fills fields through thisFields, which initFields
	    // sets.
	    this();
	
	    init(srv,req,res);
	}
	
	public static String adjust(int val, int width)
	{
		return adjust(String.valueOf(val),width," ");
	}
	
	public static String adjust(int val, int width, String character)
	{
		return adjust(String.valueOf(val),width,character);
	}
	
	public static String adjust(String val, int width)
	{
		return adjust(val,width," ");
	}
	
	/**
	 * A positive width pads on the right and a negative width pads on the left. A string already
	 * that long is returned unchanged, never cut. Example: adjust(42, -5, "0") gives "00042";
	 * adjust("ab", 4) gives "ab  ".
	 */
	public static String adjust(String val, int width, String character)
	{
		StringBuffer result = new StringBuffer(val);
		int x = val.length();
		if (width > 0)
			while (x < width)
			{ result.append(character); ++x; }
		else 
		if (width < 0)
			while (x < -width)
			{ result.insert(0,character); ++x; }
		return result.toString();
	}
	
	public void debug(String message)
	{
		srv.debug(message);
	}
	  
	  
	/**
	 * This routine is called to initalize the various protected fields
	 * used thoughout the session, fill the managed fields from the
	 * query, parameters, session or servlet, and open the output.
	 */
	  public void init(ServletBase srv,
		HttpServletRequest req,
		HttpServletResponse res)
	throws IOException
	{
	  this.srv = srv;
	  this.req = req;
	  this.res = res;
	  // getSession(true) creates a session when none exists, so ssn is never null after this.
	  ssn = this.req.getSession(true);
	  uri = this.req.getRequestURI();
    	  
	  String queryString = this.req.getQueryString();
  	  // With no query string, an empty table makes every query lookup return null instead of
  	  // failing.
  	  if (queryString != null)
	  {
  	  	System.out.println("Parsing query string "+queryString);
  	  	query = HttpUtils.parseQueryString(queryString);
	  }
  	  else
  	  	query = new Hashtable();
  	  	
	  setupProperties();
	  out = this.res.getWriter();
	  this.res.setContentType("text/html");
	}
	  
	synchronized void initFields()
	{
		if (thisFields != null) return;
		// getFields returns only public fields, inherited ones included. So a managed field must
		// be public and its name must start with "ssn"; anything else is ignored here.
		Field[] allFields = thisClass.getFields();
		Vector ssnFields = new Vector();
		for (int x = 0; x < allFields.length; ++x)
		{
			// only those with "ssn" prefix
			if (!allFields[x].getName().startsWith("ssn")) continue;
			ssnFields.addElement(allFields[x]);
		}
		thisFields = new Field[ssnFields.size()];
		ssnFields.copyInto(thisFields); 
	}  
	  
	  
	public void log(String message)
	{
		srv.log(message);
	}
	  
	public void log(String message, Throwable error)
	{
		srv.log(message, error);
	}
	
	public void print(String text)
	{
	  out.print(text);
	}
	
	public void println()
	{
	  out.println();
	}
	
	public void println(String text)
	{
	  out.println(text);
	}
	
	/** The real stuff of the  servlet. */
	public void process()
	{
	  println("<html>");
	  println("<body bgcolor=\"white\">");
	  println("<head>");
		  
	  String title = "helloworld.title";
		  
	  println("<title>" + title + "</title>");
	  println("</head>");
	  println("<body>");
	    
	  //  link to the start page.
	  println("<a href=\"../servlets/helloworld.html\">");
	  println("<img src=\"../images/code.gif\" height=24 "
			  + "width=24 align=right border=0 alt=\"view code\"></a>");
	  println("<a href=\"../servlets/index.html\">");
	  println("<img src=\"../images/return.gif\" height=24 "
			  + "width=24 align=right border=0 alt=\"return\"></a>");
		  
	  println("<h1>"+ title + "</h1>");
	  	  
	  println("</body>");
	  println("</html>");
	}

	/**
	 * Sets up a property from the servlet's field of the same name.
	 * 
	 * @param field the field
	 * @param fieldName the name
	 * @return true if it finds it, false if not.
	 */ 
	boolean setupBaseProperty(Field field, String fieldName)
	{
		Object val = null;
		Field  baseField = null;
		
		try { baseField = srv.thisClass.getField(fieldName); }
		catch (NoSuchFieldException e)
		   {
			   // no field in our base class.  give up.
			 return false; 
		   }
		if (baseField == null) return false; // again....
		try 
		{ 
			val =  baseField.get(srv);
			// A type mismatch between the servlet's value and this field is logged; the field
			// keeps its value.
			field.set(this,val);
			debug(fieldName+"<-"+val+" from base");
			return true;
		}
		catch (IllegalArgumentException e)
		{
			debug("val = "+(val.getClass()));
			log("setting "+fieldName+" from base",e);
		}
		catch (IllegalAccessException e)
		{
			log("setting "+fieldName+" from base",e);
		}
		return false;
	  }
	  
	  /**
	   * Extracts a property setting from a request parameter.
	   * @param field the field to set
	   * @param fieldName the parameter name
	   * @return true if it was set, false if not.
	   */ 
	boolean setupParameterProperty(Field field, String fieldName)
	{
		String val = req.getParameter(fieldName);
		if (val == null) return false;
		try 
		{ 
			// A parameter is always a String, so only String-typed fields accept it. Other field
			// types fail here and fall through to the session.
			field.set(this, val);
			debug(fieldName+"<-"+val.toString()+" from parameter");
			return true;
		}
		catch (IllegalArgumentException e)
		{
			debug("val = "+(val.getClass()));
			log("setting "+fieldName+" from parameter",e);
		}
		catch (IllegalAccessException e)
		{
			log("setting "+fieldName+" from parameter",e);
		}
		return false;
	  }
	  
	  
	/**
	 * Sets up the properties available in this servlet.
	 *
	 */ 
	protected void setupProperties()
	{
		// Sources are tried in a fixed order: query string, request parameter, session, then the
		// servlet's field of the same name. The first one that sets the field wins. A source whose
		// value cannot be stored (wrong type) returns false, so the next source is tried. A field
		// that no source supplies keeps its initial value.
		for (int x = 0; x < thisFields.length; ++x)
		{
			String fieldName = thisFields[x].getName();
			if (setupQueryProperty(thisFields[x], fieldName)) continue;
			if (setupParameterProperty(thisFields[x], fieldName)) continue;
			if (setupSessionProperty(thisFields[x], fieldName)) continue;
			   // We'll let the base class provide some defaults
			setupBaseProperty(thisFields[x],fieldName);
		}
	}
		
	boolean setupQueryProperty(Field field, String fieldName)
	{
		Object val = query.get(fieldName);
		if (val == null) return false;
		try 
		{
			// parseQueryString stores each name as a String[]. When a name repeats, only the first
			// value is used: "?a=1&a=2" gives "1".
			String[] v = (String[]) val;
			field.set(this, v[0]);
			debug(fieldName+"<-"+v[0]+" from query");
			return true;
		}
		catch (IllegalArgumentException e)
		{
			debug("val = "+(val.getClass()));
			log("setting "+fieldName+" from query",e);
		}
		catch (IllegalAccessException e)
		{
			log("setting "+fieldName+" from query",e);
		}
		return false;
	}
	  
	/**
	 * Extracts a property setting from the session.
	 * @param field the field to set
	 * @param fieldName the session attribute name
	 * @return true if it was set, false if not.
	 */ 
	boolean setupSessionProperty(Field field, String fieldName)
	{
		Object val  = ssn.getValue(fieldName);
		if (val == null) return false;
		try 
		{ 
			field.set(this,val);
			debug(fieldName+"<-"+val.toString()+" from session");
			return true;
		}
		catch (IllegalArgumentException e)
		{
			debug("this = "+(getClass()));
			debug("decl= "+(field.getDeclaringClass()));
			debug("val = "+(val.getClass()));
			debug("fld = "+(field.getType()));
			log("setting "+fieldName+" from session",e);
		}
		catch (IllegalAccessException e)
		{
			log("setting "+fieldName+" from session",e);
		}
		return false;
	}
	  
	/**
	 * Flush out the output, and then update the session as necessary.
	 */
	public void shutdown()
	{
	  out.flush();
	      
		// save session data
		shutdownProperties();
	}
	  
	   
	void shutdownProperties()
	{
			// Finally put all the properties, if any, into the session, for future use.
			for (int x = 0; x < thisFields.length; ++x)
			{
				String fieldName = thisFields[x].getName();
				// Names starting with "ssn_" hold one-request commands. They are read in but never
				// written to the session, so they do not repeat on the next request.
				if (fieldName.startsWith("ssn_")) continue;
				shutdownSessionProperty(thisFields[x], fieldName);
			}
	}
	  
	boolean shutdownSessionProperty(Field field, String fieldName)
	{
		Object val = null;
		try 
		{ 
			val = field.get(this);
			// A null field removes the attribute. Otherwise an old value would come back from the
			// session on the next request.
			if (val != null)
				ssn.putValue(fieldName, val);
			else
				ssn.removeValue(fieldName);
			return true;
		}
		catch (IllegalArgumentException e)
		{
			debug("fld = "+(field.getType()));
			debug("val = "+(val.getClass()));
			log("setting "+fieldName+" from session",e);
		}
		catch (IllegalAccessException e)
		{
			log("setting "+fieldName+" from session",e);
		}
		return false;
	}
	  
	/** Produces an "escaped" string in URI syntax.  That is, every
	 * UTF-8 byte other than ASCII letters, digits, '&amp;', '?' and '=' gets
	 * turned into %xx format, so that the string can be used in a
	 * request or link properly.
	 * 
	 * @param from the string from properties, etc.
	 * @return the escaped version.
	 */
	public String toUri(String from)
	{
	  // one char per UTF-8 byte
	  char[] chars = new String(from.getBytes(java.nio.charset.StandardCharsets.UTF_8),
		  java.nio.charset.StandardCharsets.ISO_8859_1).toCharArray();
	  StringBuffer sb = new StringBuffer();
	  for (int x = 0; x < chars.length; ++x)
	  {
		  // The check against 128 is needed because isLetterOrDigit is true for chars such as
		  // 0xE9. Here those are UTF-8 byte values and must be escaped. Example: "é" becomes bytes
		  // C3 A9 and is written as "%c3%a9"; a space becomes "%20".
		  if (((chars[x] < 128) && Character.isLetterOrDigit(chars[x])
		  	  || (chars[x] == '&')
		  	  || (chars[x] == '?')
		  	  || (chars[x] == '=')
		  	  ))
			  sb.append(chars[x]);
		  else
		  {
			  sb.append('%');
			  // toHexString gives a single digit below 16, so a zero is added to keep two digits:
			  // a newline becomes "%0a".
			  if (chars[x] < 16) sb.append('0');
			  sb.append(Integer.toHexString(chars[x]));
		  }
	  }
	  return sb.toString();
	}
	
}
