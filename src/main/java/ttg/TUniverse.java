package ttg;

import java.util.Vector;

/**
 * The map: a hex grid of sectors of 32 x 40 hexes, each split into 4 x 4 subsectors of 8 x 10.
 * GYC are a hex's global coordinates, GSC a sector's, SYC a hex's within its sector and UYC
 * within its subsector. Each hex is generated from its own coordinates, so it always gives the
 * same system.
 */
public class TUniverse extends TObject {
	/**
	 * These give 4 x 4 subsectors per sector, as nSubX and nSubY return.
	 */
	static final long SEC_X = 32, SEC_Y = 40, SUB_X = 8, SUB_Y = 10;
	static final String[] SYLLABLES = {
		"ka", "ri", "sa", "lo", "me", "dun", "tor", "vi", "ga", "shi", "ar", "el",
		"zan", "ku", "mir", "on", "pe", "dra", "hal", "is", "nor", "ul", "bes", "ta",
		"gor", "yn", "cas", "le", "vor", "am", "sel", "du" };

	long date;
	TStoreManager store;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/** A date in days as day of the year and year, "001-1103". */
	public static String sDate(long date) {
		// Years of 365 days: date 0 is 001-0 and date 400 is 036-1.
		long day = date % 365 + 1;
		return (day < 10 ? "00" : day < 100 ? "0" : "") + day + "-" + (date / 365);
	}

	public String sToday() {
		return sDate(date);
	}

	public void setStoreManager(TStoreManager store) {
		this.store = store;
	}

	public void GSCtoGYC(TOrd gsc, TOrd out) {
		out.x = gsc.x * SEC_X;
		out.y = gsc.y * SEC_Y;
		out.z = gsc.z;
	}

	public void GYCtoGSC(TOrd gyc, TOrd out) {
		// floorDiv keeps negative hexes in the right sector: x -1 is in sector -1, not 0.
		out.x = Math.floorDiv(gyc.x, SEC_X);
		out.y = Math.floorDiv(gyc.y, SEC_Y);
		out.z = gyc.z;
	}

	public void GYCtoSYC(TOrd gyc, TOrd out) {
		// floorMod gives 0 to 31 even for negative x, so -1 gives 31.
		out.x = Math.floorMod(gyc.x, SEC_X);
		out.y = Math.floorMod(gyc.y, SEC_Y);
		out.z = 0;
	}

	public void GYCtoUYC(TOrd gyc, TOrd out) {
		out.x = Math.floorMod(gyc.x, SUB_X);
		out.y = Math.floorMod(gyc.y, SUB_Y);
		out.z = 0;
	}

	/** The origin of the sector holding gyc. */
	public void nearestSec(TOrd gyc, TOrd out) {
		// Example: x 35 gives 32, and x -1 gives -32.
		out.x = gyc.x - Math.floorMod(gyc.x, SEC_X);
		out.y = gyc.y - Math.floorMod(gyc.y, SEC_Y);
		out.z = gyc.z;
	}

	/** The origin of the subsector holding gyc. */
	public void nearestSub(TOrd gyc, TOrd out) {
		out.x = gyc.x - Math.floorMod(gyc.x, SUB_X);
		out.y = gyc.y - Math.floorMod(gyc.y, SUB_Y);
		out.z = gyc.z;
	}

	public TOrd getSubSize() {
		return new TOrd(SUB_X, SUB_Y, 0);
	}

	public long nSubX() {
		return SEC_X / SUB_X;
	}

	public long nSubY() {
		return SEC_Y / SUB_Y;
	}

	/** A seed for one place and purpose, mixed from its coordinates. */
	public static long seed(long x, long y, long salt) {
		// Salts in use: 1 for sector names, 2 for subsector names, 3 for whether a system exists,
		// 4 for the system, and 7 for a world map. Changing any constant here changes every
		// generated place.
		long h = x * 0x9E3779B97F4A7C15L + y * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
		h ^= h >>> 31;
		h *= 0xBF58476D1CE4E5B9L;
		return h ^ (h >>> 29);
	}

