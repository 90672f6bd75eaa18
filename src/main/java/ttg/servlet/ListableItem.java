/*
 * Keeps all items in one static Hashtable keyed by ident, which loadItems fills from a serialized
 * file and saveItems writes back. Creating an item gives it a random unused ident and registers
 * it. Creation, deleteItem, setIdent and setChanged raise the shared changed flag, and saveItems
 * only writes while that flag is set. loadItems has to run before items are created, listed or
 * saved.
 */
package ttg.servlet;

/**
 * An item with a unique ident, kept in a table that is stored in a file.
 */

public class ListableItem implements java.io.Serializable {

	/**
	 * Allocate a new ident.
	 */
	public ListableItem () {
		String lIdent;

		do {
			// Math.random() * 9999 truncates to 0 through 9998, and the loop draws again until the
			// ident is not already in the table.
			lIdent = String.valueOf ((int)(Math.random () * 9999));
		} while (items.get (lIdent) != null);

		System.out.println("Creating new item.");

		ssnIdent = lIdent;
		items.put (lIdent,this);
		changed = true;
	}

	public static boolean deleteItem (String aIdent) {
		// The flag is raised only when something was actually removed.
		boolean lDeleted = items.remove (aIdent) != null;
		changed = changed || lDeleted;
		return lDeleted;
	}
	public void dump (java.io.PrintStream aPrintStream) {
		aPrintStream.println("Ident       : "+getIdent ());
	}
	/**
	 * Return the item with the given ident, or null.
	 */
	public static ListableItem findItem (String aIdent) {
		// Before loadItems the table is null, so every lookup finds nothing.
		if (items == null) return null;
		return (ListableItem) items.get (aIdent);
	}
	/**
	 * <p>return the string that identifies this item uniquely.
	 */
	public String getIdent () {
		return ssnIdent;
	}
	public static java.util.Enumeration getItemEnumeration () {
		return items.elements ();
	}
	public static ListableItem [] getItems () {
		ListableItem [] lItems =
			new ListableItem [items.size ()];
		int lCount = 0;
		for (java.util.Enumeration lEnum =
				items.elements (); lEnum.hasMoreElements ();) {
			lItems [lCount++] = (ListableItem) lEnum.nextElement ();
		}
		return lItems;
	}
	public static void loadItems (String aFileName) {
		System.out.println("Loading " + aFileName);
		// Only the first call loads; later calls keep the table and file name already set.
		if (items != null) return;
		fileName = aFileName;
		java.io.FileInputStream lFile = null;
		try {
			lFile =
				new java.io.FileInputStream (fileName);
			java.io.ObjectInputStream lFilter
				= new java.io.ObjectInputStream (lFile);

			items = (java.util.Hashtable) lFilter.readObject ();

		} catch (java.io.FileNotFoundException e) {
			// A missing file starts an empty table, which saveItems writes for the first time.
			items = new java.util.Hashtable();
			System.out.println(fileName+" does not already exist.");
		} catch (Exception e) {
			// an unreadable file is not replaced by an empty table
			throw new IllegalStateException("Can't read " + fileName, e);
		} finally {
			if (lFile != null)
				try { lFile.close (); } catch (java.io.IOException e) {}
		}
		changed = false;
	}

	public static void main (String [] lArgs) {

		if (lArgs.length == 0) {
			System.out.println("Must supply file argument.");
			System.exit (0);
		}
		loadItems (lArgs[0]);
		System.out.println(items.size()+" items.");
		int lCount = 0;
		for (java.util.Enumeration lEnum =
			items.elements (); lEnum.hasMoreElements ();) {
			Object lItem = lEnum.nextElement ();
			System.out.println("Item "+(++lCount)+":");
			((ListableItem) lItem).dump (System.out);
			System.out.println();
		}
	}
	public static void saveItems () {
		System.out.println("Saving " + fileName);
		if (items == null || !changed)
			return;
		java.io.FileOutputStream lFile = null;
		try {
			lFile = new
				java.io.FileOutputStream (fileName);
			java.io.ObjectOutputStream lFilter = new
				java.io.ObjectOutputStream (lFile);
			lFilter.writeObject (items);
			lFilter.flush ();
			lFile.close ();
			lFile = null;
			// The flag is cleared only after the whole table was written, so a failed save is
			// tried again by the next call.
			changed = false;
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} finally {
			if (lFile != null)
				try { lFile.close (); } catch (java.io.IOException e) {}
		}
	}

	/**
	 * Mark the items as changed.
	 */
	public static void setChanged () {
		changed = true;
	}

	/**
	 * Change the identifier.
	 */
	public void setIdent (String aIdent) {
		// The flag is raised only for a different ident, and the item is then moved to the new
		// key.
		changed = changed || !ssnIdent.equals(aIdent);
		// the table is keyed by the ident
		items.remove (ssnIdent);
		items.put (aIdent, this);
		ssnIdent = aIdent;
	}
	private String ssnIdent;
	private static java.util.Hashtable items = null;
	private static String fileName;
	public static boolean changed;
}
