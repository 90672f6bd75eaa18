/*
 * Holds the request parameters and session values for the Imperial Ward list pages and renders the
 * HTML pieces they share: a header with a trail of links, the login status, links to children,
 * families and worlds, and turn reports. process() loads the game file named by the ServletList,
 * then picks a view subclass by ssn_view and hands control to that view's process(). Each View
 * copies this object's fields, so every page sees the same parameters. Views call initGame() to
 * resolve ssnGame into game and g before reading game state, and wrap their output in printHeader
 * and printFooter.
 */
package ttg.servlet.ward;

import java.util.Enumeration;
import java.util.Vector;

import ttg.TUniverse;
import ttg.servlet.DataBase;
import ttg.servlet.RegistryEntry;
import ttg.ward.Ability;
import ttg.ward.Activity;
import ttg.ward.Child;
import ttg.ward.Family;
import ttg.ward.Job;
import ttg.ward.RepFestival;
import ttg.ward.RepFight;
import ttg.ward.RepGroup;
import ttg.ward.RepItem;
import ttg.ward.RepMatch;
import ttg.ward.RepMove;
import ttg.ward.RepRound;
import ttg.ward.RepText;
import ttg.ward.RepToDo;
import ttg.ward.ToDo;
import ttg.ward.Tutor;
import ttg.ward.Ward;
import ttg.ward.World;

public class DataList extends DataBase {

  /**
   * Logged-in user entry; null means no one is logged in, and printLogin, signedUpFor and
   * signedUpForAny each check that first.
   */
  public RegistryEntry ssnLogin;
  public String ssnLoginUrl;
  /**
   * Name of the page to show; process() treats null as "games", and any value it does not match,
   * that one included, gives ViewMain.
   */
  public String ssn_view;
  public String ssnGame;
  public String ssnChild;
  public String ssnFamily;
  public String ssnWorld;
  public String ssnImageUrl;
  /**
   * Optional stylesheet URL; the link tag is written only when it is non-null.
   */
  public String ssnCSSUrl;
  public String ssnCodebase;
  
  public String ssn_signon;
  public String ssn_order;
  public String ssn_child;
  public String ssnichild;
  public String ssnijob;
  public String ssniactivity;
  public String ssnitutor;
  public String ssnifestival;

  // If starting new game.
  public String ssn_Name;
  public String ssn_StartDate;
  public String ssn_TurnIncr;
  public String ssn_EclipseStart;
  public String ssn_EclipseEnd;
  public String ssn_action;

  /**
   * Set only by initGame(), so it is null until then.
   */
  WardGame game;
  Ward g;

  /**
   * True only when all five new-game fields are non-empty; each must already be non-null, or
   * length() throws.
   */
  boolean canCreate() {
    return (ssn_Name.length() != 0) &&
      (ssn_StartDate.length() != 0) &&
      (ssn_TurnIncr.length() != 0) &&
      (ssn_EclipseStart.length() != 0) &&
      (ssn_EclipseEnd.length() != 0);
  }

  /**
   * Builds an applet tag that shows coat of arms number arms at the given pixel size and loads the
   * heraldry class from ssnCodebase; printReference(Family) uses 16 by 24.
   */
  String getArms(int arms, int width, int height) {
    StringBuffer sb = new StringBuffer();
    sb.append("<applet codebase=\"");
    sb.append(ssnCodebase);
    sb.append("\" code=\"ttg.ui.TUIHeraldry\" width=");
    sb.append(width);
    sb.append(" height=");
    sb.append(height);
    sb.append(">");
    sb.append("<param name=\"index\" value=\"");
    sb.append(arms);
    sb.append("\">");
    sb.append("</applet>");
    return sb.toString();
  }    

  /**
   * Get a string representation of the specified time.
   *
   * @return string representation of the specified time of day.
   */

  String getTime(int time) {
    // Takes an hour from 0 to 23: 0 gives Midnight, 1 to 11 give AM, 12 gives Midday, and later
    // hours drop 12, so 15 gives "3 PM".
    if (time == 0) return "Midnight";
    if (time < 12) return time +" AM";
    if (time == 12) return "Midday";
    return (time-12) +" PM";
  }

  void initGame() {
    // ssnGame must name a loaded game before this is called, since the result is used directly.
    game = WardGame.findItem(ssnGame);
    g = game.getGame();
  }

  void printFooter() {
    println("</body>");
    println("</html>");
  }

