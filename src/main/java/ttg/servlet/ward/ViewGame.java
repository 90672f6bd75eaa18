/*
 * Renders the game's home page: a table of turn timing, then links to the seven index pages. Turn
 * 0 shows "Start Time:" in place of a turn number. Either label is followed by the next-turn date,
 * and the stop and start hours come from the eclipse values passed through getTime.
 */
package ttg.servlet.ward;

public class ViewGame extends View {
 
  public ViewGame(DataList global) { super(global); }

  public void process() {
    initGame();
    printHeader(null, null, game.getName()); 
    println("<p>");

    println("<table border=\"0\">");

    println("<tr><td>");
    // Only the label depends on the turn number; the same next-turn date is printed in both cases.
    if (game.getTurnNum().intValue() == 0)
      println("Start Time:");
    else
      println("Turn " + game.getTurnNum() + ":");
    println("</td><td>" + game.getNextTurnDate() + "</td></tr>");
 
    println("<tr><td>Turn Increment:</td><td>" + game.getTurnIncr() + " minutes</td></tr>");
    print("<tr><td>Stop Turns At:</td><td>" + getTime(game.getEclipseStart().intValue()) + "</td></tr>");
    print("<tr><td>Start Turns At:</td><td>" + getTime(game.getEclipseEnd().intValue()) + "</td></tr>");
    print("<tr><td>Next Turns At:</td><td>" + game.getNextTurnDate() + "</td></tr>");
    println("</table>");
    println("<ul>");
    // Each link passes null as its parameter.
    print("<li>"); printReference("ifamily", null, "List Families"); println("</li>");
    print("<li>"); printReference("iworld", null, "List Worlds"); println("</li>");
    print("<li>"); printReference("ichild", null, "List Children"); println("</li>");
    print("<li>"); printReference("ijob", null, "List Jobs"); println("</li>");
    print("<li>"); printReference("iactivity", null, "List Activities"); println("</li>");
    print("<li>"); printReference("itutor", null, "List Tutors"); println("</li>");
    print("<li>"); printReference("ifestival", null, "List Festivals"); println("</li>");
    println("</ul>");
    printFooter();
    
  }

}
