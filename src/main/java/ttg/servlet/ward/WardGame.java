package ttg.servlet.ward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import ttg.ward.Ward;

/**
 * One game's settings. The static list of all games is read from and written to a single file;
 * each game's Ward state lives in its own ".ward" file beside it.
 */
public class WardGame implements Serializable {

    private String ssnIdent = "";
    private String ssnName = "";
    /**
     * Defaults: start one day from now, 30-minute turns, no turns run from 22:00 until 18:00.
     */
    private Long ssnStartDate = new Long((new Date()).getTime()+24*60*60*1000);
    private Integer ssnTurnIncr = new Integer(30);
    private Integer ssnTurnNum = new Integer(0);
    private Integer ssnEclipseStart = new Integer(22);
    private Integer ssnEclipseEnd = new Integer(18);

    /**
     * Transient fields are not stored in the list file; the game file path and cached Ward are
     * rebuilt after loading.
     */
    private transient File ssnGameFile;
    private transient Ward ssnGame;
    private transient long ssnLastRead;

    private static Vector items = null;
    private static String fileName;
    private static boolean changed;
    private static long fileLastRead;

    public void dump(PrintStream os) {
        os.println("Ident       : "+getIdent());
        os.println("Name        : "+getName());
        os.println("StartDate   : "+getStartDate());
        os.println("TurnIncr    : "+getTurnIncr());
        os.println("TurnNum     : "+getTurnNum());
        os.println("EclipseStart: "+getEclipseStart());
        os.println("EclipseEnd  : "+getEclipseEnd());
    }

    public static WardGame findItem(String ident) {
        if (items == null) return null;
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            WardGame g = (WardGame)e.nextElement();
            if (g.getIdent().equals(ident)) return g;
        }
        return null;
    }

    public Integer getEclipseEnd() {
        return ssnEclipseEnd;
    }

    public Integer getEclipseStart() {
        return ssnEclipseStart;
    }

    /**
     * The Ward is cached and read again whenever its file is newer than the last read, successful
     * or not. A missing or unreadable file yields a fresh Ward, kept until the file changes, and
     * that replacement is not written until saveGame runs.
     */
    public Ward getGame() {

	if (ssnGameFile == null) {
	    File listFile;

	    listFile = new File(fileName);
	    try {
                // If the canonical path cannot be found the raw path is used as is.
                listFile = new File(listFile.getCanonicalPath());
            } catch (java.io.IOException ioe) {
            }

	    ssnGameFile = new File(listFile.getParent(), getIdent()+".ward");
	}

	System.out.println("Last read: "+new Date(ssnLastRead));
	System.out.println("Last modified: "+new Date(ssnGameFile.lastModified()));
	if (ssnGameFile.lastModified() > ssnLastRead) ssnGame = null;
        if (ssnGame == null) {
            FileInputStream f = null;
            try {
		System.out.println("Reading from "+ssnGameFile);
                f = new FileInputStream(ssnGameFile);
                ObjectInputStream is = new ObjectInputStream(f);
                ssnGame = (Ward)is.readObject();
                f.close();
                ssnLastRead = ssnGameFile.lastModified();
            } catch (Exception e) {
                if (f != null) try { f.close(); } catch (IOException ioe) { }
                ssnGame = new Ward();
                ssnLastRead = ssnGameFile.lastModified();
            }
        }
        return ssnGame;
    }

    public String getIdent() {
        return ssnIdent;
    }

    /**
     * Needs loadItems to have run first; items is null before that.
     */
    public static WardGame[] getItems() {
        WardGame[] g = new WardGame[items.size()];
        items.copyInto(g);
        return g;
    }

    public String getName() {
        return ssnName;
    }

    /**
     * Steps from the start date one turn length at a time, counting only steps that land outside
     * the eclipse hours. With start 22 and end 6, a step landing at 23:00 or 03:00 does not count.
     * When start equals end, or no step of a whole day of steps can land outside the eclipse hours
     * (daily turns, or eight-hour turns whose three times of day all fall inside them), every step
     * counts.
     */
    public Date getNextTurnDate() {
        Date d;
        int i;

        d = new Date(ssnStartDate.longValue());
        if (ssnTurnNum.intValue() == 0) return d;
        int start = getEclipseStart();
        int end = getEclipseEnd();
        long incr = ssnTurnIncr.intValue()*60L*1000L;
        boolean outside = false;
        long k = 0;
        do {
            k += incr;
            outside |= !inEclipse(new Date(d.getTime()+k), start, end);
        } while (k % (24*60*60*1000L) != 0);
        if (!outside) end = start;
        for (i = ssnTurnNum.intValue(); i > 0; i--) {
            d = new Date(d.getTime()+incr);
            // turns falling inside the eclipse hours are skipped:
            // adding one back to i makes this step not count as a turn, so the loop runs one
            // step longer.
            if (inEclipse(d, start, end)) i++;
        }
        return d;
    }

    /** Whether a turn at d falls inside the eclipse hours from start to end. */
    static boolean inEclipse(Date d, int start, int end) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (start < end) {
            return (start <= hour) && (hour < end);
        } else if (start > end) {
            return (start <= hour) || (hour < end);
        }
        return false;
    }

    public Long getStartDate() {
        return ssnStartDate;
    }

    public Integer getTurnIncr() {
        return ssnTurnIncr;
    }

    public Integer getTurnNum() {
        return ssnTurnNum;
    }

    /**
     * Reloads only when the file changed since the last read, successful or not; any read failure,
     * including a missing file, leaves an empty list. The changed flag is always cleared.
     */
    public static void loadItems(String filename) {
        System.out.println("Loading "+filename);
        fileName = filename;
        File f = new File(fileName);
        if (f.lastModified() > fileLastRead) items = null;
        if (items != null) return;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            ObjectInputStream is = new ObjectInputStream(fis);
            items = (Vector)is.readObject();
            fis.close();
            fileLastRead = f.lastModified();
        } catch (Exception e) {
            if (fis != null) try { fis.close(); } catch (IOException ioe) { }
            items = new Vector();
            fileLastRead = f.lastModified();
	    e.printStackTrace();
        }
        changed = false;
    }

    public static void main(String argv[]) {
        if (argv.length == 0) {
            System.out.println("usage: WardGame < file>");
            System.exit(0);
        }
        loadItems(argv[0]);
        System.out.println(items.size()+" users.");
        for (int i = 0; i < items.size(); i++) {
            WardGame g = (WardGame)items.elementAt(i);
            System.out.println("Item "+(i+1)+":");
            g.dump(System.out);
            System.out.println();
        }
    }

    /**
     * Returns null when the identifier is in use. Otherwise the new game is added, its Ward
     * initialised and saved, and the list is marked changed for the next saveItems.
     */
    public static WardGame newItem(String ident) {
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            WardGame item = (WardGame)e.nextElement();
            if (item.getIdent().equals(ident)) return null;
        }
