/*
 * Handles game creation behind a login check. process fills unset form fields with defaults, then
 * either creates a game, when canCreate allows and ssn_action is "create", or shows the entry
 * form, whose hidden field sets that action on submit. Creation picks an unused random ident and
 * stores the chosen start time, turn length and eclipse hours. The game list is saved after either
 * screen.
 */
package ttg.servlet.ward;

import java.util.Date;

public class ViewNew extends View {

    public ViewNew(DataList dl) {
        super(dl);
    }

    /**
     * Same entity escaping as the start page; here it keeps the entered name inside the value
     * attribute.
     */
    private static String escapeHtml(String s) {
        String str = String.valueOf(s);
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    void printCreateScreen() {

        String ident;
        WardGame game;

        // Draws idents from 0 to 9998 until newItem accepts one; newItem returns null for an ident
        // already listed, and otherwise initialises and saves the new Ward and marks the list
        // changed.
        do {
            ident = String.valueOf((int)(9999*Math.random()));
            game = WardGame.newItem(ident);
        } while (game == null);
        // The start choice is minutes from now: "60" adds 60*60*1000 = 3,600,000 ms. An empty or
        // non-numeric value makes parseInt throw NumberFormatException.
        long when = new Date().getTime()+Integer.parseInt(ssn_StartDate)*60L*1000L;

        game.setName(ssn_Name);
        game.setStartDate(new Long(when));
        // Turn length stays in minutes and eclipse hours stay as hours of the day; the turn number
        // starts at 0, for which getNextTurnDate returns the start date itself.
        game.setTurnIncr(new Integer(ssn_TurnIncr));
        game.setTurnNum(new Integer(0));
        game.setEclipseStart(new Integer(ssn_EclipseStart));
        game.setEclipseEnd(new Integer(ssn_EclipseEnd));

        printHeader(null, null, "Game Created");
        println("<p>");
        printReference("Game", ident, "View...");
        println("</p>");
        printFooter();
    }

    void printEnterScreen() {
        printHeader(null, null, "New Game");
        println("<p>");

        // Posting back to this same view lets the hidden ssn_action field below turn the
        // submission into a create.
        println("<form method=\"post\" action=\""+uri+"?ssn_view=new\">");
        println("<table border=\"0\">");
        println("<tr><td>Name:</td><td><input name=\"ssn_Name\""+
                " value=\""+escapeHtml(ssn_Name)+"\" size=\"30\"></td><td>Enter public name"+
                " for game.</td></tr>");

	println("<tr><td>Starting:</td><td>");
	println("<select name=\"ssn_StartDate\">");
	// Option values are minutes from now, read by printCreateScreen.
	printOption("0", "now", ssn_StartDate);
	printOption("10", "ten minutes", ssn_StartDate);
	printOption("30", "half an hour", ssn_StartDate);
	printOption("60", "in an hour", ssn_StartDate);
	printOption("120", "in two hours", ssn_StartDate);
	printOption("480", "in eight hours", ssn_StartDate);
	printOption("1440", "tomorrow", ssn_StartDate);
	println("</select>");
	println("</td><td>Enter when to start game.</td></tr>");

	println("<tr><td>Turn:</td><td>");
	println("<select name=\"ssn_TurnIncr\">");
	printOption("10", "ten minutes", ssn_TurnIncr);
	printOption("30", "half an hour", ssn_TurnIncr);
	printOption("60", "an hour", ssn_TurnIncr);
	printOption("120", "two hours", ssn_TurnIncr);
	printOption("480", "eight hours", ssn_TurnIncr);
	printOption("1440", "one day", ssn_TurnIncr);
	printOption("10080", "one week", ssn_TurnIncr);
	println("</select>");
	println("</td><td>Enter turn length.</td></tr>");

	println("<tr><td>Stop:</td><td>");
	// Values are hours of the day. Turns landing from the Stop hour up to the Start hour are
	// skipped, wrapping past midnight when Stop is later, as with 22 to 6.
	println("<select name=\"ssn_EclipseStart\">");
	printOption("0", "Midnight", ssn_EclipseStart);
	printOption("2", "2 AM", ssn_EclipseStart);
	printOption("4", "4 AM", ssn_EclipseStart);
	printOption("6", "6 AM", ssn_EclipseStart);
	printOption("8", "8 AM", ssn_EclipseStart);
	printOption("10", "10 AM", ssn_EclipseStart);
	printOption("12", "Midday", ssn_EclipseStart);
	printOption("14", "2 PM", ssn_EclipseStart);
	printOption("16", "4 PM", ssn_EclipseStart);
	printOption("18", "6 PM", ssn_EclipseStart);
	printOption("20", "8 PM", ssn_EclipseStart);
	printOption("22", "10 PM", ssn_EclipseStart);
	println("</select>");
	println("</td><td>Time to not run turns after.</td></tr>");

	println("<tr><td>Start:</td><td>");
	println("<select name=\"ssn_EclipseEnd\">");
	printOption("0", "Midnight", ssn_EclipseEnd);
	printOption("2", "2 AM", ssn_EclipseEnd);
	printOption("4", "4 AM", ssn_EclipseEnd);
	printOption("6", "6 AM", ssn_EclipseEnd);
	printOption("8", "8 AM", ssn_EclipseEnd);
	printOption("10", "10 AM", ssn_EclipseEnd);
	printOption("12", "Midday", ssn_EclipseEnd);
	printOption("14", "2 PM", ssn_EclipseEnd);
	printOption("16", "4 PM", ssn_EclipseEnd);
	printOption("18", "6 PM", ssn_EclipseEnd);
	printOption("20", "8 PM", ssn_EclipseEnd);
	printOption("22", "10 PM", ssn_EclipseEnd);
	println("</select>");
	println("</td><td>Time to not run turns before.</td></tr>");

        println("</table>");
        println("<input type=\"submit\" value=\"Create\"></input>");
        println("<input type=\"hidden\" name=\"ssn_action\" value=\"create\"></input>");
        println("</form>");

        printReference("Main", null, "Return");
        println("</p>");
        printFooter();
    }

    public void process() {
        // Without a login the page only links to the login URL, with this uri as the return
        // target, and returns before any game is created or saved.
        if (ssnLogin == null) {
            printHeader(null, null, "Oops!");
            println("<p>");
            println("You need to <a href=\"" + ssnLoginUrl + "?ssn_return=" +
                    uri+ "\">login</a> for this page!<br>");
            println("<a href=\"..\">Return</a>"); 
            println("</p>");
            printFooter();
            return;
        }
        // Missing fields become strings so the form can be printed; all but the eclipse end
        // default to empty, and that field defaults to 18.
        if (ssn_Name == null) ssn_Name = "";
        if (ssn_StartDate == null) ssn_StartDate = "";
        if (ssn_TurnIncr == null) ssn_TurnIncr = "";
        if (ssn_EclipseStart == null) ssn_EclipseStart = "";
        if (ssn_EclipseEnd == null) ssn_EclipseEnd = "18";
        System.out.println("CanCreate="+canCreate());
        if (canCreate() && "create".equals(ssn_action))
            printCreateScreen();
        else
            printEnterScreen();
        // Runs after either screen but writes only when a setter or newItem flagged a change.
        WardGame.saveItems();
    }
};
