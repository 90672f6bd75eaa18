/*
 * Builds the game's world overview page: an HTML table with one row per atlas entry whose to-do
 * enumeration has at least one element, giving links to the world and its liege and counts of its
 * children, tutors, activities and jobs.
 */
package ttg.servlet.ward;

import java.util.Enumeration;

public class ViewIWorld extends View {

    public ViewIWorld(DataList dl) {
        super(dl);
    }

    /**
     * Counts by draining the enumeration, so it is used up afterwards; an empty one gives 0.
     */
    int count(Enumeration list) {
        int result;

        result = 0;
        while (list.hasMoreElements()) {
            result++;
            list.nextElement();
        }
        return result;
    }

    public void process() {
        initGame();
        printHeader("Game", game.getIdent(), game.getName(),
                    null, null, "Worlds");
        println("<p>");
        println("<table border=0>");
        println("<tr><th>World</th><th>Liege</th><th>Children</th><th>Tutors</th><th>Activities</th><th>Jobs</th></tr>");
        for (int i = 0; i < g.atlas.length; i++) {
            // Worlds with nothing to do are left out of the table altogether.
            if (g.atlas[i].getToDo().hasMoreElements()) {
                println("<tr>");
                println("<td>");
                printReference(g.atlas[i]);
                println("</td>");
                println("<td>");
                printReference(g.atlas[i].getLiege());
                println("</td>");
                println("<td>"+g.atlas[i].getChildren().size()+"</td>");
                println("<td>"+count(g.atlas[i].getTutors())+"</td>");
                println("<td>"+count(g.atlas[i].getActivities())+"</td>");
                println("<td>"+count(g.atlas[i].getJobs())+"</td>");
                println("</tr>");
            }
        }
        println("</table>");
        println("</p>");
        printFooter();
    }

}
