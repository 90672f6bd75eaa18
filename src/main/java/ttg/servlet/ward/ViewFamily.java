/*
 * Renders a family's page and lets the logged-in user claim it. A claim happens when ssn_signon is
 * present, the family has no player, and the user has signed up for no family in this game. In
 * that case the username becomes the family's player and the game is saved. The page then shows
 * the arms, titled parents, estates, liege, budget, fund, children, and who plays the family.
 */
package ttg.servlet.ward;

import ttg.ward.Child;
import ttg.ward.Family;

public class ViewFamily extends View {
 
  public ViewFamily(DataList global) { super(global); }
  
  public void process() {
    initGame();
    Family fam = g.findFamily(ssnFamily);
    if (ssn_signon != null && fam.getPlayer() == null && !signedUpForAny(g))
    {
      fam.setPlayer(ssnLogin.getUsername());
      game.saveGame();
    }
    // Computed after any claim, so a user who has just claimed sees "Being played by" rather than
    // the sign-on link.
    boolean bNeedsPlayer = !signedUpForAny(g);
    printHeader("Game", game.getIdent(), game.getName(), "ifamily", null, "Families", null, null, fam.getSurname()); 
    println("<p>");
    println("<table border=\"0\">");
    
    print("<tr><td valign=top>");
    print(getArms(fam.getArms(), 64, 96));
    print("</td>");
    
    print("<td valign=top>");
    println("Family " + fam.getSurname() + "<br>");
    // Social 12 gives Count and Countess, 11 gives Baron and Baroness, and any other value gives
    // Sir and Dame; e.g. social 10 prints "Sir".
    if (fam.getSocial() == 12)
    {
      println("Count " + fam.getPatriarch() + "<br>");
      println("Countess " + fam.getMatriarch() + "<br>");
    }
    else if (fam.getSocial() == 11)
    {
      println("Baron " + fam.getPatriarch() + "<br>");
      println("Baroness " + fam.getMatriarch() + "<br>");
    }
    else
    {
      println("Sir " + fam.getPatriarch() + "<br>");
      println("Dame " + fam.getMatriarch() + "<br>");
    }
    
    print("Estates on ");
    printReference(fam.getDemense());
    println("<br>");
    if (fam.getLiege() != null)
    {
      print("In fealty to " + fam.getLiege().getSurname() + "<br>");
    }
    
    println("</td><td valign=top>");
    // Both amounts are cast to int, which drops fractions, e.g. 149.9 prints as 149Cr.
    println("Monthly Child Rearing Budget " + ((int)fam.getIncome()) + "Cr<br>");
    println("Child Rearing Fund " + ((int)fam.getDosh()) + "Cr<br>");
    println("Children: <br><ul>");
    Child[] child = fam.getChildren();
    for (int i = 0; i < child.length; i++)
    {
      print("<li>");
      printReference(child[i]);
      println("</li>");
    }
    print("</ul>");

    if (fam.getPlayer() != null)
    {
      println("Being played by " + fam.getPlayer());
    }
    else if (bNeedsPlayer)
    {
      // Appending "&ssn_signon=true" to the family id reloads this page with the flag set, which
      // triggers the claim at the top of process.
      printReference("Family", ssnFamily + "&ssn_signon=true", "Click here to play this family.");
    }
    else
    {
      println("Being played by the computer.");
    }
    print("</td></tr>");

    
    println("</table>");
    println("</p>");
    println("<hr>");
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
