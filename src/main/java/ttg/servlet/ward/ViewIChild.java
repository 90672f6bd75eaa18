/*
 * Lists all children with age, highest skill and average skill, optionally sorted. The sort code
 * comes from ssnichild: 1 is age, 2 is the top ability's raw value, 3 is the average ability, and
 * a negative code reverses. Zero or an unparsable value keeps the stored order. Sorting by high
 * skill uses the raw value, while the table shows the top ability's string value and short name.
 */
package ttg.servlet.ward;

import ttg.ward.Child;

public class ViewIChild extends View {
 
  public ViewIChild(DataList global) { super(global); }

  /**
   * Compares doubles, so unlike the string-keyed lists this order is numeric, e.g. age 9 sorts
   * before age 10. Unknown codes sort by age.
   */
  boolean compare(Child a, Child b, int sort)
  {
    double v1, v2;
    switch (sort)
    {
    case 3:
    case -3:
      v1 = a.getAverageAbility();
      v2 = b.getAverageAbility();
      break;
    case 2:
    case -2:
      v1 = a.getTopAbility().getRawValue();
      v2 = b.getTopAbility().getRawValue();
      break;
    case 1:
    case -1:
    default:
      v1 = a.getAge();
      v2 = b.getAge();
      break;
    }
    if (sort < 0)
      return v2 > v1; // reverse;
    else
      return v1 > v2;
  }

  public void process() {
    
    initGame();
    // Copying into a new array lets the bubble sort reorder this page's list without reordering
    // the children Vector.
    Child[] l = new Child[g.children.size()];
    g.children.copyInto(l);
    
    int sort = 0;
    try
    {
      sort = Integer.parseInt(ssnichild);
      sort(l, sort);
    }
    catch (NumberFormatException e)
    {
    }
    
    printHeader("Game", game.getIdent(), game.getName(), null, null, "Children");
    println("<p>");
    println("<table border=0>");

    println("<tr><th>Name</th><th>");
    // Clicking the column already sorted ascending requests its negative code, which reverses the
    // order.
    printReference("ichild", sort == 1 ? "-1" : "1", "Age");
    println("</th><th>");
    printReference("ichild", sort == 2 ? "-2" : "2", "High Skill");
    println("</th><th>");
    printReference("ichild", sort == 3 ? "-3" : "3", "Avg Skill");
    println("</th></tr>");
    
    for (int i = 0; i < l.length; i++)
    {
      Child c = l[i];
      print("<tr>");
      print("<td>"); printReference(c); print("</td>");
      print("<td>"+ c.getAge()+"</td>");
      print("<td>"+c.getTopAbility().getStringValue() + " " + c.getTopAbility().getShortName() + "</td>");
      print("<td>"+c.getAverageAbilityString()+"</td>");
      println("</tr>");
    }
    println("</table>");
    println("</p>");
    printFooter();
  }
  
  /**
   * Repeats adjacent swaps until a pass makes none. Equal values stay in stored order.
   */
  void sort(Child[] a, int sort)
  {
    if (sort == 0)
      return;
    
    boolean bSwapped = false;
    do
    {
      bSwapped = false;
      for (int i = 0; i < a.length - 1; i++)
      {
        if (compare(a[i], a[i + 1], sort))
        {
          Child w = a[i];
          a[i] = a[i+1];
          a[i+1] = w;
          bSwapped = true;
        }
      }
    }
    while (bSwapped);
  }

}
