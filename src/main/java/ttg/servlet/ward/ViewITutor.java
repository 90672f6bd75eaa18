/*
 * Lists every tutor on every world with its topic and world, optionally sorted. process gathers
 * tutors in atlas order, parses ssnitutor as the sort code, sorts in place and prints. Code 1
 * sorts by tutor name, 2 by study topic, 3 by the world's string form, and a negative code
 * reverses. 0 or an unparsable value leaves the gathered order.
 */
package ttg.servlet.ward;

import java.util.Enumeration;
import java.util.Vector;

import ttg.ward.Tutor;

public class ViewITutor extends View {
 
  public ViewITutor(DataList global) { super(global); }

  /**
   * Returns true when a belongs after b. Unknown codes use the name case. Comparison is
   * case-sensitive text order.
   */
  boolean compare(Tutor a, Tutor b, int sort)
  {
    String v1, v2;
    switch (sort)
    {
    case 3:
    case -3:
      v1 = a.getAt().toString();
      v2 = b.getAt().toString();
      break;
    case 2:
    case -2:
      v1 = a.getStudy();
      v2 = b.getStudy();
      break;
    case 1:
    case -1:
    default:
      v1 = a.getName();
      v2 = b.getName();
      break;
    }
    // Negative codes swap the operands, so the sort becomes descending.
    if (sort < 0)
      return v2.compareTo(v1) > 0; // reverse;
    else
      return v1.compareTo(v2) > 0;
  }

  /**
   * Tutors are flattened world by world, in each world's enumeration order.
   */
  Tutor[] getTutors()
  {
    Vector v = new Vector();
    for (int i = 0; i < g.atlas.length; i++)
    {
      Enumeration e = g.atlas[i].getTutors();
      while (e.hasMoreElements())
      {
        v.addElement(e.nextElement());
      }
    }
    Tutor a[] = new Tutor[v.size()];
    v.copyInto(a);
    return a;
  }

  public void process() {
    
    initGame();
    Tutor[] l = getTutors();
    
    
    int sort = 0;
    try
    {
      // A null or non-numeric value throws NumberFormatException before sorting, leaving sort at
      // 0.
      sort = Integer.parseInt(ssnitutor);
      sort(l, sort);
    }
    catch (NumberFormatException e)
    {
    }
    
    printHeader("Game", game.getIdent(), game.getName(), null, null, "Tutors");
    println("<p>");
    println("<table border=0>");

    println("<tr><th>");
    // Clicking a column already sorted ascending requests its negative code, e.g. 1 becomes -1.
    printReference("itutor", sort == 1 ? "-1" : "1", "Tutor");
    println("</th><th>");
    printReference("itutor", sort == 2 ? "-2" : "2", "Topic");
    println("</th><th>");
    printReference("itutor", sort == 3 ? "-3" : "3", "World");
    println("</th></tr>");
    
    for (int i = 0; i < l.length; i++)
    {
      print("<tr>");
      print("<td>" + l[i].getName() + "</td>");
      print("<td>" + l[i].getStudy() + "</td>");
      print("<td>");
      printReference(l[i].getAt());
      print("</td>");
      print("</tr>");
    }
    println("</table>");
    println("</p>");
    printFooter();
  }
  
  /**
   * Repeats passes of adjacent swaps until none occurs. Equal keys keep their gathered order.
   */
  void sort(Tutor[] a, int sort)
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
          Tutor w = a[i];
          a[i] = a[i+1];
          a[i+1] = w;
          bSwapped = true;
        }
      }
    }
    while (bSwapped);
  }

}
