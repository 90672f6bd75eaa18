/*
 * Keeps the global registry of loaded tables and the shared random generator, seeded once when the
 * class loads, and provides a command-line driver. Arguments are handled left to right, so options
 * such as -n and -o affect only the table names that follow them. Each name is looked up or loaded
 * through findTable, then rolled either a fixed number of times or interactively.
 */
package ttg.table;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import ttg.TRand;

public class Tables
{
    public static Vector tables = new Vector();
    public static TRand rnd = new TRand();

    static {
	rnd.sRand();
    }
    static boolean debug = false;

    public static void debug(String string)
    {
	if (debug)
	    System.out.println(string);
    }

    static Table findTable(File file)
    {
	return findTable(file.toString());
    }

    /**
     * Matches on the string form of each Table's name, ignoring case. An unmatched name loads a
     * new Table, whose constructor adds it to tables, so the next lookup finds it.
     */
    static Table findTable(String string)
    {
	debug("Finding " + string);

	Enumeration e = tables.elements();
	while (e.hasMoreElements()) {
	    Table a = (Table) e.nextElement();

	    if (a.name.toString().equalsIgnoreCase(string))
		return a;
	}
	return new Table(string);
    }

    public static void main(String[] arg)
    {
	int nm = -1;
	FileWriter opf = null;
	String rol;

	for (int i = 0; i < arg.length; i++) {
	    if (arg[i].startsWith("+d"))
		debug = true;
	    else if (arg[i].startsWith("-d"))
		debug = false;
	    else if (arg[i].startsWith("-n")) {
		// -n0 or a negative count selects interactive mode for the tables that follow.
		nm = Integer.parseInt(arg[i].substring(2));
	    } else if (arg[i].startsWith("-o")) {
		try {
		    if (opf != null)
			opf.close();
		    // Only one output file is open at a time; a later -o closes the earlier one.
		    opf = new FileWriter(arg[i].substring(2));
		} catch (IOException ee) {
		    System.out.println(ee.toString());
		}
	    } else if (arg[i].startsWith("-?")) {
		System.out.println("-d debug off");
		System.out.println("+d debug on");
		System.out.println("-n<num> number to do");
		System.out.println("-o< file> output to file");
	    } else {
		Table x = findTable(arg[i]);

		if (nm > 0) {
		    for (int j = 0; j < nm; j++) {
			rol = x.roll();
			if (opf != null) {
			    try {
				opf.write(rol + "\r\n");
			    } catch (IOException ee) {
				System.out.println(ee.toString());
			    }
			}
			System.out.println(rol);
		    }
		} else {
		    int opq = 0;

		    rol = x.roll();
		    System.out.println(rol);
		    if (opf != null) {
			try {
			    opf.write(rol + "\r\n");
			} catch (IOException ee) {
			    System.out.println(ee.toString());
			}
		    }
		    // Each newline read from standard input rolls again, and other characters are ignored;
		    // '+' moves on to the next argument.
		    while (true) {
			try {
			    opq = System.in.read();
			} catch (IOException ee) {
			    System.exit(0);
			}
			// end of input stops the interactive rolling
			if (opq == '+' || opq == -1)
			    break;
			if (opq == '\n') {
			    rol = x.roll();
			    System.out.println(rol);
			    if (opf != null) {
				try {
				    opf.write(rol + "\r\n");
				} catch (IOException ee) {
				    System.out.println(ee.toString());
				}
			    }
			}
		    }
		}
	    }
	}
	if (opf != null)
	    try {
		opf.close();
	    } catch (IOException ee) {
	    }
    }
}
