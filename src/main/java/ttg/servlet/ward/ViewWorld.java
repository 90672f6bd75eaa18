/*
 * Renders one world's page for the signed-in player. computeChildren first splits the player's
 * children into those ordered to this world and the rest, and reads the allowance; the print
 * methods depend on those fields. The page shows any festival and links to send other children
 * here. It then prints tutor, activity and job tables with one column per child here, each cell a
 * cost link that orders that child. It ends with the world's report.
 */
package ttg.servlet.ward;

import java.util.Enumeration;
import java.util.Vector;

import ttg.TUniverse;
import ttg.ward.Ability;
import ttg.ward.Activity;
import ttg.ward.Child;
import ttg.ward.Family;
import ttg.ward.Job;
import ttg.ward.ToDo;
import ttg.ward.Tutor;
import ttg.ward.Ward;
import ttg.ward.World;

public class ViewWorld extends View {

    /**
     * Player's children ordered to this world; each gets a column in the three tables.
     */
    Child[] childrenAt;
    /**
     * Player's children ordered elsewhere, each offered a link to send them here.
     */
    Child[] childrenNotAt;
    Family player;
    /**
     * Allowance from the family's modified dosh; costs above it are shown without a link.
     */
    double dosh;

    public ViewWorld(DataList dl) {
        super(dl);
    }

    /**
     * Splits the signed-in player's children into those ordered to this world and those elsewhere.
     * With no login, or a login not signed on to a family, both arrays are empty and player and
     * dosh stay unset.
     */
    void computeChildren(Ward g, World w) {

        int i;
        Enumeration e;

        if (signedUpFor(g) == null) {
            childrenAt = new Child[0];
            childrenNotAt = new Child[0];
            return;
        }
        Vector v = new Vector();
        // Scans every child in the Ward, keeping those ordered to w whose family's player matches
        // the login username.
        e = g.children.elements();
        while (e.hasMoreElements()) {
            Child c = (Child)e.nextElement();
            if (c.getOrderedAt() == w) {
                if (ssnLogin.getUsername().equals(c.getFamily().getPlayer()))
                    v.addElement(c);
            }
        }
        childrenAt = new Child[v.size()];
        v.copyInto(childrenAt);

        v = new Vector();
        // The allowance is read here, so it is only set when a user is signed on to a family.
        player = signedUpFor(g);
        dosh = player.getModifiedDosh();
        // The rest come from the family's own children, so the two arrays are drawn from different
        // lists.
        Child[] cs = player.getChildren();
        for (i = 0; i < cs.length; i++) {
            if (cs[i].getOrderedAt() != w) v.addElement(cs[i]);
        }
        childrenNotAt = new Child[v.size()];
        v.copyInto(childrenNotAt);
    }

    void printActivities(World w) {
        Enumeration e;

        print("<table>");
        printNameLine("");
        e = w.getActivities();
        while (e.hasMoreElements()) {
            Activity a = (Activity)e.nextElement();
            // The empty anchor named by the ident lets the row be linked to.
            print("<tr><td><a href=\"#"+a.getIdent()+"\"></a>");
            print(a.toString());
            print("</td>");
            printToDoReferences(a);
            println("</tr>");
        }
        print("</table>");
    }

    void printJobs(World w) {
        Enumeration e;

        print("<table>");
        printNameLine("pay for:");
        e = w.getJobs();
        while (e.hasMoreElements()) {
            Job job = (Job)e.nextElement();
            print("<tr><td><a href=\"#"+job.getIdent()+"\"></a>");
            print(job.getTitle());
            print("</td>");
            printToDoReferences(job);
            println("</tr>");
        }
        print("</table>");
    }

    /**
     * Prints no header row when no child is here, so the table then has only its first column.
     */
    void printNameLine(String msg) {
        int i;

        if (childrenAt.length > 0) {
            print("<tr><td align=right>"+msg+"</td>");
            for (i = 0; i < childrenAt.length; i++) {
                print("<td>");
                print(childrenAt[i].getName());
                print("</td>");
            }
            println("</tr>");
        }
    }

    /**
     * A positive cost is a price: 12.5 against dosh 10 prints a plain "12.5Cr". A negative cost
     * prints its size, so -5.0 gives "5.0Cr", and zero prints "assign"; both of these always link.
     */
    void printToDoReference(ToDo td, Child c) {

        double cost;
        String s;

        cost = td.getCost(c);
        if (cost > 0) {
            s = cost+"Cr";
            // unaffordable costs are shown without a link
            if (cost > dosh) {
                print(s);
                return;
            }
        } else
            if (cost < 0)
                s = (-cost)+"Cr";
            else
                s = "assign";
        // The order identifier and its world are appended to the child name to form the query for
        // the Child view.
        printReference("Child", c.getName()+"&ssn_order="+td.getIdent()+"&ssnWorld="+td.getAt(), s);
    }

    /**
     * One cell per child in childrenAt, in the same order as the names in printNameLine.
     */
    void printToDoReferences(ToDo td) {
        int i;
        for (i = 0; i < childrenAt.length; i++) {
            print("<td>");
            printToDoReference(td, childrenAt[i]);
            print("</td>");
        }
    }

    void printTutors(World w) {
        Enumeration e;

        print("<table>");
        printNameLine("cost for:");
        e = w.getTutors();
        while (e.hasMoreElements()) {
            Tutor t = (Tutor)e.nextElement();
            print("<tr><td><a href=\"#"+t.getIdent()+"\"></a>");
            print(t.getTitle());
            print("</td>");
            printToDoReferences(t);
            println("</tr>");
        }
        print("</table>");
    }

    public void process() {
        int festivalType;
        int festivalDate;
    
        initGame();
        World w = g.findWorld(ssnWorld);
        festivalType = w.getFestivalType();
        festivalDate = w.getNextFestivalDate();
        // Must run before any printing, since the links and tables read childrenAt, childrenNotAt
        // and dosh.
        computeChildren(g, w);
        printHeader("Game", game.getIdent(), game.getName(), 
                    "iworld", null, "Worlds", null, null, w.toString());
        println("<p>");
        // -1 means no festival; otherwise four consecutive abilities are named, so type 4 names
        // abilities 4 to 7.
        if (festivalType != -1) {
            print("Festival of "+Ability.getName(festivalType));
            print(", "+Ability.getName(festivalType+1));
            print(", "+Ability.getName(festivalType+2));
            print(", and "+Ability.getName(festivalType+3));
            print(" at "+TUniverse.sDate(festivalDate));
            println("<br>");
        }
        for (int i = 0; i < childrenNotAt.length; i++) {
            print("Send " + childrenNotAt[i].getName() + " ");
            // The order for moving here is "w_" followed by the world's text form.
            printReference("Child", childrenNotAt[i].getName()+"&ssn_order=w_"+
                           w.toString()+"&ssnWorld="+w.toString(), "here");
            println(".<br>");
        }
        // dosh is only printed when children are here, which needs a user signed on to a family.
        if (childrenAt.length > 0) {
            println("Child raising allowance: "+dosh+"Cr");
        }
        println("<table border=0>");
        println("<tr><td>Tutors</td><td>Activities</td><td>Jobs</td></tr>");
        println("<tr>");
        println("<td valign=top>");
        printTutors(w);
        println("</td>");
        println("<td valign=top>");
        printActivities(w);
        println("</td>");
        println("<td valign=top>");
        printJobs(w);
        println("</td>");
        println("</tr>");
        println("</table>");
        println("<hr>");
        printRep(g, w.getReport());
        println("<hr>");
        printFooter();
    }

}
