/*
 * Servlet whose requests go to DataLogin; init loads the user registry from ssnRegistryFile.
 */
package ttg.servlet;

public class ServletLogin extends ServletBase {
	public String ssnRegistryFile;
	public String ssnRegisterUrl;
    public String ssnCSSUrl;

	public String getDataBaseClass () {
		return "ttg.servlet.DataLogin";
 	}
	public void init() throws javax.servlet.ServletException {
		super.init();
		RegistryEntry.loadUsers(ssnRegistryFile);
	}
}
