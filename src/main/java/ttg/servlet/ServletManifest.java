/*
 * Servlet whose requests go to DataManifest. After the base init, init builds one TImperium with
 * an Atlas store manager, kept on the servlet instance.
 */
package ttg.servlet;

/**
 * Servlet for the manifest.
 */
public class ServletManifest extends ServletBase {

    public ttg.TUniverse ssnGalaxy;
    public ttg.TStoreManager ssnManager;
    public String ssnAtlasUrl;
    public String ssnCSSUrl;

    public String getDataBaseClass () {
        return "ttg.servlet.DataManifest";
    }

    public void init () throws javax.servlet.ServletException {
        super.init();
        // single universe for all users
        if (ssnGalaxy == null) {
            ssnGalaxy = new ttg.TImperium ();
            ssnGalaxy.setDate (402595L);
            ssnManager = new ttg.atlas.Atlas (ssnGalaxy);
            // The galaxy and the manager refer to each other.
            ssnGalaxy.setStoreManager(ssnManager);
        }
    }
}
