/*
 * Handles one request of the register/edit page: it checks the submitted username and the two
 * password fields, finds or creates a RegistryEntry, merges the profile fields with the stored
 * ones, then renders the form again and saves the registry. The state lives in the ssn fields,
 * whose names match the form's input names. Once ssnLogin is set, process takes the edit branch
 * instead of the login branch. The passwords are cleared before rendering, so the form never
 * echoes them back.
 */
package ttg.servlet;

/**
 * Registers a new user or lets an existing user edit his details.
 * A user that does not exist yet is created and logged in.
 */
public class DataRegister extends DataBase {
	public String ssnUsername;
	public String ssnPassword;
	public String ssnPassword2;
	public String ssnEmail;
	public String ssnFirstName;
	public String ssnLastName;
    public String ssnCSSUrl;

	public RegistryEntry ssnLogin;
	
	public void process () {
		String message;
		
		System.out.println("ssnUsername  =" + ssnUsername);
		System.out.println("ssnPassword  =" + (ssnPassword == null ? null : "***"));
		System.out.println("ssnPassword2 =" + (ssnPassword2 == null ? null : "***"));		
		System.out.println("ssnEmail     =" + ssnEmail);
		System.out.println("ssnFirstName =" + ssnFirstName);
		System.out.println("ssnLastName  =" + ssnLastName);
		
		// Missing values become empty strings so that the length and equals checks below cannot
		// throw.
		if ( ssnUsername == null)  ssnUsername = "";
		if ( ssnPassword == null)  ssnPassword = "";
		if ( ssnPassword2 == null)  ssnPassword2 = "";
		if ( ssnEmail == null)  ssnEmail = "";
		if ( ssnFirstName == null)  ssnFirstName = "";
		if ( ssnLastName == null)  ssnLastName = "";

		if (ssnLogin == null) {
			if ( ssnUsername.length() == 0 ||
				 ssnPassword.length() == 0 ||
				 ssnPassword2.length() == 0 )
			{
				message = "Please enter details for a new ID or just the " +
					"username and password of the ID to edit.";
			} else if ( !ssnPassword.equals(ssnPassword2) ) {
				message = "Passwords are not identical! Please try again.";
			} else {
				// An existing username with the right password logs in. Otherwise newUser is
				// tried, and it returns null only when the username is already taken, which here
				// means the password did not match.
				ssnLogin = RegistryEntry.findUser(ssnUsername, ssnPassword);
				if ( ssnLogin == null ) {
					ssnLogin = RegistryEntry.newUser(ssnUsername, ssnPassword);
					if ( ssnLogin == null )
						message = "Wrong password";
					else
						message = "New user created.";
				} else {
					message = "Logged in.";
				}
			}
		} else if ( !ssnPassword.equals(ssnPassword2) ) {
			message = "Passwords are not identical! Please try again.";
		} else {
			message = "Enter edits.";
		}
		
		if ( ssnLogin != null ) {
			// While logged in, the typed username is replaced by the stored one, so the username
			// cannot be changed on this page.
			ssnUsername = ssnLogin.getUsername();
			// a new password only where both fields hold it; blank keeps the old one
			if ( ssnPassword.length() > 0 && ssnPassword.equals(ssnPassword2) )
				ssnLogin.setPassword(ssnPassword);
			// A blank field keeps the stored value, and the setters only flag the registry as
			// changed when a value differs.
			if ( ssnEmail.length() == 0)  ssnEmail = ssnLogin.getEmail();
			if ( ssnFirstName.length() == 0)  ssnFirstName = ssnLogin.getFirstName();
			if ( ssnLastName.length() == 0)  ssnLastName = ssnLogin.getLastName();
			ssnLogin.setEmail(ssnEmail);
			ssnLogin.setFirstName(ssnFirstName);
			ssnLogin.setLastName(ssnLastName);
		}

		// the passwords are used: keep them neither in the session nor in the page
		ssnPassword = null;
		ssnPassword2 = null;

		println("<html>");
		println("<head>");

        if (ssnCSSUrl != null)
            println("<LINK REL=STYLESHEET HREF=\""+htmlEscape(ssnCSSUrl)+"\" TYPE=\"text/css\">");

		println("<title>Register/Edit User</title>");
		println("</head>");
		println("<body>");

		println("<h3>" + message + "</h3>");
		println("<p>");
		println("<form accept-charset=\"utf-8\">");
		println("Username:<input size=\"30\" name=\"ssnUsername\" " +
			"VALUE=\"" + htmlEscape(ssnUsername) + "\"><br>");
		println("Password:<input type=\"password\" size=\"30\" " +
			"name=\"ssnPassword\" VALUE=\"\"><br>");
		println("Repeat password:<input type=\"password\" size=\"30\" " +
			"name=\"ssnPassword2\" VALUE=\"\"><br>");
		println("E-mail:<input size=\"40\" " +
			"name=\"ssnEmail\" VALUE=\"" + htmlEscape(ssnEmail) + "\"><br>");
		println("First name:<input size=\"20\" " +
			"name=\"ssnFirstName\" VALUE=\"" + htmlEscape(ssnFirstName) + "\"><br>");
		println("Last name:<input size=\"20\" " +
			"name=\"ssnLastName\" VALUE=\"" + htmlEscape(ssnLastName) + "\"><br>");
		println("<input type=\"submit\" name=\"button\" value=\"OK\">");
		println("<input type=\"hidden\" name=\"mode\" value=\"login\">");
		println("</form>");
		println("<a href=\"..\">Return</a>");

		println("</p>");
		println("</body>");
		println("</html>");
		
		// Writes the registry file only if some setter or newUser marked it changed.
		RegistryEntry.saveUsers();
	}

	/**
	 * Escapes text for use inside an HTML attribute value.
	 */
	private static String htmlEscape (String aText) {
		// Null stays null. For example, a"b becomes a&quot;b.
		if (aText == null) return null;
		StringBuffer lBuf = new StringBuffer();
		for (int i = 0; i < aText.length(); i++) {
			char c = aText.charAt(i);
			switch (c) {
			case '&': lBuf.append("&amp;"); break;
			case '<': lBuf.append("&lt;"); break;
			case '>': lBuf.append("&gt;"); break;
			case '"': lBuf.append("&quot;"); break;
			case '\'': lBuf.append("&#39;"); break;
			default: lBuf.append(c);
			}
		}
		return lBuf.toString();
	}
}
