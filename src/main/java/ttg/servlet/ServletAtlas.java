/*
 * Servlet whose requests go to DataAtlas. After the base init has filled the ssn fields, init
 * builds one TImperium with an Atlas store manager that uses ssnDataDir.
 */
package ttg.servlet;

/**
 * Servlet for atlas.
 */
public class ServletAtlas extends ServletBase {

    public ttg.TUniverse ssnGalaxy;
    public ttg.TStoreManager ssnManager;
    public String ssnImageUrl;
    public String ssnImageDir;
    public String ssnDataDir;
    public String ssnJarUrl;
    public String ssnCargoUrl;
    public String ssnCSSUrl;

    public String getDataBaseClass () {
        return "ttg.servlet.DataAtlas";
    }

    public void init () throws javax.servlet.ServletException {
        super.init();

        // single atlas for all users
        if (ssnGalaxy == null) {
            // Built only when no galaxy is present yet, so the date and the manager wiring are set
            // once here.
            ssnGalaxy = new ttg.TImperium ();
            ssnGalaxy.setDate (402595L);
            ssnManager = new ttg.atlas.Atlas (ssnGalaxy);
            ((ttg.atlas.Atlas)ssnManager).setDataDir (ssnDataDir);
            ssnGalaxy.setStoreManager(ssnManager);
        }
    }
}
