package ttg;

/**
 * A star system in one hex, generated from the hex's coordinates.
 */
public class TSystem extends TObject {
	public TOrd ords;
	public TMainWorld mw;
	public TUniverse universe;
	TBody root;

	public TSystem(TUniverse universe, TOrd gyc) {
		TRand r = new TRand();

		this.universe = universe;
		ords = new TOrd(gyc.x, gyc.y, gyc.z);
		// Seeded from x and y only, so z never changes the system. The name is rolled from the
		// same dice before the profile.
		r.sRand(TUniverse.seed(gyc.x, gyc.y, 4));
		mw = new TMainWorld(universe.sSysName(ords, r), r, -1);
	}

	/** A seed for one purpose within this system. */
	public long seed(long salt) {
		return TUniverse.seed(ords.x, ords.y, salt);
	}

	public String sName() {
		return mw.sName();
	}

	public String sHex() {
		return universe.sShortNum(ords);
	}

	/** Hex and name in the first 19 characters, then the profile. */
	public String sOneLine() {
		String name = sName();
		// Pads names to 14 characters; a longer name pushes the profile to the right.
		while (name.length() < 14) {
			name += " ";
		}
		return sHex() + " " + name + mw.Upp.sUPP();
	}

	/** The first body; Next() walks all of them. */
	public TBody SystemRoot() {
		// Generated on the first call, then kept.
		if (root == null) {
			root = TBody.generateSystem(this);
		}
		return root;
	}

	/** The cargo on offer this week. */
	public TCargo[] GenerateCargoWeek() {
		return TCargo.generateWeek(this);
	}
}
