/*
 * Renders the HTML page for one child, and can first record a new order for it. When ssn_order is
 * present and the child's family is the one signedUpFor returns, the order is built, added to the
 * child and the game saved, before any output. The page then prints the family and its demesne,
 * where the child is and where it was ordered to, a stats table, a skills grid, the child's
 * orders, its rival and best friends, and its report. It ends with a return link. Saving comes
 * before the orders list is printed, so the list already includes the order just given.
 */
package ttg.servlet.ward;

import java.util.Enumeration;

import ttg.ward.Ability;
import ttg.ward.Child;
import ttg.ward.Family;
import ttg.ward.Order;
import ttg.ward.ToDo;
import ttg.ward.World;

public class ViewChild extends View {
 
  public ViewChild(DataList global) { super(global); }

  /**
   * Emits two table cells: the ability name after two non-breaking spaces, then its string value.
   * It writes no row tags, so callers wrap each group of abilities in a row.
   */
  void printAbility(Ability a)
  {
    print("<td>&nbsp;&nbsp;");
    print(a.getName());
    print("</td><td>");
    print(a.getStringValue());
    print("</td>");
  }

  public void process() {
    initGame();
    Child child = g.findChild(ssnChild);

    // The family test compares references, so an order is recorded only for a child of the exact
    // Family object that signedUpFor returns.
    if (ssn_order != null && child.getFamily() == signedUpFor(g))
    {
      World w = g.findWorld(ssnWorld);
      ToDo todo;
      // An id starting with "w_" builds a world order. Any other id is looked up with findToDo on
      // the same world, e.g. "w_3" gives Order(child, w) and "x" gives Order(child,
      // w.findToDo("x")).
      if (ssn_order.startsWith("w_"))
      {
        Order order = new Order(child, w);
        child.addOrder(order);
      }
      else
      {
        todo = w.findToDo(ssn_order);
        Order order = new Order(child, todo);
        child.addOrder(order);
      }
      game.saveGame();
    }
    Family fam = child.getFamily();
    Child rival = child.getRival();
    Child[] best = child.getBestFriends();
    
    printHeader("Game", game.getIdent(), game.getName(), "ichild", null, "Children", null, null, child.getFullName()); 
    println("<p>");

    print("Family: ");
    printReference("Family", fam.getSurname(), getArms(fam.getArms(), 16, 24) + fam.getSurname());
    println("<br>");
    print("From: ");
    printReference(fam.getDemense());
    println("<br>");
    
    print("At: ");
    printReference(child.getAt());
    println("<br>");
    print("Ordered At: ");
    printReference(child.getOrderedAt());
    println("<br>");

    println("Stats:");
    println("<table border=\"0\">");
    
    // Stats are laid out two per row: str with int, dex with edu, end with soc.
    print("<tr>");
    printAbility(child.getAbility(Ability.A_str));
    printAbility(child.getAbility(Ability.A_int));
    print("</tr>");
    
    print("<tr>");
    printAbility(child.getAbility(Ability.A_dex));
    printAbility(child.getAbility(Ability.A_edu));
    print("</tr>");
    
    print("<tr>");
    printAbility(child.getAbility(Ability.A_end));
    printAbility(child.getAbility(Ability.A_soc));
    print("</tr>");

    println("</table>");

    println("Skills:");
    println("<table border=\"0\">");
    // Each of the four columns starts at a base ability constant and steps by i, so each skill
    // group needs six consecutive ids; e.g. row 2 shows A_bla+2, A_ele+2, A_ett+2 and A_rec+2.
    for (int i = 0; i < 6; i++)
    {
      print("<tr>");
      printAbility(child.getAbility(Ability.A_bla + i));
      printAbility(child.getAbility(Ability.A_ele + i));
      printAbility(child.getAbility(Ability.A_ett + i));
      printAbility(child.getAbility(Ability.A_rec + i));
      print("</tr>");
    }
    println("</table>");

    println("<ol>");
    Enumeration orders = child.getOrders();
    while (orders.hasMoreElements())
    {
      Order order = (Order) orders.nextElement();
      println("<li>" + order.toString() + "</li>");
    }
    println("</ol>");

    if (rival != null)
    {
      print("Rival: ");
      printReference(rival);
      // The rival line names the ability the rivalry is over by passing getRivalAt to
      // Ability.getName.
      println(", over " + Ability.getName(child.getRivalAt()) + "<br>");
    }
    if (best != null)
    {
      println("Best friends:");
      println("<ol>");
      // Shows at most five friends, fewer when the array is shorter; a null array skips the whole
      // section.
      for (int i = 0; i < 5 && i < best.length; i++)
      {
        println("<li>");
        printReference(best[i]);
        println("</li>");
      }
      println("</ol>");
    }

    println("<hr>");

    printRep(g, child.getReport());

    println("<hr>");
    // Return goes to the game page when ssnGame is set, otherwise to the main page.
    if (ssnGame == null)
    {
      printReference("main", null, "Return");
    }
    else
    {
      printReference("Game", ssnGame, "Return");
    }
    println("</body>");
    println("</html>");
  }

}
