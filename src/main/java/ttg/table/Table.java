/*
 * Holds one weighted random table. Each constructor first adds the instance to the shared
 * Tables.tables list, then loads lines from a file, a reader or a string array. Lines starting
 * with '#' or ':' supply the comment, and every other line becomes a TableEntry with a weight.
 * roll sums the weights, draws a position, and findNthEntry walks to the entry covering it, which
 * then expands its own text. One stream can hold several tables and lines can import others, so
 * loading one file may create and register more Table objects.
 */
package ttg.table;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

public class Table
{
    /**
     * TableEntry objects in file order; the order matters because findNthEntry assigns positions
     * cumulatively.
     */
    public Vector entries = new Vector();
    /**
     * Used to open the file and as the key that Tables.findTable matches ignoring case; its parent
     * directory is also where #FILE:, #IMPORT: and ~ references are resolved.
     */
    public File name;
    /**
     * Only the first comment line is kept; later ones are ignored.
     */
    public String comment;

    public Table()
    {
	Tables.tables.addElement(this);
    }

    public Table(String string)
    {
	this();
	Tables.debug("Loading " + string + ".");
	read(string);
    }

    public Table(String[] stringList)
    {
	this();
	read(stringList);
    }

    public Table(File file)
    {
	this();
	Tables.debug("Loading " + file + ".");
	read(file);
    }

    public Table(String name, Reader stream)
    {
	this();
	Tables.debug("Loading " + name + ".");
	this.name = new File(name);
	read(stream);
    }

    public Table(File name, Reader stream)
    {
	this();
	Tables.debug("Loading " + name + ".");
	this.name = name;
	read(stream);
    }

    int countTotal()
    {
	int total = 0;
	Enumeration e = entries.elements();
	while (e.hasMoreElements())
	    total += ((TableEntry) e.nextElement()).chance;

	// A zero total means no entry can be picked, and roll would otherwise take a modulus by zero,
	// so the program stops here.
	if (total == 0) {
	    System.err.println(toString() + " has no elements!");
	    System.exit(0);
	}

	return total;
    }

    /**
     * Positions run from 1 to the total weight: with weights 3 and 5, n of 1 to 3 picks the first
     * entry and 4 to 8 the second (for n = 4, 4-3=1, then 1-5=-4). An n above the total returns
     * null.
     */
    TableEntry findNthEntry(int n)
    {
	Enumeration e = entries.elements();
	int rolled = n;
	while (e.hasMoreElements()) {
	    TableEntry te = (TableEntry) e.nextElement();

	    n -= te.chance;
	    if (n <= 0)
		return te;
	}
	System.err.println("Fell off the end of " + toString() + " (rolled " + rolled + ")");
	return null;
    }

    /**
     * Tries the name as given, then with .tab, then with .tar, and repeats the three attempts
     * after the TABLE_PATH system property prefix, which is joined without a separator; returns
     * null if none opens.
     */
    private FileReader openName()
    {
	FileReader is = null;
	String n = name.toString();

	try {
	    is = new FileReader(n);
	} catch (FileNotFoundException fne) {
	    // Do Nothing
	}
	// With .tab appended?
	if (is != null)
	    return is;

	try {
	    is = new FileReader(n + ".tab");
	} catch (FileNotFoundException fne) {
	    // Do Nothing
	}
	// As .tar ball?
	if (is != null)
	    return is;

	try {
	    is = new FileReader(n + ".tar");
	} catch (FileNotFoundException fne) {
	    // Do Nothing
	}
	if (is != null)
	    return is;

	// Everywhere in the path
	String tabP = System.getProperty("TABLE_PATH", "C:\\My Documents\\src\\misc\\ttg\\table\\");

	try {
	    is = new FileReader(tabP + n);
	} catch (FileNotFoundException fne) {
	    // Do Nothing
	}
	// With .tab appended?
	if (is != null)
	    return is;
	try {
	    is = new FileReader(tabP + n + ".tab");
	} catch (FileNotFoundException fne) {
	    // Do Nothing
	}
	// As .tar ball?
	if (is != null)
	    return is;
	try {
	    is = new FileReader(tabP + n + ".tar");
	} catch (FileNotFoundException fne) {
	    // Do Nothing
	}
	if (is != null)
	    return is;

	return null;
    }

    void read()
    {
	FileReader is = openName();

	if (is == null) {
	    System.err.println("Can't open " + name);
	    return;
	}
	read(is);
	try {
	    is.close();
	} catch (IOException e) {
	}
    }

    public void read(File file)
    {
	name = file;
	read();
    }

    public void read(Reader stream)
    {
	BufferedReader dis = new BufferedReader(stream);

	try {
	    while (true) {
		String line = dis.readLine();

		// At end of stream readLine returns null, so startsWith throws NullPointerException, and
		// the catch below serves as the loop exit.
		if (line.startsWith("#FILE:")) {
		    // The rest of the stream belongs to another table
		    new Table(new File(name.getParent(), line.substring(6).trim()), dis);
		    // The new table consumes every remaining line, so none of them reach this one.
		    return;
		}

		// An #IMPORT: line still reaches readLine below, where its leading '#' can make it the
		// comment.
		if (line.startsWith("#IMPORT:"))
		    new Table(new File(name.getParent(), line.substring(8).trim()));

		// A trailing double backslash joins the next line directly; a single one joins it after a
		// CRLF line break; at the end of the file it joins nothing.
		while (line.endsWith("\\"))
		    if (line.endsWith("\\\\"))
			line = line.substring(0, line.length() - 2) + Objects.toString(dis.readLine(), "");
		    else
			line = line.substring(0, line.length() - 1) + "\r\n" + Objects.toString(dis.readLine(), "");

		readLine(line);
	    }
	} catch (java.io.IOException io) {
	} catch (java.lang.NullPointerException npe) {
	}
    }

    public void read(String string)
    {
	name = new File(string);
	read();
    }

    public void read(String[] stringList)
    {
	for (int i = 0; i < stringList.length; i++)
	    readLine(stringList[i]);
    }

    public void readLine(String string)
    {
	// A line without a colon still becomes an entry, with weight 0 and null text, so findNthEntry
	// never picks it for n of 1 or more.
	if (string.startsWith("#") || string.startsWith(":")) {
	    if (comment == null)
		comment = string.substring(1);
	} else
	    entries.addElement(new TableEntry(this, string));
    }

    public String roll()
    {
	int tot = countTotal();
	Tables.debug(tot + " elements");

	// findNthEntry counts from 1, so draw 1..tot.
	return roll(Tables.rnd.Rand() % tot + 1);
    }

    public String roll(int n)
    {
	Tables.debug("rolled " + n);
	TableEntry te = findNthEntry(n);
	Tables.debug("entry " + te.toString());

	return te.evaluate();
    }

    public String toString()
    {
	return name.toString() + ": " + comment;
    }
}
