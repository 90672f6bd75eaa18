/*
 * Handles the new-game page: a request with no login gets an error page; otherwise the form fields
 * get defaults and the request either creates a game or shows the entry form. process() reloads
 * the game file named by ServletNew. It chooses createScreen when all fields are filled and
 * ssn_action is "create", the form's hidden field, and enterScreen otherwise, then saves all
 * games. createScreen registers a game under a random ident and stores the name, start time, turn
 * length, turn number 0 and the daily hours without turns from the submitted values.
 */
package ttg.servlet.ward;

import java.util.Date;

import ttg.servlet.DataBase;
import ttg.servlet.RegistryEntry;

public class DataNew extends DataBase {

  /**
   * Null means no one is logged in; process() then shows only an error page.
   */
  public RegistryEntry ssnLogin;

  /**
   * Form values, all strings; the numeric ones must parse as integers when a game is created.
   */
  public String ssnName;
  public String ssnStartDate;
  public String ssnTurnIncr;
  public String ssnEclipseStart;
  public String ssnEclipseEnd;

  public String ssnCSSUrl;
  public String ssn_action;

  /**
   * Requires all five fields to be non-null, which process() ensures by filling defaults first.
   */
  boolean canCreate() {
    return (ssnName.length() != 0) &&
           (ssnStartDate.length() != 0) &&
           (ssnTurnIncr.length() != 0) &&
           (ssnEclipseStart.length() != 0) &&
           (ssnEclipseEnd.length() != 0);
  }

  void createScreen() {
    WardGame g;
    String ident;
    do {
      // Draws an ident from 0 to 9998 and retries until WardGame.newItem returns a game for it.
      ident = String.valueOf((int)(Math.random() * 9999.0));
      g = WardGame.newItem(ident);
    } while (g == null);

    long startDate = new Date().getTime();
    // ssnStartDate is a delay in minutes; 60L and 1000L keep the product a long. For "60" the
    // start is 3,600,000 ms after now.
    startDate += Integer.parseInt(ssnStartDate) * 60L * 1000L;

    g.setName(ssnName);
    g.setStartDate(new Long(startDate));
    // new Integer throws NumberFormatException on non-numeric text, so a bad value stops the
    // request before the confirmation page is written.
    g.setTurnIncr(new Integer(ssnTurnIncr));
    g.setTurnNum(new Integer(0));
    g.setEclipseStart(new Integer(ssnEclipseStart));
    g.setEclipseEnd(new Integer(ssnEclipseEnd));

    println("<html>");
    println("<head>");
    if (ssnCSSUrl != null) {
      println("<LINK REL=STYLESHEET HREF=\""+ssnCSSUrl+"\" TYPE=\"text/css\">");
    }
    println("<title>Imperial Ward - New Game</title>");
    println("</head>");
    println("<body>");
    println("<h1>Imperial Ward</h1>");
    println("<h1>New Game Created!</h1>");
    println("<p>");
    println("<a href=\"..\">Return</a>");
    println("</p>");
    println("</body>");
    println("</html>");
  }

