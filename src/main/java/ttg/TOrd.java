/*
 * Holds a place as three long coordinates, read from or written as text, with addition of each
 * coordinate and equality by value.
 */
package ttg;

/**
 * A place: hex coordinates x, y and a level z.
 */
public class TOrd implements java.io.Serializable {
	public long x, y, z;

	public TOrd() {
	}

	public TOrd(long x, long y, long z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Reads "x,y" or "[x,y,z]". */
	public TOrd(String s) {
		// Brackets are dropped before splitting, so "3,4" leaves z at 0; fewer than two parts or a
		// non-number throws.
		String[] v = s.trim().replace("[", "").replace("]", "").split(",");
		x = Long.parseLong(v[0].trim());
		y = Long.parseLong(v[1].trim());
		if (v.length > 2) {
			z = Long.parseLong(v[2].trim());
		}
	}

	public void add(TOrd o) {
		x += o.x;
		y += o.y;
		z += o.z;
	}

	public boolean equals(Object o) {
		if (!(o instanceof TOrd)) {
			return false;
		}
		TOrd t = (TOrd)o;
		return (t.x == x) && (t.y == y) && (t.z == z);
	}

	public int hashCode() {
		return (int)(x * 31 + y * 17 + z);
	}

	public String toString() {
		return "[" + x + "," + y + "," + z + "]";
	}
}
