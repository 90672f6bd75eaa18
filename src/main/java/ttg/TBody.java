package ttg;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * A body of a star system: the primary star, and the giants, belts and worlds in its orbits with
 * their moons. P is the parent, I and O the inner and outer neighbours, C the first child.
 */
public class TBody extends TObject {
	public TBody P, I, O, C;
	/** Distance from the parent in km, and axial tilt in degrees. */
	public double OrbitalRadius, Tilt;
	/** Orbit number around the parent, eccentricity. */
	int Orbit;
	double Eccen;
	/** Diameter in km, mass in Earth masses, rotation in hours (0 when locked to the parent). */
	double Diam, Mass, Rot;
	String name;
	TSystem sys;
	long seed;

	static final double EARTH_KG = 5.972e24, EARTH_KM = 12742.0, SUN_EARTHS = 332946.0,
		AU_KM = 1.496e8;
	static final double[] ORBIT_AU = { 0.2, 0.4, 0.7, 1.0, 1.6, 2.8, 5.2, 10.0, 19.6, 38.8,
		77.2, 154.0, 307.6, 614.8 };

	/**
	 * Builds the bodies of a system: the star, then its orbits from the inside out, each with its
	 * moons. The main world s.mw goes to the orbit nearest the middle of the habitable zone.
	 * The layout is rolled with the system's seed 100; body n of the tree (in Next() order)
	 * rolls its own values with seed 101 + n.
	 */
	static TBody generateSystem(TSystem s) {
		TRand r = new TRand();
		Vector names = new Vector();
		TBodyStar star;
		TBody b, last;
		int[] kind = new int[ORBIT_AU.length];
		int hz, minOrb, maxOrb, i, n;

		// The main world's name goes in first, so no other body of the system can roll it.
		names.addElement(s.mw.sName());
		star = new TBodyStar();
		star.sys = s;
		// The star rolls from seed 101 before the layout, because the orbit range and the
		// habitable zone below depend on its luminosity and zone.
		star.seed = s.seed(101);
		r.sRand(star.seed);
		star.generate(r);

		// Reseeding here makes the layout depend only on seed 100, not on how many rolls the star
		// used.
		r.sRand(s.seed(100));
		star.name = sNewName(r, names);
		minOrb = 0;
		// The first orbit lies at or beyond 0.15 × √Lum AU, never past the last slot; e.g. Lum 4
		// gives 0.3 AU, which skips 0.2, so minOrb is 1.
		while ((minOrb < ORBIT_AU.length - 1) && (ORBIT_AU[minOrb] < 0.15 * Math.sqrt(star.Lum))) {
			minOrb++;
		}
		hz = minOrb;
		// Orbits are compared as ratios to the zone's geometric middle, so 0.7 and 1.4 AU are
		// equally far from 1.0; a tie keeps the inner orbit.
		double mid = Math.sqrt(star.Inner * star.Outer);
		for (i = minOrb; i < ORBIT_AU.length; i++) {
			if (Math.abs(Math.log(ORBIT_AU[i] / mid)) < Math.abs(Math.log(ORBIT_AU[hz] / mid))) {
				hz = i;
			}
		}
		// At least one orbit lies beyond the main world; e.g. minOrb 0 and a roll of 7 give orbit
		// 6. hz + 1 leaves the table when hz is the last orbit, hence the clamp below.
		maxOrb = Math.max(hz + 1, Math.min(ORBIT_AU.length - 1, minOrb + r.D(2) - 1));
		maxOrb = Math.min(maxOrb, ORBIT_AU.length - 1);
		// kinds: 0 empty, 1 world, 2 belt, 3 small giant, 4 large giant, 5 main world
		for (i = minOrb; i <= maxOrb; i++) {
			// A roll of 11 or 12 leaves an orbit empty.
			kind[i] = (r.D(2) >= 11) ? 0 : 1;
		}
		// The main world takes its orbit even when the roll left it empty.
		kind[hz] = 5;
		// On 2 to 9 there are 1 to 3 giants, else none. They only go beyond the main world, so
		// there are none when it holds the outermost orbit.
		n = (r.D(2) <= 9) ? (r.D(1) + 1) / 2 : 0;
		for (i = 0; (i < n) && (hz < ORBIT_AU.length - 1); i++) {
			int o = hz + 1 + r.Rand() % (ORBIT_AU.length - 1 - hz);
			// A giant rolled past the last used orbit goes to the next one out, which becomes the
			// last.
			if (o > maxOrb) {
				o = maxOrb = Math.min(maxOrb + 1, ORBIT_AU.length - 1);
			}
			if (kind[o] != 5) {
				kind[o] = (r.D(1) >= 4) ? 4 : 3;
			}
		}
		// There are 1 to 3 belts. They replace only empty or plain world orbits, never a giant or
		// the main world.
		n = (r.D(2) >= 8) ? r.D(1) / 3 + 1 : 0;
		for (i = 0; i < n; i++) {
			int o = minOrb + r.Rand() % (maxOrb - minOrb + 1);
			if (kind[o] <= 1) {
				kind[o] = 2;
			}
		}

		last = null;
		for (i = minOrb; i <= maxOrb; i++) {
			if (kind[i] == 0) {
				continue;
			}
			// A main world of size 0 becomes a belt carrying its profile.
			if (kind[i] == 2 || (kind[i] == 5 && s.mw.Upp.Size.iVal() == 0)) {
				TBodyToids t = new TBodyToids();
				if (kind[i] == 5) {
					t.mw = s.mw;
				}
				b = t;
			} else if (kind[i] >= 3 && kind[i] <= 4) {
				TBodyGiant g = new TBodyGiant();
				// Kind 3 gives Size 0 (small), kind 4 gives Size 1 (large).
				g.Size = kind[i] - 3;
				b = g;
			} else {
				TBodyWorld w = new TBodyWorld();
				if (kind[i] == 5) {
					w.mw = s.mw;
				} else {
					// Inner orbits get smaller worlds: orbit 0 takes off 5, orbit 1 takes 4, orbit
					// 2 takes 2. E.g. a 7 in orbit 0 gives 0, raised to 1.
					w.iSize = clamp(r.D(2) - 2 + ((i <= 1) ? i - 5 : (i == 2) ? -2 : 0), 1, 10);
				}
				b = w;
			}
			b.name = (kind[i] == 5) ? s.mw.sName() : sNewName(r, names);
			b.Orbit = i;
			last = link(star, last, b);
			// Moons are only linked here; they roll their values in the pass below.
			addMoons(b, r, names);
		}

		// The star took seed 101, so the first body takes 102. Next() visits each planet before
		// its moons, so a parent has its diameter before its moons place their orbits. Adding or
		// removing a body shifts the seeds of every later one.
		n = 1;
		for (b = star.C; b != null; b = b.Next()) {
			// sys must be set before generate, which reads sys.mw.
			b.sys = s;
			b.seed = s.seed(101 + n++);
			r.sRand(b.seed);
			b.generate(r);
		}
		return star;
	}