  void enterScreen() {
    println("<html>");
    println("<head>");
    if (ssnCSSUrl != null) {
      println("<LINK REL=STYLESHEET HREF=\""+ssnCSSUrl+"\" TYPE=\"text/css\">");
    }
    println("<title>Imperial Ward - New Game</title>");
    println("</head>");
    println("<body>");
    println("<h1>Imperial Ward</h1>");
    println("<h2>New Game</h2>");
    println("<p>");
    println("<form>");
    println("<table border=\"0\">");
    // The name is echoed escaped, so a quote in it cannot end the attribute.
    println("<tr><td>Name:</td><td><input name=\"ssnName\" value=\"" + htmlEscape(ssnName)
        + "\" size=\"30\"></td><td>Enter public name for game.</td></tr>");
    println("<tr><td>Starting:</td><td>");
      println("<select name=\"ssnStartDate\">");
        // Option values are minutes, matching what createScreen adds to the current time.
        printOption("0", "now", ssnStartDate); 
        printOption("10", "ten minutes", ssnStartDate);
        printOption("30", "half an hour", ssnStartDate);
        printOption("60", "in an hour", ssnStartDate);
        printOption("120", "in two hours", ssnStartDate);
        printOption("480", "in eight hours", ssnStartDate);
        printOption("1440", "tomorrow", ssnStartDate);
      println("</select>");
    println("</td><td>Enter when to start game.</td></tr>");
    println("<tr><td>Turn:</td><td>");
      println("<select name=\"ssnTurnIncr\">");
        printOption("10", "ten minutes", ssnTurnIncr);
        printOption("30", "half an hour", ssnTurnIncr);
        printOption("60", "an hour", ssnTurnIncr);
        printOption("120", "two hours", ssnTurnIncr);
        printOption("480", "eight hours", ssnTurnIncr);
        printOption("1440", "one day", ssnTurnIncr);
        printOption("10080", "one week", ssnTurnIncr);
      println("</select>");
    println("</td><td>Enter turn length.</td></tr>");
    println("<tr><td>Stop:</td><td>");
      // Hours 0 to 22 in steps of two; this pair marks the daily span in which turns are not run.
      println("<select name=\"ssnEclipseStart\">");
        printOption("0", "Midnight", ssnEclipseStart);
        printOption("2", "2 AM", ssnEclipseStart);
        printOption("4", "4 AM", ssnEclipseStart);
        printOption("6", "6 AM", ssnEclipseStart);
        printOption("8", "8 AM", ssnEclipseStart);
        printOption("10", "10 AM", ssnEclipseStart);
        printOption("12", "Midday", ssnEclipseStart);
        printOption("14", "2 PM", ssnEclipseStart);
        printOption("16", "4 PM", ssnEclipseStart);
        printOption("18", "6 PM", ssnEclipseStart);
        printOption("20", "8 PM", ssnEclipseStart);
        printOption("22", "10 PM", ssnEclipseStart);
      println("</select>");
    println("</td><td>Time to not run turns after.</td></tr>");
    println("<tr><td>Start:</td><td>");
      println("<select name=\"ssnEclipseEnd\">");
        printOption("0", "Midnight", ssnEclipseEnd);
        printOption("2", "2 AM", ssnEclipseEnd);
        printOption("4", "4 AM", ssnEclipseEnd);
        printOption("6", "6 AM", ssnEclipseEnd);
        printOption("8", "8 AM", ssnEclipseEnd);
        printOption("10", "10 AM", ssnEclipseEnd);
        printOption("12", "Midday", ssnEclipseEnd);
        printOption("14", "2 PM", ssnEclipseEnd);
        printOption("16", "4 PM", ssnEclipseEnd);
        printOption("18", "6 PM", ssnEclipseEnd);
        printOption("20", "8 PM", ssnEclipseEnd);
        printOption("22", "10 PM", ssnEclipseEnd);
      println("</select>");
    println("</td><td>Time to not run turns before.</td></tr>");
    println("</table>");
    println("<input type=\"submit\" value=\"Create\"></input>");
    println("<input type=\"hidden\" name=\"ssn_action\" value=\"create\"></input>");
    println("</form>");
    println("<a href=\"..\">Return</a>");
    println("</p>");
    println("</body>");
    println("</html>");
  }

  // Escapes text for use inside an HTML attribute value.
  static String htmlEscape(String s) {
    // Each character is handled once, so an & produced by an escape is never escaped again; a"b
    // becomes a&quot;b. Single quotes pass through unchanged.
    StringBuffer sb = new StringBuffer();
    for (int x=0; x<s.length(); x++) {
      char ch = s.charAt(x);
      switch (ch) {
        case '&' : sb.append("&amp;"); break;
        case '<' : sb.append("&lt;"); break;
        case '>' : sb.append("&gt;"); break;
        case '"' : sb.append("&quot;"); break;
        default : sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Same as DataList.printOption: the option is selected when v equals c, and v and t are written
   * as given.
   */
  void printOption(String v, String t, String c) {
    print("<option value=\""+v+"\"");
    if (v.equals(c)) {
      print(" selected=\"selected\"");
    }
    println(">"+t+"</option>");
  }
 
  public void process() {
    // srv must be a ServletNew for this cast.
    WardGame.loadItems(((ServletNew)srv).ssnGameFile);

    if (ssnLogin == null) {
      println("<html>");
      println("<head>");
      if (ssnCSSUrl != null) {
        println("<LINK REL=STYLESHEET HREF=\"" + ssnCSSUrl + "\" TYPE=\"text/css\">");
      }
      println("<title>Oops!</title>");
      println("</head>");
      println("<body>");
      println("<h3>Oops!</h3>");
      println("<p>");
      println("You need to login for this page!<br>");
      println("<a href=\"..\">Return</a>");
      println("</p>");
      println("</body>");
      println("</html>");
      return;
    }

    // Defaults keep canCreate and printOption from meeting null; ssnEclipseEnd defaults to "18",
    // which preselects 6 PM on a first visit.
    if (ssnName == null) ssnName = "";
    if (ssnStartDate == null) ssnStartDate = "";
    if (ssnTurnIncr == null) ssnTurnIncr = "";
    if (ssnEclipseStart == null) ssnEclipseStart = "";
    if (ssnEclipseEnd == null) ssnEclipseEnd = "18";

    if (canCreate() && "create".equals(ssn_action)) {
      createScreen();
    } else {
      enterScreen();
    }
    // Saves after either screen, so a newly created game is written out.
    WardGame.saveItems();

  }
}
