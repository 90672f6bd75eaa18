/*
 * Renders the HTML pages of a star-map atlas, from a whole-universe sector grid down to a single
 * world's detail tables. process() picks one view from ssnView, and each view parses its
 * coordinate field into a TOrd and converts it between sector (GSC) and galaxy (GYC) coordinates
 * through ssnGalaxy. Most views then load, extend and save a notes text through ssnManager before
 * printing. The printReference and image helpers build every link and picture, so all navigation
 * passes through uri and ssnImageUrl. The universe, sector, subsector and system views end with
 * the note form. Each world-detail section opens or closes on its own ssnTws* link parameter.
 */
package ttg.servlet;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;


import ttg.TBody;
import ttg.TBodyGiant;
import ttg.TBodyStar;
import ttg.TBodyToids;
import ttg.TBodyWorld;
import ttg.TCity;
import ttg.THex;
import ttg.TMap;
import ttg.TObject;
import ttg.TOrd;
import ttg.TStoreManager;
import ttg.TSystem;
import ttg.TUniverse;

/**
 * Holds the request's view state in public fields and emits one complete HTML page per call to
 * process(); the print, println and req members it writes through come from DataBase.
 */
public class DataAtlas extends DataBase {
	/**
	 * Supplies every coordinate conversion, sector and subsector name, and generated system used
	 * by the views.
	 */
	public TUniverse ssnGalaxy;
	/**
	 * Reads and writes the per-universe, per-sector, per-subsector and per-system "notes/info.htm"
	 * text, and the per-sector "detail" charting status shown in the text universe map.
	 */
	public TStoreManager ssnManager;
    /**
     * Sector coordinate as an "x,y" string parsed by new TOrd(String); empty or null falls back to
     * "0,0" in the sector and graphical universe views.
     */
    public String ssnSector;
    /**
     * Galaxy coordinate of a subsector as "x,y"; the links in the sector view point at each
     * subsector cell's origin.
     */
    public String ssnSubsector;
    /**
     * Galaxy coordinate of a system as "x,y"; both the system and world views default it to "0,0"
     * when empty.
     */
    public String ssnHex;
    /**
     * Body name matched against sName() by findBody; a missing or unmatched name shows the
     * system's root body instead.
     */
    public String ssnWorld;
    /**
     * Page selector tested by process(); null or any unrecognised value renders the text universe
     * map.
     */
    public String ssnView;
    /**
     * Prefix joined directly in front of image file names with no separator added, so it has to
     * end where a file name can follow.
     */
    public String ssnImageUrl;
    /**
     * File-system directory that sectorImage checks for a sector picture before falling back to
     * "XX.gif".
     */
    public String ssnImageDir;
    /**
     * Prefix joined directly in front of "chview.jar" in the applet archive attribute.
     */
    public String ssnJarUrl;
    /**
     * Each ssnTws* field opens its world-detail section only when it equals "dn"; any other value,
     * including null, shows the one-line summary.
     */
    public String ssnTwsPort;
    public String ssnTwsSize;
    public String ssnTwsAtmos;
    public String ssnTwsHydro;
    public String ssnTwsPop;
    public String ssnTwsGov;
    public String ssnTwsLaw;
    public String ssnTwsTech;
    /**
     * The three ssn_ note fields match the input names in addNoteForm; processNoteData reads them
     * to decide whether a note was posted.
     */
    public String ssn_NoteName;
    public String ssn_NoteText;
    public String ssn_Action;
    /**
     * Request URI cached by setupProperties; every link printReference builds starts with it.
     */
    String uri;
    /**
     * Note HTML for the page being rendered, loaded by each view before processNoteData may append
     * to it and addNoteForm prints it.
     */
    String notes;
    /**
     * Column identifiers for sector image names: 25 characters covering sector x from -11 to 13,
     * the same span the text universe map loops over.
     */
    static final String xIdent = "12345ABCDEFGHIJKLMNOPQRST";
    /**
     * Row identifiers for sector image names: 22 characters covering sector y from -10 to 11,
     * matching the text universe map's rows.
     */
    static final String yIdent = "67890abcdefghijklmnopq";
    /**
     * Background colours for tectonic plates, picked by plate number modulo the 24 entries, so
     * plate 25 reuses the colour of plate 1.
     */
    static String[] plateColor = {
        "FF0000", "00FF00", "0000FF",
        "FFFF00", "00FFFF", "FF00FF",
        "800000", "008000", "000080",
        "808000", "008080", "800080",
        "C00000", "00C000", "0000C0",
        "C0C000", "00C0C0", "C000C0",
        "400000", "004000", "000040",
        "404000", "004040", "400040"
    };

	/**
	 * Prints any stored notes and then a form that posts back to the same URI, since it has no
	 * action attribute; its field names feed processNoteData on the next request.
	 */
	void addNoteForm() {
        // Null means nothing is stored yet, so the "Notes:" heading is left out.
        if (notes != null) {
            println("Notes:");
            println(notes);
        }
        println("Add your own note:<br>");
        println("<form accept-charset=\"utf-8\">");
        println("Name:" +
                "<input size=\"30\" name=\"ssn_NoteName\"><br>");
        println("<textarea name=\"ssn_NoteText\" rows=15 cols=55>" +
                "</textarea><br>");
        println("<input type=\"submit\" name=\"ssn_Action\" value=\"Post\">");
        println("</form>");
    }
    
    /**
     * Opens the body with the atlas's fixed colour scheme; each view pairs it with endBody after
     * its content.
     */
    void beginBody() {
        println("<body " +
                " bgcolor=\"#000000\"" +
                " link=\"#6699FF\"" +
                " vlink=\"#FFFFFF\"" +
                " text=\"#FFCE09\">");
    }
    
    void endBody() {
        println("</body>");
    }
    
    /**
     * Walks the body list from SystemRoot through Next() and returns the first body whose sName
     * equals id. When no name matches, the root is returned instead, so the page still shows a
     * body. A null id never matches, because equals(null) is false, and with duplicate names the
     * earliest body in the list wins.
     */
    TBody findBody(TSystem s, String id) {
        TBody b;
        
        b = s.SystemRoot();
        while (b != null) {
            if (b.sName().equals(id)) {
                return b;
            }
            b = b.Next();
        }
        
        return s.SystemRoot();
    }
    
    /**
     * Gives the value written into ssnWorld links; because findBody matches on sName too, a link
     * built from it leads back to the same body.
     */
    String ident(TBody body) {
        return body.sName();
    }
    
    /**
     * Plain image with no alt text and no size; -1 tells the full overload to leave width and
     * height out.
     */
    String image(String file) {
        return image(file, null, -1, -1);
    }
    
    String image(String file, int width, int height) {
        return image(file, null, width, height);
    }
    
    /**
     * Builds an img tag from ssnImageUrl plus file, with border 0. Alt is added only when
     * non-null, and width or height only when zero or greater. For example, image("dir_n.gif",
     * "Spinward", 97, 12) yields src=prefix+"dir_n.gif" with alt="Spinward" border="0" width="97"
     * height="12".
     */
    String image(String file, String alt, int width, int height) {
        StringBuffer sb;
        
        sb = new StringBuffer();
        sb.append("<img src=\"");
        sb.append(ssnImageUrl);
        sb.append(file);
        sb.append("\"");
        if (alt != null) {
            sb.append(" alt=\"");
            sb.append(alt);
            sb.append("\"");
        }
        sb.append(" border=\"0\"");
        if (width >= 0) {
            sb.append(" width=\"");
            sb.append(String.valueOf(width));
            sb.append("\"");
        }
        if (height >= 0) {
            sb.append(" height=\"");
            sb.append(String.valueOf(height));
            sb.append("\"");
        }
        sb.append(">");
        return sb.toString();
    }
    