	static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	/** Rolls a name not yet in names, and adds it. */
	static String sNewName(TRand r, Vector names) {
		String s;

		do {
			s = TUniverse.sName(r);
		} while (names.contains(s));
		names.addElement(s);
		return s;
	}

	/** Puts b after last among the children of parent; returns b. */
	static TBody link(TBody parent, TBody last, TBody b) {
		b.P = parent;
		// b's own O is left as it is, so b must be a new body.
		b.I = last;
		if (last == null) {
			parent.C = b;
		} else {
			last.O = b;
		}
		return b;
	}

	/** Gives a giant or a larger world its moons, each a world smaller than its parent. */
	static void addMoons(TBody b, TRand r, Vector names) {
		int n, size, i;
		TBody last = null;

		if (b instanceof TBodyGiant) {
			// A large giant has 1 to 6 moons and a small one 0 to 4. Giant moons count down from
			// size 8, which gives sizes 1 to 6.
			n = (((TBodyGiant)b).Size == 1) ? r.D(2) / 2 : Math.max(0, r.D(2) / 2 - 2);
			size = 8;
		} else if (b instanceof TBodyWorld) {
			size = (((TBodyWorld)b).mw != null) ? ((TBodyWorld)b).mw.Upp.Size.iVal()
				: ((TBodyWorld)b).iSize;
			// Worlds of size 4 or more get 0 to 2 moons; e.g. size 5 gives moons of size 1 to 3
			// after clamping.
			n = (size >= 4) ? Math.max(0, r.D(1) - 4) : 0;
		} else {
			return;
		}
		for (i = 1; i <= n; i++) {
			TBodyWorld m = new TBodyWorld();
			m.iSize = clamp(size - r.D(1) - 1, 1, 10);
			m.name = sNewName(r, names);
			// Moon orbit numbers start at 1 and count outward.
			m.Orbit = i;
			last = link(b, last, m);
		}
	}

	/** Rolls the orbit and spin; subclasses add their own values. */
	void generate(TRand r) {
		// The primary has no orbit to roll.
		if (P == null) {
			return;
		}
		int e = r.D(2);
		// Rolls of 2 to 7 give 0.001 to 0.020; each point above 7 adds 0.03, up to 0.170 on a 12.
		Eccen = (e <= 7) ? r.roll(1, 20) / 1000.0 : (e - 7) * 0.03 + r.roll(1, 20) / 1000.0;
		// This gives 0 to 35 degrees, with 1 to 60 more on a 12.
		Tilt = (r.D(2) - 2) * 3 + r.roll(1, 6) - 1;
		if (r.D(2) >= 12) {
			Tilt += r.roll(1, 60);
		}
		// A planet sits at 0.91 to 1.10 times its orbit's table distance. A moon is placed in
		// parent diameters, so the parent must be generated first.
		if (P.P == null) {
			OrbitalRadius = Math.round(ORBIT_AU[Orbit] * AU_KM * (0.9 + r.roll(1, 20) / 100.0));
		} else {
			OrbitalRadius = Math.round(P.Diam * ((P instanceof TBodyGiant) ? Orbit * 8 + r.roll(1, 6)
				: Orbit * 10 + r.roll(1, 8)));
		}
	}