  void printHeader(String t0, String t1, String t2) {
    // Header with one trail level after the main link; each triple is view name, ident and label.
    printHeader(t0, t1, t2, null, null, null, null, null, null);
  }      

  void printHeader(String t0, String t1, String t2,
                   String t3, String t4, String t5) {
    printHeader(t0, t1, t2, t3, t4, t5, null, null, null);
  }

  /**
   * The title is the label of the deepest level given (t8, else t5, else t2), so a family then
   * child trail titles the page with the child. Levels nest: t5 is shown only when t2 is, and t8
   * only when t5 is.
   */
  void printHeader(String t0, String t1, String t2,
                   String t3, String t4, String t5,
                   String t6, String t7, String t8) {
    
    String title;
    if (t8 != null) {
      title = t8;
    } else if (t5 != null) {
      title = t5;
    } else {
      title = t2;
    }

    println("<html>");
    println("<head>");
    if (ssnCSSUrl != null) {
      println("<LINK REL=STYLESHEET HREF=\""+ssnCSSUrl+"\" TYPE=\"text/css\">");
    }
    print("<title>");
    print("Imperial Ward");
    if (title != null) {
      print(" - ");
      print(title);
    }
    println("</title>");
    println("</head>");
    println("<body>");
    println("<table width=\"100%\" border=0>");
    println("<tr><td align=left><span class=\"iwTitle\">");
    // Links to ssn_view=main, which process() sends to ViewMain because no other branch matches
    // it.
    printReference("main", null, "Imperial Ward");
    if (t2 != null) {
      print(" : ");
      printReference(t0, t1, t2);
      if (t5 != null) {
        print(" : ");
        printReference(t3, t4, t5);
        if (t8 != null) {
          print(" : ");
          printReference(t6, t7, t8);
        }
      }
    }
    println("</span></td>");
    print("<td align=right><span class=\"iwLogin\">");
    printLogin();
    println("</span></td></tr></table>");
    println("<hr>");      
  }

  void printLogin() {
    if (ssnLogin == null) {
      // The login link carries the current page URI, escaped, as ssn_return.
      println("not currently <a href=\""+attr(ssnLoginUrl)+
          "?ssn_return="+attr(uri)+"\">logged in</a>");
    } else {
      println("logged in as "+attr(ssnLogin.getUsername()));
    }
  }

  private static String attr(String s) {
    // String.valueOf turns null into the text "null" before escaping, so a missing value does not
    // throw here.
    return DataNew.htmlEscape(String.valueOf(s));
  }

  /**
   * Marks the option selected when its value equals the current choice c; c may be null, since
   * equals(null) is false.
   */
  void printOption(String v, String t, String c) {
    print("<option value=\""+v+"\"");
    if (v.equals(c)) {
      print(" selected=\"selected\"");
    }
    println(">"+t+"</option>");
  }

  /**
   * Writes a link uri?ssn_view=<t0 lower-cased>, plus &amp;ssn<t0>=<t1> when t1 is given, around
   * the label t2; with t0 null only t2 is printed. For example ("Child", <name>, <title>) links to
   * ?ssn_view=child&amp;ssnChild=<name>. Ident and view are escaped; the label is printed as
   * given, since it may hold markup such as the arms applet.
   */
  void printReference(String t0, String t1, String t2) {
    if (t0 == null) {
      print(t2);
    } else {
      print("<a href=\""+attr(uri)+"?ssn_view="+attr(t0.toLowerCase()));
      if (t1 != null) {
        print("&amp;ssn"+attr(t0)+"="+attr(t1));
      }
      print("\">");
      if (t2 != null) {
        print(t2);
        print("</a>");
      }
    }
  }

  void printReference(Child c) {
    // Links by the child's name, labelled with the child's title.
    printReference("Child", c.getName(), c.getTitle());
  }

  void printReference(Family f) {
    // The label is the small arms applet followed by the surname; the surname alone is the link
    // key.
    printReference("Family", f.getSurname(), 
                   getArms(f.getArms(),16,24)+f.getSurname());
  }

  void printReference(World w) {
    // toString() serves as both the link key and the label.
    printReference("World", w.toString(), w.toString());
  }

