/*
 * Serves the list pages through DataList and also runs from the command line as a turn processor.
 * main loads the given game file, runs every overdue turn for each game, then saves once. indent,
 * outdent and turnlog share a static prefix that nests the log lines.
 */
package ttg.servlet.ward;

import java.util.Date;

import javax.servlet.ServletException;

import ttg.servlet.ServletBase;
import ttg.ward.Ward;

/**
 * Servlet for the list set of game pages.
 */

public class ServletList extends ServletBase {

  public String ssnGameFile;
  public String ssnImageUrl;
  public String ssnLoginUrl;
  public String ssnCodebase;
  public String ssnCSSUrl;

  public String getDataBaseClass() {
    return "ttg.servlet.ward.DataList";
  }

  /**
   * Grows by two spaces with each indent(); outdent() strips two.
   */
  static String indentPrefix = "";

  static void indent() {
    indentPrefix += "  ";
  }

  public void init() throws ServletException {
    super.init();
    WardGame.loadItems(ssnGameFile);
  }

  public static void main(String[] args) {
    turnlog("WARD Turn Processor");
    if (args.length != 1) {
      System.err.println("Must supply one argument for the game file!");
      return;
    }

    String gf = args[0];

    turnlog("Loading from  "+gf);
    WardGame.loadItems(gf);

    Date now = new Date();
    turnlog("Started "+now);

    WardGame games[] = WardGame.getItems();
    for (int x=0; x<games.length; x++) {
      indent();
      turnlog("Processing "+games[x].getIdent()+"/"+games[x].getName());

      // Runs turns until the next turn date falls after the start time. The loop ends only when
      // getNextTurnDate returns such a date, and each pass raises the turn number by one.
      while (true) {
        turnlog("Getting next turn date.");
        Date nextTurn = games[x].getNextTurnDate();
        turnlog("Got next turn date.");
        if (nextTurn.after(now)) {
          turnlog("Next turn "+nextTurn.toString());
          // Balances the indent() made for this game.
          outdent();
          break;
        }

        int turnNum = games[x].getTurnNum();
        turnlog("Turn "+turnNum+" scheduled for "+nextTurn);
        Ward w = games[x].getGame();
        turnlog("Running turn "+turnNum);
        w.turn();
        games[x].setTurnNum(new Integer(turnNum+1));
      }
    }

    turnlog("Saving");
    WardGame.saveItems();
    turnlog("Done");
  }

  static void outdent() {
    indentPrefix = indentPrefix.substring(2);
  }

  static void turnlog(String what) {
    System.out.println(indentPrefix+what);
  }

}