System.out.println("Creating new item.");
        WardGame g = new WardGame();
        items.addElement(g);
        g.setIdent(ident);
	g.getGame().init();
        g.saveGame();
        changed = true;
System.out.println("changed="+changed);
        return g;
    }

    /**
     * Does nothing when no Ward has been loaded, so only games opened in this process are written.
     */
    public void saveGame() {
	if (ssnGame == null) return;
        try {
	    System.out.println("Saving "+ssnGameFile);
            FileOutputStream fos = new FileOutputStream(ssnGameFile);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(ssnGame);
            os.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the list only when a setter or newItem changed it, then saves every loaded game's
     * Ward. changed is cleared before the Ward saves, and a Ward save failure does not set it
     * again.
     */
    public static void saveItems() {
        System.out.println("Saving " + fileName);
System.out.println("changed="+changed);
        if (items == null) System.out.println("No items.");
        if (!changed) System.out.println("No change.");
        if ((items == null) || (!changed)) return;
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(items);
            os.flush();
            fos.close();
            changed = false;
	    Enumeration e = items.elements();
	    while (e.hasMoreElements()) {
		WardGame g = (WardGame)e.nextElement();
		g.saveGame();
	    }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setEclipseEnd(Integer v) {
        // Each setter marks the list changed only when the new value differs; equals on the old
        // value means a null argument counts as a change rather than throwing.
        changed = changed || !ssnEclipseEnd.equals(v);
        ssnEclipseEnd = v;
    }

    public void setEclipseStart(Integer v) {
        changed = changed || !ssnEclipseStart.equals(v);
        ssnEclipseStart = v;
    }

    public void setIdent(String v) {
        changed = changed || !ssnIdent.equals(v);
        ssnIdent = v;
    }

    public void setName(String v) {
        changed = changed || !ssnName.equals(v);
        ssnName = v;
    }

    public void setStartDate(Long v) {
        changed = changed || !ssnStartDate.equals(v);
        ssnStartDate = v;
    }

    public void setTurnIncr(Integer v) {
        changed = changed || !ssnTurnIncr.equals(v);
        ssnTurnIncr = v;
    }

    public void setTurnNum(Integer v) {
        changed = changed || !ssnTurnNum.equals(v);
        ssnTurnNum = v;
    }

}
