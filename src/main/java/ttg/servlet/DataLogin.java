package ttg.servlet;

public class DataLogin
	extends DataBase
{
  // set by client
  public String ssnUsername;
  public String ssnPassword;
  
  /**
   * The ssn_ prefix means this value is read from the request but never stored in the session.
   */
  public String ssn_return;   
    
  /**
   * The RegistryEntry for the login, once validated.
   */
	public RegistryEntry ssnLogin;

  /**
   * Optional URL to show how to register as a user.
   */
  public String ssnRegisterUrl;
  
  public String ssnCSSUrl;
  
  
	public DataLogin()
	{ super(); }
	  
	/** Escapes text for use in HTML content and attribute values. */
	static String escapeHtml(String text)
	{
		// Escapes &, <, > and " but not the single quote, so the result is only for text and
		// double-quoted attribute values. Example: a<"b" becomes a&lt;&quot;b&quot;.
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < text.length(); ++x)
		{
			char c = text.charAt(x);
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '"') sb.append("&quot;");
			else sb.append(c);
		}
		return sb.toString();
	}

	/** The real stuff of the  servlet. */
	public void process()
	{
		String msg = null;
		
		System.out.println("ssnUsername  ="+ssnUsername);
		System.out.println("ssnPassword  ="+(ssnPassword == null ? null : "********"));
		// Missing values become empty, so the length checks and the escaped form value never see
		// null.
		if (ssnUsername == null) ssnUsername = "";
		if (ssnPassword == null) ssnPassword = "";
		if ((ssnUsername.length() == 0) ||
			(ssnPassword.length() == 0))
		{
			if (ssnLogin != null)
				msg = "Logged in as "+ssnLogin.getUsername()+
					". Click return to continue with this ID or enter new entry below.";
			else
				msg = "Please enter your username and password to login.";
		}
		else
		{
	 		// A failed attempt leaves ssnLogin null, so a previous login is also dropped when the
	 		// fields are saved.
	 		ssnLogin = RegistryEntry.findUser(ssnUsername,ssnPassword);
	 		if (ssnLogin == null)
	 			msg = "Incorrect username or password.";
	 		else
	 			msg = "Logged in as "+ssnLogin.getUsername()+
	 				". Click return to continue with this ID.";
		}
		// the password is checked: keep it neither in the session nor in the page
		ssnPassword = null;
		// only a page of this site is a return target
		if ((ssn_return != null) && !ssn_return.matches("/([^/\\\\].*)?"))
			ssn_return = null;
		
	  println("<html>");
	  	println("<head>");
	  	if (ssnCSSUrl != null)
			 println("<LINK REL=STYLESHEET HREF=\""+escapeHtml(ssnCSSUrl)+"\" TYPE=\"text/css\">");
		println("<title>Login</title>");
		println("</head>");
		println("<body>");
		println("<h3>"+escapeHtml(msg)+"</h3>"); 
		println("<p>");
		println("<form method=\"post\" accept-charset=\"utf-8\">");
		  println("Username:<input size=\"30\" name=\"ssnUsername\" "+
		  	"VALUE=\""+escapeHtml(ssnUsername)+"\"><br>");
		// The password field is always sent out empty.
		println("Password:<input type=\"password\" size=\"30\" name=\"ssnPassword\" "+
			"VALUE=\"\"><br>");
		println("<input type=\"submit\" name=\"button\" value=\"OK\">");
		println("<input type=\"hidden\" name=\"mode\" value=\"login\">");
		if (ssn_return != null)
			println("<input type=\"hidden\" name=\"ssn_return\" value=\""+escapeHtml(ssn_return)+"\">");
		println("</form>");
		if (ssnRegisterUrl != null)
		  print("<a href=\""+escapeHtml(ssnRegisterUrl)+"\">Register a new user</a>"+
		  	"<br>");
		if (ssn_return == null)
		  println("<a href=\"..\">Return</a>");
		  else
		  println("<a href=\""+escapeHtml(ssn_return)+"\">Return</a>");
		println("</p>");
		println("</body>");
		println("</html>");
	}
}
