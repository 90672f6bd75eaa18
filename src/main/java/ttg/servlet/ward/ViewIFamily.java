/*
 * Lists every family in one table row each: a link to the family, links to its children, and a
 * link to its demesne.
 */
package ttg.servlet.ward;

import ttg.ward.Child;

public class ViewIFamily extends View {
 
  public ViewIFamily(DataList global) { super(global); }

  public void process() {
    initGame();
    printHeader("Game", game.getIdent(), game.getName(), null, null, "Families");
    println("<p>");
    println("<table border=\"0\">");
    
    println("<tr><th>Families</th><th>Children</th><th>Worlds</th></tr>");
    
    for (int i = 0; i < g.families.length; i++)
    {
      println("<tr>");
      println("<td>");
      printReference(g.families[i]);
      print("</td>");
      Child[] child = g.families[i].getChildren();
      
      println("<td>");
      for (int j = 0; j < child.length; j++)
      {
        // The break goes only between children, so there is none before the first, and a childless
        // family gets an empty cell.
        if (j > 0) 
          print("<br>");
        printReference(child[j]);
      }
      println("</td>");
      
      println("<td>");
      printReference(g.families[i].getDemense());
      print("</td>");
      println("</tr>");
    }
    print("</td>");
    println("</table>");
    println("</p>");
    printFooter();
  }

}