  /**
   * Prints report items in vector order and writes a date line whenever an item's date differs
   * from the previous item's. prevd starts at 0, so the first item gets a date line unless its
   * date is 0. Items of any other RepItem type print nothing.
   */
  void printRep(Ward ward, Vector reps) {
    long prevd = 0;
    Enumeration e = reps.elements();
    while (e.hasMoreElements()) {
      RepItem ri = (RepItem)e.nextElement();
      long d = ri.getDate();
      if (d != prevd) {
        println("<b>Date: "+TUniverse.sDate(d)+"</b><br>");
        prevd = d;
      }

      if (ri instanceof RepText) {
        printRepText(ward, (RepText)ri);
      } else if (ri instanceof RepMove) {
        printRepMove(ward, (RepMove)ri);
      } else if (ri instanceof RepFestival) {
        printRepFestival(ward, (RepFestival)ri);
      } else if (ri instanceof RepGroup) {
        printRepGroup(ward, (RepGroup)ri);
      } else if (ri instanceof RepToDo) {
        printRepToDo(ward, (RepToDo)ri);
      } else if (ri instanceof RepFight) {
        printRepFight(ward, (RepFight)ri);
      }
    }
  }

  void printRepFestival(Ward ward, RepFestival rf) {
    // A cancelled festival prints one line and no rounds or ranks.
    if (rf.getCancelled()) {
      print("The festival of "+Ability.getName(rf.getFestivalType())+
          " on ");
      printReference(rf.getWorld());
      println(" was cancelled due to lack of interest.<br>");
      return;
    }

    print("A festival of "+Ability.getName(rf.getFestivalType())+
        " is held on ");
    printReference(rf.getWorld());
    println("<br>");
    
    println("<ul>");
    Vector v = rf.getRounds();
    Enumeration re = v.elements();
    while (re.hasMoreElements()) {
      RepRound rr = (RepRound)re.nextElement();

      int r = rr.getRound();
      println("<li>Round "+r+"</li>");
      Vector matches = rr.getMatches();

      println("<ul>");
      Enumeration e = matches.elements();
      while (e.hasMoreElements()) {
        RepMatch rm = (RepMatch)e.nextElement();

        print("<li>");
        printReference(rm.getFirstChild());
        print(" faces off against ");
        printReference(rm.getSecondChild());

        println("</li>");

        println("<ul>");            

        // One entry per bout. Entries from index 10 on are sudden death and are written in upper
        // case, with the marker printed once just before index 10. The first entry that is neither
        // kind ends the line, so {first, second, 0, ...} prints "a b".
        int[] wins = rm.getWins();
        println("<li>");
        for (int x=0; x<wins.length; x++) {
          if (x == 10) {
            print("sudden death! ");
          }
          if (wins[x] == RepMatch.T_FIRSTWIN) {
            if (x >= 10) {
              print("A ");
            } else {
              print("a ");
            }
          } else if (wins[x] == RepMatch.T_SECONDWIN) {
            if (x >= 10) {
              print("B ");
            } else {
              print("b ");
            }
          } else {
            break;
          }
        }
        println("</li>");

        println("<li>");
        // Ties go to the second child, because only a strictly larger first count names the first.
        if (rm.getFirstWins() > rm.getSecondWins())
          printReference(rm.getFirstChild());
        else
          printReference(rm.getSecondChild());
        println(" prevails!</li>");
        println("</li>");

        println("</ul>");
      }
      println("</ul>");
    }
    println("</ul>");

    println("Final ranks:");
    println("<ol>");
    Vector cv = rf.getRanks();
    // Prize money is shown for the first three ranks only; later ranks list just the child.
    for (int x=0; x<cv.size(); x++) {
      print("<li>");
      printReference((Child)cv.elementAt(x));
      if (x == 0) {
        print(", prize money "+rf.getFirstPrize()+"Cr");
      } else if (x == 1) {
        print(", prize money "+rf.getSecondPrize()+"Cr");
      } else if (x == 2) {
        print(", prize money "+rf.getThirdPrize()+"Cr");
      }
      println("</li>");
    }
    println("</ol>");
  }

  void printRepFight(Ward ward, RepFight rf) {
    printReference(rf.getFirstChild());
    print(" fights ");
    printReference(rf.getSecondChild());
    print(" on ");
    printReference(rf.getWorld());
    print(": ");
    // Rivalry results are checked before wins, so they name no winner; otherwise equal win counts
    // name the second child.
    if (rf.getResult() == RepFight.T_STARTRIVALRY) {
      print("a draw, and they become rivals");
    } else if (rf.getResult() == RepFight.T_ENDRIVALRY) {
      print("a draw, which ends their rivalry");
    } else {
      if (rf.getFirstWins() > rf.getSecondWins())
        printReference(rf.getFirstChild());
      else
        printReference(rf.getSecondChild());
      print(" wins");
    }
    println(".<br>");
  }