	/** A name of two or three syllables, rolled with r. */
	public static String sName(TRand r) {
		// Rand is non-negative, so this gives 2 or 3 syllables and always a valid index.
		int n = 2 + r.Rand() % 2;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			sb.append(SYLLABLES[r.Rand() % SYLLABLES.length]);
		}
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		return sb.toString();
	}

	/**
	 * A system's name: one or two syllables rolled with r, then an ending given by the hex's place
	 * in its subsector, so no two systems of a subsector share a name.
	 */
	public String sSysName(TOrd gyc, TRand r) {
		TOrd uyc = new TOrd();
		GYCtoUYC(gyc, uyc);
		// n runs from 0 to 79 over the 8 x 10 subsector. 16 consonants times 5 vowels give 80
		// distinct two-letter endings, so names never match. Example: n 34 gives "lu".
		int n = (int)(uyc.x * SUB_Y + uyc.y);
		StringBuffer sb = new StringBuffer(SYLLABLES[r.Rand() % SYLLABLES.length]);
		// A second syllable on a 1D6 of 4 to 6.
		if (r.D(1) >= 4) {
			sb.append(SYLLABLES[r.Rand() % SYLLABLES.length]);
		}
		sb.append("bdfghklmnprstvwz".charAt(n / 5)).append("aeiou".charAt(n % 5));
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		return sb.toString();
	}

	static String sName(long x, long y, long salt) {
		TRand r = new TRand();
		r.sRand(seed(x, y, salt));
		return sName(r);
	}

	public String sSecName(TOrd gyc) {
		TOrd gsc = new TOrd();
		GYCtoGSC(gyc, gsc);
		return sName(gsc.x, gsc.y, 1);
	}

	public String sSubName(TOrd gyc) {
		TOrd o = new TOrd();
		nearestSub(gyc, o);
		return sName(o.x, o.y, 2);
	}

	/** The hex's four-digit number in its sector, as "0101" for its first hex. */
	public String sShortNum(TOrd gyc) {
		TOrd syc = new TOrd();
		GYCtoSYC(gyc, syc);
		// Numbers start from 01, so x 0 and y 9 give "0110".
		return (syc.x < 9 ? "0" : "") + (syc.x + 1) + (syc.y < 9 ? "0" : "") + (syc.y + 1);
	}

	/** About half the hexes hold a system. */
	public boolean sysExists(TOrd gyc) {
		TRand r = new TRand();
		r.sRand(seed(gyc.x, gyc.y, 3));
		// A 1D6 of 4 or more gives an even chance.
		return r.D(1) >= 4;
	}

	/** The system in the hex, or null for an empty hex. */
	public TSystem sysGenerate(TOrd gyc) {
		if (!sysExists(gyc)) {
			return null;
		}
		return new TSystem(this, gyc);
	}

	public TSystem generate(TOrd gyc) {
		return sysGenerate(gyc);
	}

	public TSystem[] generateWithinSec(TOrd gyc) {
		TOrd o = new TOrd();
		nearestSec(gyc, o);
		return generateWithin(o, SEC_X, SEC_Y);
	}

	public TSystem[] generateWithinSub(TOrd gyc) {
		TOrd o = new TOrd();
		nearestSub(gyc, o);
		return generateWithin(o, SUB_X, SUB_Y);
	}

	/**
	 * Walks x, then y, so results run by column.
	 */
	TSystem[] generateWithin(TOrd o, long w, long h) {
		Vector v = new Vector();
		for (long x = 0; x < w; x++) {
			for (long y = 0; y < h; y++) {
				TSystem s = sysGenerate(new TOrd(o.x + x, o.y + y, o.z));
				if (s != null) {
					v.addElement(s);
				}
			}
		}
		TSystem[] ret = new TSystem[v.size()];
		v.copyInto(ret);
		return ret;
	}

	/** The first hex with a system in the subsector at 0,0. */
	public void homeSystem(TOrd out) {
		// There must be a system in that subsector; an empty one makes s[0] throw.
		TSystem[] s = generateWithinSub(new TOrd());
		out.x = s[0].ords.x;
		out.y = s[0].ords.y;
		out.z = s[0].ords.z;
	}
}