	/**
	 * Writes one applet param per body, following Next() from b until null. Each value is a
	 * '!'-separated record: "B", the name, an absolute world-view URL for this body, the name
	 * twice, the parent's name or nothing, a colour word, orbital radius, period and tilt, a size
	 * digit, and a trailing 0.
	 */
	void printChApplet(TBody b, TOrd loc) {
        int ppnum;
        double mpr;
        
        mpr = 0.0;
        // Param numbers start at 1 and rise with each body, so the names come out as body001,
        // body002 and so on.
        for (ppnum = 1; b != null; ppnum++) {
            print("<param name=\"body");
            // Pads the number to three digits: 7 gets two zeros to make "007", 42 gets one to make
            // "042", and 100 or more gets none.
            if (ppnum < 100) {
                print("0");
            }
            if (ppnum < 10) {
                print("0");
            }
            print(String.valueOf(ppnum));
            print("\" value=\"B!" + b.sName() + "!");
            // The link is absolute, built from the request's scheme, host and port plus uri, and
            // opens the world view for this body at loc.
            print(req.getScheme() + "://" +
                  req.getServerName() + ":" +
                  req.getServerPort() +
                  uri +
                  "?ssnView=world&ssnHex=" + loc.x + "," + loc.y + 
                  "&ssnWorld=" + ident(b));
            print("!" + b.sName() +
                "!" + b.sName() + "!");
            // Only bodies with a parent get a name in this field; root bodies leave it empty
            // between the separators.
            if (b.P != null) {
                print(b.P.sName());
            }
            print("!");
            // The colour word depends on the body type, and a giant's Size of 1 selects red
            // instead of green.
            if (b instanceof TBodyStar) {
                print("yellow");
            } else if (b instanceof TBodyGiant) {
                if (((TBodyGiant)b).Size == 1) {
                    print("red");
                } else {
                    print("green");
                }
            } else if (b instanceof TBodyToids) {
                print("grey");
            } else {
                print("blue");
            }
            print("!" + b.OrbitalRadius + "!" +
                  b.OrbitalPeriod() + "!" +
                  b.Tilt + "!");
            // The size digit follows the same type tests as the colour: 6 for stars and for giants
            // whose Size is not 1, 8 for Size 1 giants, 1 for planetoid belts and 4 for everything
            // else.
            if (b instanceof TBodyStar) {
                print("6");
            } else if (b instanceof TBodyGiant) {
                if (((TBodyGiant)b).Size == 1) {
                    print("8");
                } else {
                    print("6");
                }
            } else if (b instanceof TBodyToids) {
                print("1");
            } else {
                print("4");
            }
            println("!0\">");
            if (b.OrbitalRadius > mpr) {
                mpr = b.OrbitalRadius;
            }
            b = b.Next();
        }
    }
    
    /**
     * Prints one terrain icon for a cover code. Codes 0 and 2 to 15 each have an image, while 1,
     * -1 (used for grid cells without a hex) and any other value fall to c_blank. For example, 9
     * prints ssnImageUrl + "c_deep.gif".
     */
    void printCoverMap(int n) {
        String s;
        
        switch(n) {
        case  0: s = "c_water"; break;
        case  2: s = "c_tundra"; break;
        case  3: s = "c_mtns"; break;
        case  4: s = "c_rough"; break;
        case  5: s = "c_open"; break;
        case  6: s = "c_desert"; break;
        case  7: s = "c_forest"; break;
        case  8: s = "c_jungle"; break;
        case  9: s = "c_deep"; break;
        case 10: s = "c_sice"; break;
        case 11: s = "c_wice"; break;
        case 12: s = "c_volc"; break;
        case 13: s = "c_city"; break;
        case 14: s = "c_island"; break;
        case 15: s = "c_lake"; break;
        default: s = "c_blank";
        }
        
        print("<img src=\"" +
              ssnImageUrl +
              s +
              ".gif\">");
    }
    
    /**
     * Prints a 16-pixel cell shaded grey by elevation, or leaves it unshaded for the -999 no-hex
     * marker. The same hex byte fills red, green and blue, so the colour is always a grey.
     */
    void printElevMap(int h) {
        print("<td width=\"16\" height=\"16\"");
        if (h != -999) {
            String s;
            int ih;
            
            // Zero and above start at 129 and negatives at 126, so 126 to 128 are never produced
            // and sea level stands apart from depth -1. For example, h=0 gives 129, hex "81" and
            // "#818181", while h=-1 gives 125, hex "7d" and "#7d7d7d".
            if (h >= 0) {
                ih = 129 + h;
            } else {
                ih = 126 + h;
            }
            s = Integer.toHexString(ih);
            print(" bgcolor=\"#" + s + s + s + "\"");
        }
        print("></td>");
    }
    
    void printHeader(String title) {
        println("<html>");
        println("<head>");
        println("<title>" + title + "</title>");
        println("</head>");
    }

    /**
     * Prints a 16-pixel cell coloured by plate number, or unshaded for the -999 no-hex marker.
     */
    void printPlateMap(int plate) {
        print("<td width=\"16\" height=\"16\"");
        if (plate != -999) {
            print(" bgcolor=\"#" + 
            		plateColor[plate % plateColor.length] + "\"");
        }
        print("></td>");

    }
    
    /**
     * Opens an anchor to uri?ssnView=ref&id=x,y and, when text is non-null, writes the text and
     * closes the anchor. With null text the tag is left open for the caller to fill and close.
     * Callers can fold extra parameters into id: passing "ssnWorld=Vega&ssnHex" with loc 3,4 gives
     * "?ssnView=world&ssnWorld=Vega&ssnHex=3,4".
     */
    void printReference(String ref, String id, TOrd loc, String status,
                        String text) {
        print("<a href=\"" + uri + "?ssnView=" + ref + "&" + id + "=" + 
            loc.x + "," + loc.y +"\"");
        if (status != null) {
            int index;

            // Removes every apostrophe, because the status text goes inside a single-quoted
            // JavaScript string in onmouseover, and a stray quote would end that string early.
            while ((index = status.indexOf("\'")) >= 0) {
                status = status.substring(0, index) +
                         status.substring(index+1);
            }
            print(" onmouseover=\"window.status='" + status +
                "'; return true;\"");
        }
        print(">");
        if (text != null) {
            print(text);
            print("</a>");
        }
    }
    
    /**
     * Same as the TOrd overload, but takes raw coordinates so callers can link to a neighbouring
     * sector without building a TOrd.
     */
    void printReference(String ref, String id, long x, long y, String status,
                         String text) {
        print("<a href=\"" + uri + "?ssnView=" + ref + "&" + id + "=" + 
            x + "," + y +"\"");
        if (status != null) {
            int index;

            while ((index = status.indexOf("\'")) >= 0) {
                status = status.substring(0, index) +
                         status.substring(index+1);
            }
            print(" onmouseover=\"window.status='" + status +
                "'; return true;\"");
        }
        print(">");
        if (text != null) {
            print(text);
            print("</a>");
        }
    }
    
	/**
	 * Dispatches on ssnView with exact, case-sensitive matches; null is replaced with "universe",
	 * which like any other unmatched string ends in processUniverseView.
	 */
	public void process() {
        if (ssnView == null) {
            ssnView = "universe";
        }
        if (ssnView.equals("sector")) {
            processSectorView();
        } else if (ssnView.equals("subsector")) {
            processSubsectorView();
        } else if (ssnView.equals("system")) {
            processSystemView();
        } else if (ssnView.equals("world")) {
            processWorldView();
        } else if (ssnView.equals("guniverse")) {
            processGUniverseView();
        } else {
            processUniverseView();
        }
    }
    
    /**
     * Draws a 7-by-4 grid of sector pictures centred on ssnSector, covering x offsets -3 to 3 and
     * y offsets -1 to 2, with arrows that shift the centre one sector north, south, east or west.
     * Each picture links to its sector view, and hovering shows the sector name.
     */
    void processGUniverseView() {
        TOrd centerGSC;
        TOrd loc2;
        int x, y;

        if ((ssnSector == null) || (ssnSector.length() == 0)) {
            ssnSector = "0,0";
        }
        centerGSC = new TOrd(ssnSector);
        loc2 = new TOrd();

        // This view and the text universe view read and write the same universe-level notes key,
        // so a note posted on one appears on both.
        notes = ssnManager.getUniverseData("notes/info.htm", null);
        // Saves only when processNoteData actually appended a post; a plain page view writes
        // nothing back.
        if (processNoteData()) {
            ssnManager.setUniverseData("notes/info.htm", notes);
        }

        printHeader("Sector Map (Graphical)");
        beginBody();
        println("<h3>");
        printReference("universe", "ssnSector", centerGSC, null,
             "Sector Map (Text)");
        println(" :</h3>");
        println("<h1>Sector Map (Graphical)</h1>");
        println("<h3>");
        printReference("universe", "ssnSector", centerGSC, null,
             image("g_galaxy.gif"));
        println("</h3>");
        println("<hr>");
        println("<table border=\"0\">");
        println("<tr><td></td><td>");
        printReference("guniverse", "ssnSector", centerGSC.x, centerGSC.y-1, 
             null, image("dir_n.gif"));
        println("</td><td></td><td></td><td>");
        printReference("guniverse", "ssnSector", centerGSC.x, centerGSC.y-1, 
             null, image("dir_n.gif"));
        println("</td><td></td><td></td><td>");
        printReference("guniverse", "ssnSector", centerGSC.x, centerGSC.y-1, 
             null, image("dir_n.gif"));
        println("</td><td></td></tr>");
        // Each row starts and ends with west and east arrows that link one sector sideways from
        // the centre, not from the row.
        for (y = -1; y <= 2; y++) {
            println("<tr>");
            println("<td>");
            printReference("guniverse", "ssnSector", centerGSC.x-1, centerGSC.y,
                 null, image("dir_w.gif"));
            println("</td>");
            for (x = -3; x <= 3; x++) {
                TOrd loc1;

                // loc1 stays in sector coordinates for the link and the image name, while loc2
                // receives the galaxy coordinate that sSecName needs for the hover text.
                loc1 = new TOrd(centerGSC.x+x, centerGSC.y+y, 0);
                ssnGalaxy.GSCtoGYC(loc1, loc2);
                print("<td>");
                printReference("sector", "ssnSector", loc1, 
                    ssnGalaxy.sSecName(loc2),
                    image(sectorImage(loc1)));
                print("</td>");
            }
            println("<td>");
            printReference("guniverse", "ssnSector", centerGSC.x+1, centerGSC.y,
                 null, image("dir_e.gif"));
            println("</td>");
            println("</tr>");
        }
        println("<tr><td></td><td>");
        printReference("guniverse", "ssnSector", centerGSC.x, centerGSC.y+1, 
             null, image("dir_s.gif"));
        println("</td><td></td><td></td><td>");
        printReference("guniverse", "ssnSector", centerGSC.x, centerGSC.y+1, 
             null, image("dir_s.gif"));
        println("</td><td></td><td></td><td>");
        printReference("guniverse", "ssnSector", centerGSC.x, centerGSC.y+1, 
             null, image("dir_s.gif"));
        println("</td><td></td></tr>");
        println("</table>");
        println("<hr>");
        addNoteForm();
        endBody();
        println("</html>");
    }
    