	/** The next body in tree order: first child, else the next outer body of this or a parent. */
	public TBody Next() {
		TBody b;

		// Pre-order walk: children come before outer siblings, then it climbs to a parent's outer
		// sibling.
		if (C != null) {
			return C;
		}
		for (b = this; b != null; b = b.P) {
			if (b.O != null) {
				return b.O;
			}
		}
		return null;
	}

	/** Days for one orbit around the parent; 0 for the primary. */
	public double OrbitalPeriod() {
		if (P == null) {
			return 0.0;
		}
		// Kepler's third law, with the radius in metres and masses in kg; e.g. 1 AU around one
		// solar mass gives about 365 days.
		double a = OrbitalRadius * 1000.0;
		double gm = 6.674e-11 * (P.Mass + Mass) * EARTH_KG;
		return 2.0 * Math.PI * Math.sqrt(a * a * a / gm) / 86400.0;
	}

	/** The star the system turns around. */
	TBodyStar star() {
		TBody b = this;
		while (b.P != null) {
			b = b.P;
		}
		return (TBodyStar)b;
	}

	/** Distance from the star in AU, through the planet for a moon. */
	double starAU() {
		TBody b = this;
		// A moon takes its planet's distance; the star itself gives 0.
		while ((b.P != null) && (b.P.P != null)) {
			b = b.P;
		}
		return b.OrbitalRadius / AU_KM;
	}

	int depth() {
		int d = 0;
		for (TBody b = P; b != null; b = b.P) {
			d++;
		}
		return d;
	}

	static String sFix(double v, int dp) {
		// Grouped thousands and exactly dp decimals; the separators follow the default locale.
		String f = "#,##0";
		if (dp > 0) {
			f += ".";
			for (int i = 0; i < dp; i++) {
				f += "0";
			}
		}
		return new DecimalFormat(f).format(v);
	}

	static String sDays(double d) {
		// Over two years reads in years, under two days in hours.
		if (d > 2 * 365.25) {
			return sFix(d / 365.25, 2) + " years";
		}
		if (d < 2) {
			return sFix(d * 24, 1) + " hours";
		}
		return sFix(d, 1) + " days";
	}

	public String sName() {
		return name;
	}

	public String sOneLine() {
		return name;
	}

	/** Indentation by place in the tree, then the orbit number. */
	public String sOneLinePrefix() {
		String s = "";
		for (int i = 0; i < depth(); i++) {
			s += "   ";
		}
		if (P == null) {
			return s + "*  ";
		}
		// Orbit numbers are padded to two characters so they line up.
		return s + ((Orbit < 10) ? " " : "") + Orbit + " ";
	}

	public String sOrbit() {
		if (P == null) {
			return "Primary of " + sys.sName();
		}
		if (P.P != null) {
			return Orbit + ", moon of " + P.sName() + " at " + sFix(OrbitalRadius / P.Diam, 1)
				+ " diameters";
		}
		TBodyStar s = star();
		double au = starAU();
		return Orbit + ", " + ((au < s.Inner) ? "inner zone" : (au > s.Outer) ? "outer zone"
			: "habitable zone") + " at " + sFix(au, 2) + " AU";
	}

	public String sEccen() {
		return sFix(Eccen, 3);
	}

	public String sTilt() {
		return sFix(Tilt, 0) + " degrees";
	}

	public String sSolarYear() {
		if (P == null) {
			return "None, " + name + " is the primary";
		}
		return sDays(OrbitalPeriod());
	}

	/** Grams per cubic centimetre. */
	public String sDensity() {
		// Diam × 500 is the radius in metres. kg/m³ over 1000 is g/cc, so Earth gives 5.51.
		double r = Diam * 500.0;
		return sFix(Mass * EARTH_KG / 1000.0 / (4.0 / 3.0 * Math.PI * r * r * r), 2) + " g/cc";
	}

	public String sDiameter() {
		return sDistance(Diam);
	}

	public String sGrav() {
		// Surface gravity goes with mass over radius squared, both in Earth units.
		double d = Diam / EARTH_KM;
		return sFix(Mass / (d * d), 2) + " G";
	}

	public String sMass() {
		return sFix(Mass, 3) + " Earth masses";
	}

	/** The rotational period. */
	public String sYear() {
		// Rot 0 marks a locked body: its day is its orbit.
		if (Rot == 0) {
			return "Locked to " + P.sName() + ", " + sDays(OrbitalPeriod());
		}
		// Periods over 72 hours read in days.
		return (Rot > 72) ? sDays(Rot / 24) : sFix(Rot, 1) + " hours";
	}
}
