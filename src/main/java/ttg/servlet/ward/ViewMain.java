/*
 * Renders the start page: a table of every loaded game with a link by ident, its escaped name and
 * its next turn date, then a New button that posts to this servlet with ssn_view=new.
 */
package ttg.servlet.ward;

public class ViewMain extends View {

    public ViewMain(DataList dl) {
        super(dl);
    }

    /**
     * Replaces the five HTML-special characters with entities, so a<b becomes a&lt;b;
     * String.valueOf turns null into the text "null".
     */
    private static String escapeHtml(String s) {
        String str = String.valueOf(s);
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void process() {
        printHeader(null, null, null);
        println("<p>");
        println("<table border=\"0\">");
        println("<tr><td>ID</td><td>Name</td><td>Next Turn</td></tr>");
        WardGame[] list = WardGame.getItems();
        for (int i = 0; i < list.length; i++) {
            print("<tr>");
            print("<td>");
            // The ident serves as both the link target and its text.
            printReference("Game", list[i].getIdent(),list[i].getIdent());
            print("</td>");
            print("<td>"+escapeHtml(list[i].getName())+"</td>");
            // The date comes from getNextTurnDate and is printed in Date's default text form.
            print("<td>"+list[i].getNextTurnDate()+"</td>");
            println("</tr>");
        }
        println("</table>");
        println("<form method=\"post\" action=\""+uri+"?ssn_view=new\">");
        println("<input type=\"submit\" name=\"button\" value=\"New\">");
        println("</form>");
        println("</p>");
        printFooter();
    }

}