    /**
     * Appends a post only when ssn_Action is "Post" and both the text and the name are non-empty,
     * and returns whether it did so the caller knows to save. Each entry is a timestamp from new
     * Date(), the escaped text, then the escaped name in bold, each ending in "<br>" and CRLF.
     * Existing notes get an "<hr>" separator first, while null notes start from an empty string.
     */
    boolean processNoteData() {
        if (("Post".equals(ssn_Action)) &&
            (ssn_NoteText.length() != 0) &&
            (ssn_NoteName.length() != 0)) {
            if (notes != null) {
                notes += "<hr>\r\n";
            } else {
                notes = "";
            }
            
            notes += (new Date()).toString() + ":<br>\r\n";
            notes += escapeHtml(ssn_NoteText) + "<br>\r\n";
            notes += "<b>" + escapeHtml(ssn_NoteName) + "</b><br>\r\n";

            return true;
        }
        return false;
    }
    
    /**
     * Replaces the five HTML-significant characters with entities and copies the rest unchanged;
     * for example, a<"b" becomes a&lt;&quot;b&quot;.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
    
    /**
     * Shows one sector: arrows to the four neighbouring sectors, the sector's picture, a table of
     * links to its subsectors, and a one-line listing of every system the galaxy generates inside
     * it. The neighbour coordinates are one sector step in sector coordinates, and each is
     * converted to galaxy coordinates only to look up its name.
     */
    void processSectorView() {
        int x, y;
        TOrd centerGSC;
        TOrd centerGYC;
        TOrd northGSC;
        TOrd northGYC;
        TOrd southGSC;
        TOrd southGYC;
        TOrd eastGSC;
        TOrd eastGYC;
        TOrd westGSC;
        TOrd westGYC;
        TOrd loc1;

        if ((ssnSector == null) || (ssnSector.length() == 0)) {
            ssnSector = "0,0";
        }
        centerGSC = new TOrd(ssnSector);
        northGSC = new TOrd(centerGSC.x, centerGSC.y-1, 0);
        southGSC = new TOrd(centerGSC.x, centerGSC.y+1, 0);
        eastGSC = new TOrd(centerGSC.x+1, centerGSC.y, 0);
        westGSC = new TOrd(centerGSC.x-1, centerGSC.y, 0);
        centerGYC = new TOrd();
        northGYC = new TOrd();
        southGYC = new TOrd();
        eastGYC = new TOrd();
        westGYC = new TOrd();
        ssnGalaxy.GSCtoGYC(centerGSC, centerGYC);
        ssnGalaxy.GSCtoGYC(northGSC, northGYC);
        ssnGalaxy.GSCtoGYC(southGSC, southGYC);
        ssnGalaxy.GSCtoGYC(eastGSC, eastGYC);
        ssnGalaxy.GSCtoGYC(westGSC, westGYC);
        
        // Sector notes are keyed by the galaxy coordinate of the centre, not by the sector
        // coordinate from the request.
        notes = ssnManager.getSectorData(centerGYC, "notes/info.htm",
                                         null);
        if (processNoteData()) {
            ssnManager.setSectorData(centerGYC, "notes/info.htm", notes);
        }

        printHeader(ssnGalaxy.sSecName(centerGYC));
        beginBody();
        println("<h3>");
        printReference("universe", "ssnSector", centerGSC, null,
            "Sector Map");
        println(" :</h3>");
        println("<h1>" + ssnGalaxy.sSecName(centerGYC) + "</h1>");
        println("<h3>");
        printReference("guniverse", "ssnSector", centerGSC, null,
             image("g_galaxy.gif"));
        println(" : ");
        println(toVilani(ssnGalaxy.sSecName(centerGYC)));
        println("</h3>");
        println("<hr>");
        println("<table border=\"0\">");
        println("<tr>");
        println("<td></td>");
        println("<td>");
        printReference("sector", "ssnSector", northGSC, null,
            image("dir_n.gif",
                  ssnGalaxy.sSecName(northGYC), 97, 12));
        println("</td>");
        println("<td></td>");
        println("<td>" + toVilani(
            ssnGalaxy.sSecName(centerGYC)) + "</td>");
        println("<td></td>");
        println("</tr>");
        println("<tr>");
        println("<td>");
        printReference("sector", "ssnSector", westGSC, null,
            image("dir_w.gif",
                  ssnGalaxy.sSecName(westGYC), 12, 97));
        println("</td>");
        println("<td>");
        println(image(sectorImage(centerGSC),
                      ssnGalaxy.sSecName(centerGYC),
                      96, 120));
        println("</td>");
        println("<td>");
        printReference("sector", "ssnSector", eastGSC, null,
            image("dir_e.gif",
                  ssnGalaxy.sSecName(eastGYC), 12, 97));
        println("</td>");
        println("<td>");
        println("<table border=\"1\">");
        // The subsector table is nSubY rows by nSubX columns. Each cell's origin is centerGYC
        // offset by whole subsector sizes: with a sub size of 8 by 10, the cell at column 1, row 2
        // starts at centerGYC plus (8, 20). That origin becomes the ssnSubsector value of its
        // link.
        for (y = 0; y < ssnGalaxy.nSubY(); y++) {
            println("<tr>");
            for (x = 0; x < ssnGalaxy.nSubX(); x++) {
                println("<td>");
                loc1 = new TOrd(centerGYC.x+x*ssnGalaxy.getSubSize().x,
                                centerGYC.y+y*ssnGalaxy.getSubSize().y,
                                0);
                
                printReference("subsector", "ssnSubsector", loc1, null,
                    ssnGalaxy.sSubName(loc1));
                println("</td>");
            }
            println("</tr>");
        }
        println("</table>");
        println("</td>");

        println("</tr>");
        println("<tr>");
        println("<td></td>");
        println("<td>");
        printReference("sector", "ssnSector", southGSC, null,
            image("dir_s.gif",
                  ssnGalaxy.sSecName(southGYC),
                  97, 12));
        println("</td>");
        println("<td></td>");
        println("<td></td>");
        println("<td></td>");
        println("</tr>");
        println("</table>");
        println("<hr>");
        TSystem[] s;
        // Each generated system's ords is used directly as the ssnHex value, so its line links to
        // that system's view.
        s = ssnGalaxy.generateWithinSec(centerGYC);
        println("<pre>");
        for (int i = 0; i < s.length; i++) {
            printReference("system", "ssnHex", s[i].ords, null,
                 s[i].sOneLine());
            println();
        }
        println("</pre>");
        println("<hr>");
        addNoteForm();
        endBody();
        println("</html>");
    }
    
