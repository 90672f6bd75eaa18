package ttg.servlet;

import java.io.IOException;

/**
 * Base servlet. Its public fields prefixed with ssn are set from the servlet
 * init parameters of the same name without the prefix. Fields still null
 * afterwards are read from the properties file named by ssnSetupFile.
 */
public class ServletBase extends javax.servlet.http.HttpServlet {
	/** Name of file to load. */
	public String ssnSetupFile;
	
	
	Class thisClass;
	java.lang.reflect.Field[] thisFields;
	public void debug (String aMessage) {
		// A trailing "*" is dropped and no newline is printed, so the next message continues the
		// same line.
		if (aMessage.endsWith("*")) {
			System.out.print(aMessage.substring(0,aMessage.length()-1));
		} else {
			System.out.println (aMessage);
		}
	}
	public void doGet(
		javax.servlet.http.HttpServletRequest aRequest,
		javax.servlet.http.HttpServletResponse aResponse
	  ) throws IOException, javax.servlet.ServletException
	{
		javax.servlet.http.HttpSession lSession = aRequest.getSession ();
			
		DataBase lBase;
		// A DataBase kept in the session is reused. A missing value or one of another type gets a
		// new instance of getDataBaseClass.
		Object lLookup = lSession.getValue ("ssnDataBase");
			
		if ( lLookup == null || !(lLookup instanceof DataBase) ) {
		
			// get the name of the class we want to use to handle the request
			String lClassName = getDataBaseClass();
			
			Class lClass;
			try {
				lClass = Class.forName (lClassName);
			} catch(ClassNotFoundException cnfe) {
				throw new javax.servlet.ServletException (
					"Can't find data class "+lClassName, cnfe);
			}
			try {
				// The class needs an accessible no-argument constructor.
				lBase = (DataBase)lClass.newInstance();
			} catch (IllegalAccessException eacc)
			{	
				throw new javax.servlet.ServletException (
					"Can't access constructor "+lClassName, eacc);
			} catch (InstantiationException eins)
			{
				throw new javax.servlet.ServletException (
					"Can't instansiate "+lClassName, eins);
			}
		} else {
		 	lBase = (DataBase)lLookup;
				}
			
		// call the init() method of our object now that we've got one
		lBase.init (this, aRequest, aResponse);
		lBase.process ();
		lBase.shutdown ();
	}
	public void doPost(
		javax.servlet.http.HttpServletRequest aRequest,
		javax.servlet.http.HttpServletResponse aResponse
	  ) throws javax.servlet.ServletException, IOException
	{
		// POST is handled exactly like GET.
		doGet (aRequest,aResponse);
	}
	public String getDataBaseClass () {
		return "ttg.servlet.DataBase";
	}
	public void init () throws javax.servlet.ServletException {
		super.init ();

		// figure out what class and fields we are
		thisClass = getClass ();

		debug("ServletBase: initFields running on "+thisClass.getName());

		// extract all fields prefixed with ssn
		java.lang.reflect.Field[] lFields = thisClass.getFields ();
		java.util.Vector lVector = new java.util.Vector ();
		for (int i = 0; i < lFields.length; i++) {
			if ( lFields[i].getName().startsWith("ssn") ) {
				lVector.addElement(lFields[i]);
				debug("ServletBase: initFields "+lFields[i].getName());
			} else {
				debug("ServletBase: rejecting "+lFields[i].getName());
			}
		}
		thisFields = new java.lang.reflect.Field[lVector.size()];
		lVector.copyInto (thisFields);

		// initialise the fields with servlet init parameters
		for (int i = 0; i < thisFields.length; i++) {
			// The prefix is stripped: ssnRegistryFile reads the init parameter "RegistryFile".
			String lParam = getInitParameter (
				thisFields[i].getName().substring(3));
			// This first pass also sets ssnSetupFile, which the properties step below needs.
			setField (thisFields[i], lParam);
		}
		// read the file settings and initialise their fields
		if (ssnSetupFile != null) {
			try {
				java.io.FileInputStream lIn =
						new java.io.FileInputStream (ssnSetupFile);
				java.util.Properties lProp =
						new java.util.Properties ();
				lProp.load (lIn);
				lIn.close ();

				for (int i = 0; i < thisFields.length; i++) {
					if (thisFields[i].get (this) == null) {
						String lParam = (String)lProp.get (
							thisFields[i].getName().substring(3));
						setField (thisFields[i], lParam);
					}
				}
			} catch (Exception e) {
				// Setup file errors are logged and init still completes.
				log ("Reading the setup file "+ssnSetupFile, e);
			}
		}
	}
	void setField (java.lang.reflect.Field aField, String aString) {
		// A String field with no value gets "" rather than null. Other field types get null.
		if (aString == null && aField.getType ().toString ().equals ("java.lang.String"))
			aString = "";
		try {
			// An assignment that fails is logged, and init goes on with the remaining fields.
			aField.set (this, aString);
		} catch (IllegalArgumentException e) {
			log (
				"Trying to set "+aString+" to field "+aField.getName()+
					" on class "+getClass().getName(),
				e);
		} catch (IllegalAccessException e) {
			log (
				"Trying to set "+aString+" to field "+aField.getName()+
					" on class "+getClass().getName(),
				e);
		}
	}
}
