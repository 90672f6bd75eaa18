package ttg;

/**
 * An asteroid belt, with a profile of its own like a world.
 */
public class TBodyToids extends TBody {
	public TMainWorld mw;
	/** Diameter of the most common bodies, in km. */
	public double Diameter;
	double MaxDiam, Width;
	int iNickel, iMixed;

	void generate(TRand r) {
		super.generate(r);
		// Only a belt without the main world's profile rolls one, of size 0, then lowers it below
		// the main world; sys must be set by then.
		if (mw == null) {
			mw = new TMainWorld(name, r, 0);
			TBodyWorld.subordinate(mw, sys.mw, r);
		}
		int d = r.D(2);
		Diameter = (d <= 4) ? 1 : (d <= 7) ? 5 : (d <= 9) ? 10 : (d <= 11) ? 50 : 100;
		MaxDiam = Diameter * (5 + r.roll(2, 10));
		// Orbits 0 to 3 add 20, giving 0 to 70% nickel-iron. Mixed is capped, so the three shares
		// never pass 100.
		iNickel = r.D(2) * 5 - 10 + ((Orbit <= 3) ? 20 : 0);
		iMixed = Math.min(100 - iNickel, r.D(2) * 5);
		Width = ORBIT_AU[Orbit] * r.D(2) / 20.0;
		// Diam holds the size of the largest bodies. Rot 0 shows the belt as locked to the star.
		Diam = MaxDiam;
		Mass = 0.0001 * r.D(2);
		Rot = 0;
	}

	public String sMaxDiam() {
		return sDistance(MaxDiam);
	}

	/** Shares of nickel-iron, mixed and carbonaceous bodies. */
	public String sZones() {
		return "n " + iNickel + "%, m " + iMixed + "%, c " + (100 - iNickel - iMixed) + "%";
	}

	public String sWidth() {
		return sFix(Width, 2) + " AU";
	}

	public String sOneLine() {
		return name + " " + mw.Upp.sUPP();
	}
}