    /**
     * Shows one subsector as a staggered hex grid, with arrows to the subsectors one
     * subsector-size away in each direction and a one-line listing of its systems. ssnSubsector is
     * read as the galaxy coordinate of the grid's top-left hex, and every hex is at that origin
     * plus (x, y).
     */
    void processSubsectorView() {
        int x, y;
        TOrd centerGYC;
        TOrd loc1;
        TOrd northGYC;
        TOrd southGYC;
        TOrd eastGYC;
        TOrd westGYC;
        TOrd sectorGSC;
        
        if ((ssnSubsector == null) || (ssnSubsector.length() == 0)) {
            ssnSubsector = "0,0";
        }
        centerGYC = new TOrd(ssnSubsector);
        northGYC = new TOrd(centerGYC.x, 
            centerGYC.y - ssnGalaxy.getSubSize().y, 0);
        southGYC = new TOrd(centerGYC.x, 
            centerGYC.y + ssnGalaxy.getSubSize().y, 0);
        eastGYC = new TOrd(centerGYC.x + ssnGalaxy.getSubSize().x,
            centerGYC.y, 0);
        westGYC = new TOrd(centerGYC.x - ssnGalaxy.getSubSize().x,
            centerGYC.y, 0);
        sectorGSC = new TOrd();
        // Converts to the enclosing sector's coordinate for the breadcrumb and the sector links,
        // which take ssnSector in sector coordinates.
        ssnGalaxy.GYCtoGSC(centerGYC, sectorGSC);
        
        notes = ssnManager.getSubSectorData(centerGYC, "notes/info.htm",
                                            null);
        if (processNoteData()) {
            ssnManager.setSubSectorData(centerGYC, "notes/info.htm", notes);
        }

        printHeader(ssnGalaxy.sSubName(centerGYC) + " Subsector");
        beginBody();
        println("<h3>");
        printReference("universe", "ssnSector", sectorGSC, null,
            "Sector Map");
        println(" : ");
        printReference("sector", "ssnSector", sectorGSC, null,
            ssnGalaxy.sSecName(centerGYC));
        println(" :</h3>");
        println("<h1>" + ssnGalaxy.sSubName(centerGYC) +
            " Subsector</h1>");

        println("<h3>");
        printReference("guniverse", "ssnSector", sectorGSC, null,
            image("g_galaxy.gif"));
        println(" : ");
        printReference("sector", "ssnSector", sectorGSC, null,
            image("g_sector.gif"));
        println(" : ");
        println(toVilani(ssnGalaxy.sSubName(centerGYC)));
        println("</h3>");
        println("<hr>");
        
        // top row:
        println("<table border=\"0\">");
        println("<tr>");
        println("<td></td>");
        // The arrow cell spans every hex column, and the empty cells on either side line up with
        // the west and east arrow columns.
        println("<td colspan=\"" + ssnGalaxy.getSubSize().x + "\" align=\"center\">");
        printReference("subsector", "ssnSubsector", northGYC, 
            ssnGalaxy.sSubName(northGYC), 
            image("dir_n.gif"));
        println("</td>");
        println("<td></td>");
        println("</tr>");

        // middle rows:              
        for (y = 0; y < ssnGalaxy.getSubSize().y; y++) {
            println("<tr>");

            if (y == 0) {
                // Placed once, on the first row, spanning two HTML rows per hex row (sub size y
                // times 2) so it runs the full height of the grid.
                println("<td rowspan=\"" + ssnGalaxy.getSubSize().y * 2L + "\" valign=\"center\">");
                printReference("subsector", "ssnSubsector", westGYC, 
                    ssnGalaxy.sSubName(westGYC), 
                    image("dir_w.gif"));
                println("</td>");
            }

            // Each hex row takes two HTML rows. Even columns start in the first row and odd
            // columns in the second, and each cell spans two rows, so odd columns sit half a hex
            // lower.
            for (x = 0; x < ssnGalaxy.getSubSize().x; x+=2) {
                println("<td width=\"47\" height=\"40\" "+
                    "align=\"center\" rowspan=\"2\">");
                loc1 = new TOrd(centerGYC.x+x,
                    centerGYC.y+y, 0);
                // Hexes with a system show systemHex's icon and name as a link; empty hexes show
                // only sShortNum in small type.
                if (ssnGalaxy.sysExists(loc1)) {
                    printReference("system", "ssnHex", loc1, null,
                        systemHex(
                             ssnGalaxy.sysGenerate(loc1)));
                } else {
                    print("<font size=\"-2\">");
                    print(ssnGalaxy.sShortNum(loc1));
                    print("</font>");
                }
                println("</td>");
                // On the first row only, a 20-pixel spacer fills each odd column's slot, which
                // pushes the odd column's first hex down by half a cell.
                if (y == 0) {
                    println("<td width=\"47\" height=\"20\"></td>");
                }
            }
            
            println("</tr>");

            println("<tr>");

            // Starting at x=1 with a step of 2 picks out the odd columns, which begin in this
            // second HTML row.
            for (x = 1; x < ssnGalaxy.getSubSize().x; x+=2) {
                println("<td width=\"47\" height=\"40\" "+
                    "align=\"center\" rowspan=\"2\">");
                loc1 = new TOrd(centerGYC.x+x,
                    centerGYC.y+y, 0);
                if (ssnGalaxy.sysExists(loc1)) {
                    printReference("system", "ssnHex", loc1, null,
                        systemHex(
                             ssnGalaxy.sysGenerate(loc1)));
                } else {
                    print("<font size=\"-2\">");
                    print(ssnGalaxy.sShortNum(loc1));
                    print("</font>");
                }
                println("</td>");
            }
            if (y == 0) {
                println("<td rowspan=\"" + ssnGalaxy.getSubSize().y * 2L + "\" valign=\"center\">");
                printReference("subsector", "ssnSubsector", eastGYC, 
                    ssnGalaxy.sSubName(eastGYC), 
                    image("dir_e.gif"));
                println("</td>");
            }
            println("</tr>");
        }

        // extra middle row to display hex corners
        println("<tr>");
        // One empty cell per even column fills the bottom half-row left over after the last
        // odd-column cells, which span two rows.
        for (x = 0; x < ssnGalaxy.getSubSize().x; x+=2) {
            println("<td></td>");
        }
        println("</tr>");

        // bottom row:
        println("<tr>");
        println("<td></td>");
        println("<td colspan=\"" + ssnGalaxy.getSubSize().x +
                "\" align=\"center\">");
        printReference("subsector", "ssnSubsector", southGYC, 
            ssnGalaxy.sSubName(southGYC), 
            image("dir_s.gif"));
        println("</td>");
        println("<td></td>");
        println("</tr>");
        
        println("</table>");
        println("<hr>");

        TSystem[] s;
        s = ssnGalaxy.generateWithinSub(centerGYC);
        println("<pre>");
        for (int i = 0; i < s.length; i++) {
            printReference("system", "ssnHex", s[i].ords, null,
                 s[i].sOneLine());
            println("");
        }
        println("</pre>");
        
        println("<hr>");
        addNoteForm();
        endBody();
        println("</html>");
    }
    
    /**
     * Shows one system: the breadcrumb, an orbit applet fed by printChApplet, and each body's
     * one-line summary linked to its world view. ssnHex is the system's galaxy coordinate and is
     * used as-is for the subsector links and as the key for system notes.
     */
    void processSystemView() {
        TOrd loc, sectorGSC;
        
        if ((ssnHex == null) || (ssnHex.length() == 0)) {
            ssnHex = "0,0";
        }
        
        loc = new TOrd(ssnHex);
        sectorGSC = new TOrd();
        ssnGalaxy.GYCtoGSC(loc, sectorGSC);
        // The system is generated again from its coordinate on every request, not read from
        // storage.
        TSystem s = ssnGalaxy.sysGenerate(loc);

        notes = ssnManager.getSystemData(loc, "notes/info.htm", null);
        if (processNoteData()) {
            ssnManager.setSystemData(loc, "notes/info.htm", notes);
        }

        printHeader(s.sName() + " System");
        beginBody();
        println("<h3>");
        printReference("universe", "ssnSector", sectorGSC, null,
            "Sector Map");
        println(" : ");
        printReference("sector", "ssnSector", sectorGSC, null,
            ssnGalaxy.sSecName(loc));
        println(" : ");
        printReference("subsector", "ssnSubsector", loc, null,
            ssnGalaxy.sSubName(loc));
        println(" :</h3>");
        println("<h1>" + s.sName() + " System</h1>");
        println("<h3>");
        printReference("guniverse", "ssnSector", sectorGSC, null,
            image("g_galaxy.gif"));
        println(" : ");
        printReference("sector", "ssnSector", sectorGSC, null,
            image("g_sector.gif"));
        println(" : ");
        printReference("subsector", "ssnSubsector", loc, null,
            image("g_sub.gif"));
        println(" : ");
        println(toVilani(s.sName()));
        println("</h3>");
        println("<hr>");
        println("<table>");
        println("<tr><td valign=\"top\">");
        println("<applet code=\"chview.ChViewer\" "+
                "archive=\"" +
                ssnJarUrl + 
                "chview.jar\" "+
                "id=\"ChViewer\" width=\"300\" height=\"300\">");
        printChApplet(s.SystemRoot(), loc);
        println("</applet>");
        println("</td><td><pre>");
        // Each body's link carries its name in ssnWorld and the system coordinate in ssnHex, which
        // is exactly what processWorldView needs to find it again.
        for (TBody b = s.SystemRoot(); b != null; b = b.Next()) {
            print(b.sOneLinePrefix());
            printReference("world",
                           "ssnWorld=" + ident(b) +
                           "&ssnHex", loc, null,
                 b.sOneLine());
            println("");
        }
        println("</pre></td></tr>");
        println("</table>");
        println("<hr>");
        addNoteForm();
        endBody();
        println("</html>");
    }
    