  void printRepGroup(Ward ward, RepGroup rg) {
    // Other group types print no lead-in text, only the world and the children.
    switch (rg.getType()) {
      case RepGroup.T_LIVINGON : print("The following children are living on ");
                   break;
      case RepGroup.T_VACATIONINGON : print("The following children are vacationing on ");
                   break;
    }

    printReference(rg.getWorld());

    println(":<br>");

    Vector v = rg.getChildren();
    Enumeration e = v.elements();
    while (e.hasMoreElements()) {
      Child c = (Child)e.nextElement();
      printReference(c);
      // A comma goes only between children, none after the last.
      if (e.hasMoreElements()) {
        print(", ");
      }
    }
    println("<br>");
  }
  
  void printRepMove(Ward ward, RepMove rm) {
    printReference(rm.getChild());
    print(" goes to ");
    printReference(rm.getWorld());
    println("<br>");
  }

  void printRepText(Ward ward, RepText rt) {
    printReference(rt.getChild());
    println(": "+rt.getMessage()+"<br>");
  }

  void printRepToDo(Ward ward, RepToDo rtd) {
    ToDo td = rtd.getWhich();
    if (td instanceof Tutor) {
      Tutor tutor = (Tutor)td;
      printReference(rtd.getChild());
      print(" studies with "+tutor.getTitle()+" at "+
          Tutor.getLevel(rtd.getLevel())+" level.");
    } else if (td instanceof Activity) {
      Activity activity = (Activity)td;
      printReference(rtd.getChild());
      print(" "+Activity.getLevel(rtd.getLevel())+" "+
          activity.getName()+".");
    } else if (td instanceof Job) {
      Job job = (Job)td;
      printReference(rtd.getChild());
      print(" "+Job.getLevel(rtd.getLevel())+" "+
          job.getName()+".");
    }
    println("<br>");
    // Successes are scaled by ten, so 7 gives 70%.
    println("Success rate: "+(rtd.getSuccesses()*10)+"%<br>");
  }

  public void process() {
    DataList page = null;

    // Reloads the game file on each request; srv must be a ServletList, or the cast fails.
    WardGame.loadItems(((ServletList)srv).ssnGameFile);

    if (ssn_view == null) {
      ssn_view = "games";
    }
    if (ssn_view.equals("game")) {
      page = new ViewGame(this);
    } else if (ssn_view.equals("family")) {
      page = new ViewFamily(this);
    } else if (ssn_view.equals("child")) {
      page = new ViewChild(this);
    } else if (ssn_view.equals("world")) {
      page = new ViewWorld(this);
    } else if (ssn_view.equals("new")) {
      page = new ViewNew(this);
    } else if (ssn_view.equals("ifamily")) {
      page = new ViewIFamily(this);
    } else if (ssn_view.equals("iworld")) {
      page = new ViewIWorld(this);
    } else if (ssn_view.equals("ichild")) {
      page = new ViewIChild(this);
    } else if (ssn_view.equals("ijob")) {
      page = new ViewIJob(this);
    } else if (ssn_view.equals("iactivity")) {
      page = new ViewIActivity(this);
    } else if (ssn_view.equals("itutor")) {
      page = new ViewITutor(this);
    } else if (ssn_view.equals("ifestival")) {
      page = new ViewIFestival(this);
    } else {
      page = new ViewMain(this);
    }
    if (page != null) {
      page.process();
    }
  }

  /**
   * Returns the first family whose player matches the login username, or null when logged out or
   * when nothing matches.
   */
  Family signedUpFor(Ward ward) {
    if (ssnLogin == null) {
      return null;
    }
    for (int x=0; x<ward.families.length; x++) {
      if (ssnLogin.getUsername().equals(ward.families[x].getPlayer())) {
        return ward.families[x];
      }
    }
    return null;
  }

  /**
   * Uses the same match as signedUpFor, but answers true when no one is logged in.
   */
  boolean signedUpForAny(Ward ward) {
    if (ssnLogin == null) {
      return true;
    }
    for (int x=0; x<ward.families.length; x++) {
      if (ssnLogin.getUsername().equals(ward.families[x].getPlayer())) {
        return true;
      }
    }
    return false;
  }
}
