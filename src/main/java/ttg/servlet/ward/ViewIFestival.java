/*
 * Lists upcoming festivals as rows of type, date and world, optionally sorted. getFestivals adds
 * four entries for each world whose festival type is not -1, with types offset by 0 to 3. The sort
 * code from ssnifestival picks the key: 1 is type name, 2 is date, 3 is world; a negative code
 * reverses, and 0 or an unparsable value keeps atlas order. Dates are compared as formatted text,
 * not as date values.
 */
package ttg.servlet.ward;

import java.util.Vector;

import ttg.ward.Ability;
import ttg.ward.World;

public class ViewIFestival extends View {
  public ViewIFestival(DataList global) { super(global); }

  /**
   * An inner, non-static class, so getDate can read the enclosing view's game state. Each instance
   * pairs one world with one ability type.
   */
  class FestivalSorter
  {
    World w;
    
    int type;
    
    public FestivalSorter(World w, int i)
    {
      this.w = w;
      // The offset turns one festival type into four consecutive ability ids, e.g. type 10 gives
      // 10, 11, 12 and 13.
      this.type = w.getFestivalType() + i;
    }
    
    public String getDate()
    {
      // All four entries from one world share this date, since it depends only on the world.
      return g.Galaxy.sDate(w.getNextFestivalDate());
    }
    
    public String getName()
    {
      return Ability.getName(type);
    }
    
    public World getWorld()
    {
      return w;
    }
  }

  boolean compare(FestivalSorter a, FestivalSorter b, int sort)
  {
    String v1, v2;
    switch (sort)
    {
    case 3:
    case -3:
      v1 = a.getWorld().toString();
      v2 = b.getWorld().toString();
      break;
    case 2:
    case -2:
      v1 = a.getDate();
      v2 = b.getDate();
      break;
    case 1:
    case -1:
    default:
      v1 = a.getName();
      v2 = b.getName();
      break;
    }
    if (sort < 0)
      return v2.compareTo(v1) > 0; // reverse;
    else
      return v1.compareTo(v2) > 0;
  }

  FestivalSorter[] getFestivals()
  {
    Vector v = new Vector();
    for (int i = 0; i < g.atlas.length; i++)
    {
      // Worlds whose festival type is -1 contribute no rows.
      if (g.atlas[i].getFestivalType() != -1)
      {
        v.addElement(new FestivalSorter(g.atlas[i], 0));
        v.addElement(new FestivalSorter(g.atlas[i], 1));
        v.addElement(new FestivalSorter(g.atlas[i], 2));
        v.addElement(new FestivalSorter(g.atlas[i], 3));
      }
    }
    FestivalSorter a[] = new FestivalSorter[v.size()];
    v.copyInto(a);
    return a;
  }

  public void process() {
    
    initGame();
    FestivalSorter[] l = getFestivals();
    
    
    int sort = 0;
    try
    {
      // A null or non-numeric value throws NumberFormatException before sorting, so sort stays 0.
      sort = Integer.parseInt(ssnifestival);
      sort(l, sort);
    }
    catch (NumberFormatException e)
    {
    }
    
    printHeader("Game", game.getIdent(), game.getName(), null, null, "Festivals");
    println("<p>");
    println("<table border=0>");

    println("<tr><th>");
    printReference("ifestival", sort == 1 ? "-1" : "1", "Type");
    println("</th><th>");
    printReference("ifestival", sort == 2 ? "-2" : "2", "Date");
    println("</th><th>");
    printReference("ifestival", sort == 3 ? "-3" : "3", "World");
    println("</th></tr>");
    
    for (int i = 0; i < l.length; i++)
    {
      print("<tr>");
      print("<td>" + l[i].getName() + "</td>");
      print("<td>" + l[i].getDate() + "</td>");
      print("<td>");
      printReference(l[i].getWorld());
      print("</td>");
      print("</tr>");
    }
    println("</table>");
    println("</p>");
    printFooter();
  }
  
  /**
   * Bubble sort over adjacent pairs until a pass swaps nothing. Equal keys, such as one world's
   * four dates, keep their order.
   */
  void sort(FestivalSorter[] a, int sort)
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
          FestivalSorter w = a[i];
          a[i] = a[i+1];
          a[i+1] = w;
          bSwapped = true;
        }
      }
    }
    while (bSwapped);
  }

}