    /**
     * Prints a 25-by-22 character map of sectors around sector (0,0), with x from -11 to 13 and y
     * from -10 to 11. Each character links to its sector, and hovering shows the sector's name.
     * ssnSector is not read here: the centre always comes from new TOrd().
     */
    void processUniverseView() {
        TOrd centerGSC;
        int x, y;
        TOrd loc2;

        centerGSC = new TOrd();
        loc2 = new TOrd();

        notes = ssnManager.getUniverseData("notes/info.htm", null);
        if (processNoteData()) {
            ssnManager.setUniverseData("notes/info.htm", notes);
        }

        printHeader("Sector Map (Text)");
        beginBody();
        println("<h3>");
        printReference("guniverse", "ssnSector", centerGSC, null,
             "Sector Map (Graphics)");
        println(" :</h3>");
        println("<h1>Sector Map (Text)</h1>");
        println("<h3>");
        printReference("guniverse", "ssnSector", centerGSC, null,
             image("g_galaxy.gif"));
        println("</h3>");
        println("<hr>");
        println("<pre>");
        // The column headings are the same characters as xIdent, and each row label comes from
        // yIdent, so a cell's row and column name the image that sectorImage would pick for it.
        println("  1 2 3 4 5 A B C D E F G H I J K L M N O P Q R S T");
        for (y = -10; y <= 11; y++) {
            print(yIdent.substring(y+10, y+11));
            for (x = -11; x <= 13; x++) {
                TOrd loc1;

                loc1 = new TOrd(centerGSC.x+x, centerGSC.y+y, 0);
                ssnGalaxy.GSCtoGYC(loc1, loc2);
                print(" ");
                String status, stat;
                
                // Reads the sector's "detail" status, which defaults to "uncharted" when nothing
                // is stored: "charted" shows X, "subsectors" shows x, "named" shows o, and
                // anything else shows a dot.
                status = ssnManager.getSectorData(loc2, "detail",
                                                  "uncharted");
                if ("charted".equals(status)) {
                    stat = "X";
                } else if ("subsectors".equals(status)) {
                    stat = "x";
                } else if ("named".equals(status)) {
                    stat = "o";
                } else {
                    stat = ".";
                }
                printReference("sector", "ssnSector", loc1, 
                    ssnGalaxy.sSecName(loc2),
                    stat);
            }
            println("");
        }
        println("</pre>");
        println("<hr>");
        addNoteForm();
        endBody();
        println("</html>");
    }
    
