/*
 * Serves the new-game page through DataNew and loads the game file named by ssnGameFile when the
 * servlet starts.
 */
package ttg.servlet.ward;

import javax.servlet.ServletException;

import ttg.servlet.ServletBase;

/**
 * Servlet for the new game page.
 */

public class ServletNew extends ServletBase {

  public String ssnGameFile;
  public String ssnCSSUrl;

  public String getDataBaseClass() {
    return "ttg.servlet.ward.DataNew";
  }

  public void init() throws ServletException {
    super.init();
    WardGame.loadItems(ssnGameFile);
  }
}
