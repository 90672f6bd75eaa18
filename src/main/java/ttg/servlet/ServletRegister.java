/*
 * Hands requests to DataRegister and loads users once base init has set ssnRegistryFile.
 */
package ttg.servlet;

public class ServletRegister extends ServletBase {
	public String ssnRegistryFile;
    public String ssnCSSUrl;

	public String getDataBaseClass () {
		return "ttg.servlet.DataRegister";	}
		
	public void init() throws javax.servlet.ServletException {
		super.init();
		RegistryEntry.loadUsers(ssnRegistryFile);
	}
}
