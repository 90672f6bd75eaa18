package ttg;

/**
 * One hex of a world's surface. val[1] is its plate number, val[2] its elevation (-110 to
 * 120, below 0 under water) and val[3] its cover code (0 water ... 15 lake).
 */
public class THex extends TObject {
	/**
	 * Four slots; TMap writes slots 1 to 3 as described above.
	 */
	public int[] val = new int[4];
	/** Place on the unit sphere. */
	double x, y, z;
}