    /**
     * Prints the atmosphere rows. When ssnTwsAtmos is "dn", it shows the bold code plus type,
     * taint, pressure and temperature, with a link that sets the field to "up". Otherwise it shows
     * one row with a link that sets it to "dn". The link carries only this section's field, the
     * world and the hex, so any other open section closes on the next page.
     */
    void processWorldAtmos(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsAtmos)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsAtmos=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Atmosphere:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Atmos.sVal() + 
                " " + world.mw.Upp.Atmos.sValDesc());
            println("</b></td></tr>");
            
            println("<tr><td></td><td align=\"right\">Type:</td>" +
                    "<td align=\"left\">" + world.sAtType() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Taint:</td>" +
                    "<td align=\"left\">" + world.sAtTaint() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Pressure:</td>" +
                    "<td align=\"left\">" + world.Press + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Temperature:</td>" +
                    "<td align=\"left\">" + world.sTemp() + 
                    "</td></tr>");
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsAtmos=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Atmosphere:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Atmos.sVal() + 
                " " + world.mw.Upp.Atmos.sValDesc());
            println("</td></tr>");
        }
    }
    
    /**
     * Prints the government rows, opened by ssnTwsGov="dn". Up to three levels of organisation are
     * listed, then the religious-view rows, and the closed form is a single summary row with a
     * link that opens it.
     */
    void processWorldGov(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsGov)) {
            int i;
            
            println("<tr><td>");
            printReference("world",
                           "ssnTwsGov=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Government:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Gov.sVal() + 
                " " + world.mw.Upp.Gov.sValDesc());
            println("</b></td></tr>");
            
            // Stops at the first level whose GovOrg is 0, so a world with only a primary
            // organisation prints one row.
            for (i = 0; i < 3; i++) {
                if (world.GovOrg[i] == 0) {
                    break;
                }
                
                print("<tr>" +
                      "<td></td>" +
                      "<td align=\"right\">");
                if (i == 0) {
                    print("Primary");
                } else if (i == 1) {
                    print("Secondary");
                } else {
                    print("Tiertiary");
                }
                print(":</td>" +
                      "<td align=\"left\">");
                print(TBodyWorld.sGovOrg(world.GovOrg[i]));
                print(", ");
                // GovBranch is a bit mask checked at bits 1, 2 and 4, and each set bit appends its
                // branch text with no separator. For example, a value of 5 prints branch 1 then
                // branch 4.
                if ((world.GovBranch[i] & 1) != 0) {
                    print(TBodyWorld.sGovBranch(1));
                }
                if ((world.GovBranch[i] & 2) != 0) {
                    print(TBodyWorld.sGovBranch(2));
                }
                if ((world.GovBranch[i] & 4) != 0) {
                    print(TBodyWorld.sGovBranch(4));
                }

                println("</td></tr>");
            }

            println("<tr><td></td><td align=\"left\" colspan=\"2\">Religious Views:</td></tr>");
            println("<tr><td></td><td align=\"right\">God View:</td>" +
                    "<td align=\"left\">" + world.sGodView() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Spiritual Aim:</td>" +
                    "<td align=\"left\">" + world.sSpiritualAim() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Devotion Required:</td>" +
                    "<td align=\"left\">" + world.sDevotionRequired() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Religious Organization:</td>" +
                    "<td align=\"left\">" + world.sReligiousOrganisation() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Liturgical Formality:</td>" +
                    "<td align=\"left\">" + world.sLiturgicalFormality() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Missionary Fervour:</td>" +
                    "<td align=\"left\">" + world.sMissionaryFervour() + 
                    "</td></tr>");
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsGov=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Government:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Gov.sVal() + 
                " " + world.mw.Upp.Gov.sValDesc());
            println("</td></tr>");
        }
    }
    
    /**
     * Prints the hydrosphere rows, opened by ssnTwsHydro="dn": water cover, taint, plates,
     * volcanoes, the four labelled landform counts and the resource ratings. The closed form is
     * one summary row.
     */
    void processWorldHydro(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsHydro)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsHydro=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Hydrosphere:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Hydro.sVal() + 
                " " + world.mw.Upp.Hydro.sValDesc());
            println("</b></td></tr>");
            
            println("<tr><td></td><td align=\"right\">Water Cover:</td>" +
                    "<td align=\"left\">" + world.sWaterPC() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Taint:</td>" +
                    "<td align=\"left\">" + world.sHyTaint() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Tectonic Plates:</td>" +
                    "<td align=\"left\">" + world.snPlates() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Volcanos:</td>" +
                    "<td align=\"left\">" + world.snVolc() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">" + world.sMajName() + ":</td>" +
                    "<td align=\"left\">" + world.sMaj() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">" + world.sMinName() + ":</td>" +
                    "<td align=\"left\">" + world.sMin() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">" + world.sIslName() + ":</td>" +
                    "<td align=\"left\">" + world.sIsl() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">" + world.sArchName() + ":</td>" +
                    "<td align=\"left\">" + world.sArch() + 
                    "</td></tr>");
            
            println("<tr><td></td><td align=\"left\" colspan=\"2\">Natural Resources:</td></tr>");
            // The resource rows are grouped by kind rather than by index, so the cResource indices
            // come out of order: Life uses 16, Agroproducts 5 comes after Metals 6 and Non-Metals
            // 7, and Consumables 10 follows Weapons 11. Changing a row's label means keeping its
            // index.
            println("<tr><td></td><td align=\"right\">Agricultural:</td>" +
                    "<td align=\"left\">" + world.cResource(0) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Life:</td>" +
                    "<td align=\"left\">" + world.cResource(16) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Ores:</td>" +
                    "<td align=\"left\">" + world.cResource(1) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Radioactives:</td>" +
                    "<td align=\"left\">" + world.cResource(2) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Crystals:</td>" +
                    "<td align=\"left\">" + world.cResource(3) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Compounds:</td>" +
                    "<td align=\"left\">" + world.cResource(4) +
                    "</td></tr>");
            
            println("<tr><td></td><td align=\"left\" colspan=\"2\">Processed Resources:</td></tr>");
            println("<tr><td></td><td align=\"right\">Metals:</td>" +
                    "<td align=\"left\">" + world.cResource(6) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Non-Metals:</td>" +
                    "<td align=\"left\">" + world.cResource(7) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Agroproducts:</td>" +
                    "<td align=\"left\">" + world.cResource(5) +
                    "</td></tr>");
            
            println("<tr><td></td><td align=\"left\" colspan=\"2\">Manufactured Goods:</td></tr>");
            println("<tr><td></td><td align=\"right\">Parts:</td>" +
                    "<td align=\"left\">" + world.cResource(8) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Durables:</td>" +
                    "<td align=\"left\">" + world.cResource(9) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Weapons:</td>" +
                    "<td align=\"left\">" + world.cResource(11) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Consumables:</td>" +
                    "<td align=\"left\">" + world.cResource(10) +
                    "</td></tr>");
            
            println("<tr><td></td><td align=\"left\" colspan=\"2\">Information:</td></tr>");
            println("<tr><td></td><td align=\"right\">Recordings:</td>" +
                    "<td align=\"left\">" + world.cResource(12) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Artforms:</td>" +
                    "<td align=\"left\">" + world.cResource(13) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Documents:</td>" +
                    "<td align=\"left\">" + world.cResource(15) +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Software:</td>" +
                    "<td align=\"left\">" + world.cResource(14) +
                    "</td></tr>");
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsHydro=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Hydrosphere:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Hydro.sVal() + 
                " " + world.mw.Upp.Hydro.sValDesc());
            println("</td></tr>");
        }
    }
    
    /**
     * Prints the law rows, opened by ssnTwsLaw="dn": the overall level, then value and description
     * for weapons, trade, criminal, civil and personal freedom, plus uniformity as a value only.
     * The closed form is one summary row.
     */
    void processWorldLaw(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsLaw)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsLaw=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Overall Law:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Law.sVal() + 
                " " + world.mw.Upp.Law.sValDesc());
            println("</b></td></tr>");
            
            println("<tr><td></td><td align=\"right\">Weapons:</td>" +
                    "<td align=\"left\">" + world.slWeapVal() + " " +
                    world.slWeapDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Trade:</td>" +
                    "<td align=\"left\">" + world.slTradeVal() + " " +
                    world.slTradeDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Criminal:</td>" +
                    "<td align=\"left\">" + world.slCrimVal() + " " +
                    world.slCrimDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Civil:</td>" +
                    "<td align=\"left\">" + world.slCiviVal() + " " +
                    world.slCiviDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Personal Freedom:</td>" +
                    "<td align=\"left\">" + world.slFreeVal() + " " +
                    world.slFreeDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Uniformity:</td>" +
                    "<td align=\"left\">" + world.slUnifVal() + 
                    "</td></tr>");
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsLaw=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Law:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Law.sVal() + 
                " " + world.mw.Upp.Law.sValDesc());
            println("</td></tr>");
        }
    }
    
    /**
     * Prints the population rows, opened by ssnTwsPop="dn": the total, any big cities, the
     * non-zero population levels, three attitude ratings and six customs. The closed form is one
     * summary row.
     */
    void processWorldPop(TBodyWorld world, TOrd loc) {
        String custom;
        
        if ("dn".equals(ssnTwsPop)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsPop=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Population:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Pop.sVal() + 
                " " + world.mw.Upp.Pop.sValDesc());
            println("</b></td></tr>");
            
            println("<tr><td></td><td align=\"right\">Total Population:</td>" +
                    "<td align=\"left\">" + world.sTotalPop() + 
                    "</td></tr>");
            if (world.cities != null) {
                TCity city;

                println("<tr><td></td><td align=\"right\">Big Cities:</td>" +
                        "<td align=\"left\">");
                // Follows the city list through next, putting a break between cities but not after
                // the last one.
                for (city = world.cities; city != null; city = city.next) {
                    print(city.toString());
                    if (city.next != null) {
                        print("<br>");
                    }
                }
                println("</td></tr>");
            }
            // Covers population levels 2 to 6, i+2 for i from 0 to 4, and skips any level whose
            // count string is exactly "0".
            for (int i = 0; i < 5; i++) {
                String pop = world.sPopN(i+2);
                if (!pop.equals("0")) {
                    println("<tr><td></td><td align=\"right\">");
                    print(world.sPopNameN(i+2) + " " +
                            world.sPopSizeN(i+2));
                    print("</td><td align=\"left\">" + pop + 
                            "</td></tr>");
                }
            }
            println("<tr><td></td><td align=\"right\">Progressiveness:</td>" +
                    "<td align=\"left\">" + world.sProgressiveness() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Aggressiveness:</td>" +
                    "<td align=\"left\">" + world.sAggressiveness() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Extensiveness:</td>" +
                    "<td align=\"left\">" + world.sExtensiveness() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"left\" colspan=\"2\">Local customs:</td></tr>");
            for (int i = 0; i < 6; i++) {
                custom = world.sCustoms(i);
                println("<tr><td></td><td></td><td align=\"left\">" + custom + 
                        "</td></tr>");
            }
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsPop=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Population:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Pop.sVal() + 
                " " + world.mw.Upp.Pop.sValDesc());
            println("</td></tr>");
        }
    }
    
    /**
     * Prints the starport rows. When opened by ssnTwsPort="dn", it also draws the world's surface
     * as three maps built from one hex grid: cover icons, elevation greys, and plate colours when
     * there is more than one plate. The closed form is one summary row.
     */
    void processWorldPort(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsPort)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsPort=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Port:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Port.sVal() + 
                " " + world.mw.Upp.Port.sValDesc());
            println("</b></td></tr>");
            
            TMap m = world.getSurface();
            Dimension d = m.size();
            // The grid is height rows by width columns, matching the surface size. gridHexes fills
            // it, and cells it leaves null are drawn as blank cover or unshaded cells.
            THex[][] pl = new THex[d.height][d.width];
            
            m.gridHexes(pl);

            println("<tr><td colspan=\"3\">Cover:<br><pre>");
            for (int j = 0; j < pl.length; j++) {
                for (int k = 0; k < pl[j].length; k++) {
                    if (pl[j][k] != null) {
                        // The maps read different slots of each hex: val[3] for cover, val[2] for
                        // elevation and val[1] for plate.
                        printCoverMap(pl[j][k].val[3]);
                    } else {
                        printCoverMap(-1);
                    }
                }
                println("");
            }
            println("</pre></td></tr>");

            println("<tr><td colspan=\"3\">Elevation:<br>" + 
                    "<table>");
            for (int j = 0; j < pl.length; j++) {
                print("<tr>");
                for (int k = 0; k < pl[j].length; k++) {
                    if (pl[j][k] != null) {
                        printElevMap(pl[j][k].val[2]);
                    } else {
                        printElevMap(-999);
                    }
                }
                println("</tr>");
            }
            println("</table></td></tr>");
            // With a single plate every cell would have the same colour, so that map is only drawn
            // when nPlates is over 1.
            if (world.nPlates > 1) {
                println("<tr><td colspan=\"3\">Tectonic Plates:<br>" + 
                        "<table>");
                for (int j = 0; j < pl.length; j++) {
                    print("<tr>");
                    for (int k = 0; k < pl[j].length; k++) {
                        if (pl[j][k] != null) {
                            printPlateMap(pl[j][k].val[1]);
                        } else {
                            printPlateMap(-999);
                        }
                    }
                    println("</tr>");
                }
                println("</table></td></tr>");
            }
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsPort=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Port:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Port.sVal() + 
                " " + world.mw.Upp.Port.sValDesc());
            println("</td></tr>");
        }				
    }	
    
    /**
     * Prints the size rows, opened by ssnTwsSize="dn": gravity, diameter, core, density, mass,
     * rotation and seismic stress. The closed form is one summary row.
     */
    void processWorldSize(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsSize)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsSize=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>Size:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Size.sVal() + 
                " " + world.mw.Upp.Size.sValDesc());
            println("</b></td></tr>");
            
            println("<tr><td></td><td align=\"right\">Gravity:</td>" +
                    "<td align=\"left\">" + world.sGrav() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Diameter:</td>" +
                    "<td align=\"left\">" + world.sDiameter() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Core:</td>" +
                    "<td align=\"left\">" + world.sCore() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Density:</td>" +
                    "<td align=\"left\">" + world.sDensity() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Mass:</td>" +
                    "<td align=\"left\">" + world.sMass() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Rotational Period:</td>" +
                    "<td align=\"left\">" + world.sYear() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Seismic Stress:</td>" +
                    "<td align=\"left\">" + world.sStress() + 
                    "</td></tr>");
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsSize=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Size:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Size.sVal() + 
                " " + world.mw.Upp.Size.sValDesc());
            println("</td></tr>");
        }				
    }
    
    /**
     * Prints the technology rows, opened by ssnTwsTech="dn": the high common level, then value and
     * description for eleven specific fields. The closed form is one summary row.
     */
    void processWorldTech(TBodyWorld world, TOrd loc) {
        if ("dn".equals(ssnTwsTech)) {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsTech=up" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null,
                 image("tws_dn.gif"));
            println("</td><td align=\"right\"><b>High Common Tech Level:</b></td>");
            println("<td align=\"left\"><b>" + world.mw.Upp.Tech.sVal() + 
                " " + world.mw.Upp.Tech.sValDesc());
            println("</b></td></tr>");
            
            println("<tr><td></td><td align=\"right\">Low Common:</td>" +
                    "<td align=\"left\">" + world.stLowVal() + " "+
                    world.stLowDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Energy:</td>" +
                    "<td align=\"left\">" + world.stEnergyVal() + " "+
                    world.stEnergyDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Robotic:</td>" +
                    "<td align=\"left\">" + world.stRobotVal() + " "+
                    world.stRobotDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Commo:</td>" +
                    "<td align=\"left\">" + world.stCommoVal() + " "+
                    world.stCommoDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Medical:</td>" +
                    "<td align=\"left\">" + world.stMedVal() + " "+
                    world.stMedDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Environmental:</td>" +
                    "<td align=\"left\">" + world.stEnvVal() + " "+
                    world.stEnvDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Land:</td>" +
                    "<td align=\"left\">" + world.stLandVal() + " "+
                    world.stLandDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Water:</td>" +
                    "<td align=\"left\">" + world.stWaterVal() + " "+
                    world.stWaterDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Air:</td>" +
                    "<td align=\"left\">" + world.stAirVal() + " "+
                    world.stAirDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Space:</td>" +
                    "<td align=\"left\">" + world.stSpaceVal() + " "+
                    world.stSpaceDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Personal Military:</td>" +
                    "<td align=\"left\">" + world.stPMilVal() + " "+
                    world.stPMilDesc() +
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Heavy Military:</td>" +
                    "<td align=\"left\">" + world.stHMilVal() + " "+
                    world.stHMilDesc() +
                    "</td></tr>");
        } else {
            println("<tr><td>");
            printReference("world",
                           "ssnTwsTech=dn" +
                           "&ssnWorld=" + ident(world) + 
                           "&ssnHex", loc, null, image("tws_up.gif"));
            println("</td><td align=\"right\">Tech Level:</td>");
            println("<td align=\"left\">" + world.mw.Upp.Tech.sVal() + 
                " " + world.mw.Upp.Tech.sValDesc());
            println("</td></tr>");
        }				
    }	
    
    /**
     * Shows one body. It looks up the system from ssnHex and the body from ssnWorld, prints the
     * breadcrumb and links to related bodies, then a table chosen by the body's type. This view
     * neither loads nor shows notes.
     */
    void processWorldView() {
        TBody b;
        TOrd loc, sectorGSC;
        
        if ((ssnHex == null) || (ssnHex.length() == 0)) {
            ssnHex = "0,0";
        }
        
        loc = new TOrd(ssnHex);
        sectorGSC = new TOrd();
        ssnGalaxy.GYCtoGSC(loc, sectorGSC);
        TSystem s = ssnGalaxy.sysGenerate(loc);
        // The system is regenerated from its coordinate, and findBody falls back to the root body,
        // so a stale or missing ssnWorld still gives a page.
        b = findBody(s, ssnWorld); 

        printHeader(b.sName());
        beginBody();
        println("<h3>");
        printReference("universe", "ssnSector", sectorGSC, null,
             "Sector Map");
        println(" : ");
        printReference("sector", "ssnSector", sectorGSC, null,
             ssnGalaxy.sSecName(loc));
        println(" : ");
        printReference("subsector", "ssnSubsector", loc, null,
             ssnGalaxy.sSubName(loc));
        println(" : ");
        printReference("system", "ssnHex", loc, null,
             s.sName());
        println(" :</h3>");
        println("<h1>" + b.sName() + "</h1>");
        println("<h3>");
        printReference("guniverse", "ssnSector", sectorGSC, null,
             image("g_galaxy.gif"));
        println(" : ");
        printReference("sector", "ssnSector", sectorGSC, null,
             image("g_sector.gif"));
        println(" : ");
        printReference("subsector", "ssnSubsector", loc, null,
             image("g_sub.gif"));
        println(" : ");
        printReference("system", "ssnHex", loc, null,
             image("g_sys.gif"));
        println(" : ");
        println(toVilani(b.sName()));
        println("</h3>");
        println("<hr>");
        // Each related body that is non-null (P, I, O, C) gets a link built like the system
        // view's, with its name in ssnWorld and the same hex.
        if (b.P != null) {
            print(" Parent: ");
            printReference("world", "ssnWorld=" + ident(b.P) +
                 "&ssnHex", loc, null, b.P.sName());
        }
        if (b.I != null) {
            print(" Inner: ");
            printReference("world", "ssnWorld=" + ident(b.I) +
                 "&ssnHex", loc, null, b.I.sName());
        }
        if (b.O != null) {
            print(" Outer: ");
            printReference("world", "ssnWorld=" + ident(b.O) +
                 "&ssnHex", loc, null, b.O.sName());
        }
        if (b.C != null) {
            print(" Child: ");
            printReference("world", "ssnWorld=" + ident(b.C) +
                 "&ssnHex", loc, null, b.C.sName());
        }
        println("<hr>");
        println("<table border=\"0\">");
        // The instanceof tests run in order and the first match wins. A body matching none of the
        // four types gets an empty table.
        if (b instanceof TBodyStar) {
            TBodyStar b1;
            
            b1 = (TBodyStar)b;
            println("<tr><td align=\"left\" colspan=\"2\"><b>Stellar Attributes:</b></td></tr>");
            println("<tr><td align=\"right\">Type:</td><td align=\"left\">" + b1.sType() +
                    "</td></tr>");
            println("<tr><td align=\"right\">Class:</td><td align=\"left\">" + b1.sClass() +
                    "</td></tr>");
            println("<tr><td align=\"right\">Luminosity:</td><td align=\"left\">" + b1.Luminosity() +
                    "</td></tr>");
            println("<tr><td align=\"right\">Habitable Zone:</td><td align=\"left\">" + b1.Inner +
                    "-" + b1.Outer + "</td></tr>");

            println("<tr><td align=\"left\" colspan=\"2\"><b>Orbital Attributes:</b></td></tr>");
            println("<tr><td align=\"right\">Orbit:</td>" +
                    "<td align=\"left\">" + b1.sOrbit() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Orbital Radius:</td>" +
                    "<td align=\"left\">" + 
                    TObject.sDistance(b1.OrbitalRadius) + "</td></tr>");
            println("<tr><td align=\"right\">Tilt:</td>" +
                    "<td align=\"left\">" + b1.sTilt() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Eccentricity:</td>" +
                    "<td align=\"left\">" + b1.sEccen() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Orbital Period:</td>" +
                    "<td align=\"left\">" + b1.sSolarYear() + 
                    "</td></tr>");

            println("<tr><td align=\"left\" colspan=\"2\"><b>Physical Attributes:" +
                    "</b></td></tr>");
            println("<tr><td align=\"right\">Density:</td>" +
                    "<td align=\"left\">" + b1.sDensity() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Diameter:</td>" +
                    "<td align=\"left\">" + b1.sDiameter() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Gravity:</td>" +
                    "<td align=\"left\">" + b1.sGrav() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Mass:</td>" +
                    "<td align=\"left\">" + b1.sMass() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Rotational Period:</td>" +
                    "<td align=\"left\">" + b1.sYear() + 
                    "</td></tr>");
        } else if (b instanceof TBodyGiant) {
            TBodyGiant b1;
            
            b1 = (TBodyGiant)b;
            
            println("<tr><td align=\"left\" colspan=\"2\"><b>Gas Giant Attributes:" +
                    "</b></td></tr>");
            println("<tr><td align=\"right\">Size:</td>" +
                    "<td align=\"left\">" + b1.sMisc() + 
                    "</td></tr>");
            
            println("<tr><td align=\"left\" colspan=\"2\"><b>Orbital Attributes:" +
                    "</b></td></tr>");
            println("<tr><td align=\"right\">Orbit:</td>" +
                    "<td align=\"left\">" + b1.sOrbit() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Orbital Radius:</td>" +
                    "<td align=\"left\">" + 
                    TObject.sDistance(b1.OrbitalRadius) + "</td></tr>");
            println("<tr><td align=\"right\">Tilt:</td>" +
                    "<td align=\"left\">" + b1.sTilt() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Eccentricity:</td>" +
                    "<td align=\"left\">" + b1.sEccen() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Orbital Period:</td>" +
                    "<td align=\"left\">" + b1.sSolarYear() + 
                    "</td></tr>");

            println("<tr><td align=\"left\" colspan=\"2\"><b>Physical Attributes:" +
                    "</b></td></tr>");
            println("<tr><td align=\"right\">Density:</td>" +
                    "<td align=\"left\">" + b1.sDensity() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Diameter:</td>" +
                    "<td align=\"left\">" + b1.sDiameter() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Gravity:</td>" +
                    "<td align=\"left\">" + b1.sGrav() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Mass:</td>" +
                    "<td align=\"left\">" + b1.sMass() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Rotational Period:</td>" +
                    "<td align=\"left\">" + b1.sYear() + 
                    "</td></tr>");
        } else if (b instanceof TBodyToids) {
            TBodyToids b1;
            
            b1 = (TBodyToids)b;
            // Belt bodies show the main world's UWP and its individual codes as plain rows, with
            // no expandable sections.
            println("<tr><td align=\"right\">UWP:</td><td align=\"left\">" +
                b1.mw.Upp.sUPP() + "</td></tr>");
            println("<tr><td align=\"right\">Starport:</td><td align=\"left\">" +
                b1.mw.Upp.Port.sVal() + " " + 
                b1.mw.Upp.Port.sValDesc() +
                "</td></tr>");
            println("<tr><td align=\"right\">Population:</td><td align=\"left\">" +
                b1.mw.Upp.Pop.sVal() + " " + 
                b1.mw.Upp.Pop.sValDesc() +
                "</td></tr>");
            println("<tr><td align=\"right\">Government:</td><td align=\"left\">" +
                b1.mw.Upp.Gov.sVal() + " " + 
                b1.mw.Upp.Gov.sValDesc() +
                "</td></tr>");
            println("<tr><td align=\"right\">Law Level:</td><td align=\"left\">" +
                b1.mw.Upp.Law.sVal() + " " + 
                b1.mw.Upp.Law.sValDesc() +
                "</td></tr>");
            println("<tr><td align=\"right\">Tech Level:</td><td align=\"left\">" +
                b1.mw.Upp.Tech.sVal() + " " + 
                b1.mw.Upp.Tech.sValDesc() +
                "</td></tr>");
            
            println("<tr><td align=\"left\" colspan=\"2\"><b>Planetoid Attributes:" +
                    "</b></td></tr>");
            // Spread shows the Diameter field, formatted as a distance, followed by the maximum
            // diameter.
            println("<tr><td align=\"right\">Spread:</td>" +
                    "<td align=\"left\">" + TObject.sDistance(b1.Diameter) + 
                    "/" + b1.sMaxDiam() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Zones:</td>" +
                    "<td align=\"left\">" + b1.sZones() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Width:</td>" +
                    "<td align=\"left\">" + b1.sWidth() + 
                    "</td></tr>");
            
            println("<tr><td align=\"left\" colspan=\"2\"><b>Orbital Attributes:" +
                    "</b></td></tr>");
            println("<tr><td align=\"right\">Orbit:</td>" +
                    "<td align=\"left\">" + b1.sOrbit() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Orbital Radius:</td>" +
                    "<td align=\"left\">" + 
                    TObject.sDistance(b1.OrbitalRadius) + "</td></tr>");
            println("<tr><td align=\"right\">Tilt:</td>" +
                    "<td align=\"left\">" + b1.sTilt() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Eccentricity:</td>" +
                    "<td align=\"left\">" + b1.sEccen() + 
                    "</td></tr>");
            println("<tr><td align=\"right\">Average Orbital Period:</td>" +
                    "<td align=\"left\">" + b1.sSolarYear() + 
                    "</td></tr>");
        } else if (b instanceof TBodyWorld) {
            TBodyWorld b1;

            b1 = (TBodyWorld)b;
            // Ordinary worlds get the UWP row and then the eight expandable sections in UWP order.
            // Each section reads only its own ssnTws field, so any mix of them can be open at
            // once.
            println("<tr><td align=\"right\">UWP:</td><td align=\"left\">" +
                    b1.mw.Upp.sUPP() + "</td></tr>");

            processWorldPort(b1, loc);
            processWorldSize(b1, loc);
            processWorldAtmos(b1, loc);
            processWorldHydro(b1, loc);
            processWorldPop(b1, loc);
            processWorldGov(b1, loc);
            processWorldLaw(b1, loc);
            processWorldTech(b1, loc);
            
            println("<tr><td></td><td align=\"left\" colspan=\"2\"><b>Orbital Attributes:" +
                    "</b></td></tr>");
            println("<tr><td></td><td align=\"right\">Orbit:</td>" +
                    "<td align=\"left\">" + b1.sOrbit() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Orbital Radius:</td>" +
                    "<td align=\"left\">" + 
                    TObject.sDistance(b1.OrbitalRadius) + "</td></tr>");
            println("<tr><td></td><td align=\"right\">Tilt:</td>" +
                    "<td align=\"left\">" + b1.sTilt() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Eccentricity:</td>" +
                    "<td align=\"left\">" + b1.sEccen() + 
                    "</td></tr>");
            println("<tr><td></td><td align=\"right\">Orbital Period:</td>" +
                    "<td align=\"left\">" + b1.sSolarYear() + 
                    "</td></tr>");
        }
        println("</table>");
        endBody();
        println("</html>");
    }
    
    /**
     * Returns toIdent's two-character name plus ".gif" when that file exists in ssnImageDir,
     * otherwise "XX.gif". The fallback is the same name toIdent gives for out-of-range sectors, so
     * missing pictures and off-map sectors look the same.
     */
    String sectorImage(TOrd gsc) {
        String name;
        
        name = toIdent(gsc) + ".gif";
        if (!(new File(ssnImageDir, name)).exists()) {
            name = "XX.gif";
        }
        
        return name;
    }
    
    /**
     * Runs the base setup first and then caches the request URI. printReference prefixes every
     * link with uri, so this has to run before any view is rendered.
     */
    @Override
	protected void setupProperties() {
        super.setupProperties();
        uri = req.getRequestURI();
    }
    
    /**
     * Builds a hex cell's content: the hex number, a terrain icon, and the system name in small
     * type. A size value of 0 picks the first icon, a hydrographic value of 1 or less picks the
     * second, and anything else the third. Population sets the name's case: 10 or more turns
     * "Alpha" into "ALPHA", 2 or less into "alpha", and anything between leaves it as is.
     */
    String systemHex(TSystem s) {
        StringBuffer sb;
        
        sb = new StringBuffer();
        sb.append("<font size=\"-2\">");
        sb.append(s.sHex());
        sb.append("<br>");
        sb.append("<img src=\"");
        sb.append(ssnImageUrl);
        if (s.mw.Upp.Size.iVal() == 0) {
            sb.append("hex_as.gif");
        } else if (s.mw.Upp.Hydro.iVal() <= 1) {
            sb.append("hex_dw.gif");
        } else {
            sb.append("hex_ww.gif");
        }
        sb.append("\" border=\"0\">");
        
        sb.append("<br>");
        if (s.mw.Upp.Pop.iVal() >= 10) {
            sb.append(s.sName().toUpperCase());
        } else if (s.mw.Upp.Pop.iVal() <= 2) {
            sb.append(s.sName().toLowerCase());
        } else {
            sb.append(s.sName());
        }
        sb.append("</font>");
        
        return sb.toString();
    }
    
    /**
     * Maps a sector coordinate to a two-character name, with the row character first, or "XX" when
     * either axis is outside the ident strings. For example, (0,0) gives spx=11 and spy=10, so the
     * result is yIdent's 'f' followed by xIdent's 'G', which makes "fG".
     */
    String toIdent(TOrd gsc)
    {
        int spx, spy;
        
        // sector -11,-10 maps to the first ident characters
        spx = (int)gsc.x + 11;
        spy = (int)gsc.y + 10;
        // Coordinates are cast to int before offsetting, and the range checks then keep substring
        // inside both strings.
        if ((spx < 0) || (spx >= xIdent.length())) {
            return "XX";
        }
        if ((spy < 0) || (spy >= yIdent.length())) {
            return "XX";
        }
        
        return yIdent.substring(spy, spy+1) + xIdent.substring(spx, spx+1);
    }

    /**
     * Turns text into a row of letter images: it lowercases, maps each letter a to z to
     * "v"+letter+".gif", maps spaces to v_.gif, and drops everything else. For example, "Ab 1"
     * gives va.gif, vb.gif and v_.gif, and the digit disappears.
     */
    String toVilani(String s) {
        StringBuffer sb;
        char[] ch;

        sb = new StringBuffer();
        ch = s.toLowerCase().toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if ((ch[i] >= 'a') && (ch[i] <= 'z')) {
                sb.append("<img src=\"");
                sb.append(ssnImageUrl);
                sb.append("v");
                sb.append(ch[i]);
                sb.append(".gif\">");
            } else if (ch[i] == ' ') {
                // Spaces go through image(), so they get border="0", but the letter images are
                // written directly without it.
                sb.append(image("v_.gif"));
            }
        }

        return sb.toString();
    }
}
