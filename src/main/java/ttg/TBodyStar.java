package ttg;

/**
 * A star: spectral type and decimal, size class, and the habitable zone its light gives.
 */
public class TBodyStar extends TBody {
	/** Habitable zone in AU. */
	public double Inner, Outer;
	/** Type 0..6 for O B A F G K M, decimal 0..9, class 3 III, 4 IV, 5 V. */
	int iType, iDec, iClass;
	/** Surface temperature in K, luminosity in suns. */
	double Temp, Lum;

	static final String TYPES = "OBAFGKM";
	/**
	 * TEMPS and MASSES run one entry past M, so iType + 1 stays valid when interpolating the
	 * decimal.
	 */
	static final double[] TEMPS = { 40000, 28000, 9800, 7300, 6000, 5250, 3850, 2400 };
	static final double[] MASSES = { 60, 18, 3.2, 1.7, 1.1, 0.8, 0.5, 0.08 };
	static final String[] CLASSES = { "III giant", "IV subgiant", "V main sequence" };

	void generate(TRand r) {
		int t = r.D(2);
		double m;

		// A 2 gives B or A, 3 to 4 F, 5 to 7 G, 8 to 9 K, and 10 or more M. O is never rolled.
		iType = (t == 2) ? ((r.D(1) <= 2) ? 1 : 2) : (t <= 4) ? 3 : (t <= 7) ? 4 : (t <= 9) ? 5 : 6;
		iDec = r.roll(1, 10) - 1;
		t = r.D(2);
		// Giants come only for G and later, on a 2. Subgiants come up to K on a 3 or less.
		// Everything else is main sequence.
		iClass = ((t == 2) && (iType >= 4)) ? 3 : ((t <= 3) && (iType <= 5)) ? 4 : 5;
		Temp = Math.round(TEMPS[iType] + (TEMPS[iType + 1] - TEMPS[iType]) * iDec / 10.0);
		m = MASSES[iType] + (MASSES[iType + 1] - MASSES[iType]) * iDec / 10.0;
		// Mass-luminosity relation; e.g. 1.1 solar masses gives about 1.40 suns.
		Lum = (m > 0.43) ? Math.pow(m, 3.5) : 0.23 * Math.pow(m, 2.3);
		if (iClass == 4) {
			Lum *= 2 + r.D(1) / 2.0;
			m *= 1.1;
		} else if (iClass == 3) {
			Lum *= 20 + r.roll(1, 80);
			m *= 1.2;
		}
		double t5 = Temp / 5778.0;
		// The radius follows √L / T², against the sun's 5778 K and 1,391,400 km diameter.
		Diam = Math.round(Math.sqrt(Lum) / (t5 * t5) * 1391400.0);
		Mass = m * SUN_EARTHS;
		Rot = 24.0 * (r.D(3) + 2 * iType) * ((iClass == 3) ? 10 : 1);
		Tilt = r.roll(1, 30) - 1;
		// The zone edges are where light is 1.1 and 0.53 times Earth's; Lum 1 gives 0.95 to 1.37
		// AU.
		Inner = Math.round(Math.sqrt(Lum / 1.1) * 100) / 100.0;
		Outer = Math.round(Math.sqrt(Lum / 0.53) * 100) / 100.0;
	}

	public String sType() {
		return TYPES.charAt(iType) + "" + iDec + ", " + sFix(Temp, 0) + " K";
	}

	public String sClass() {
		return CLASSES[iClass - 3];
	}

	/** In suns, to three figures. */
	public double Luminosity() {
		// Three significant figures: for 0.01234, floor(log10) is −2, so f is 10,000 and the
		// result is 0.0123. Lum must be above 0.
		double f = Math.pow(10, 2 - Math.floor(Math.log10(Lum)));
		return Math.round(Lum * f) / f;
	}

	public String sOneLine() {
		// The short class is the numeral before the space, e.g. "V".
		return name + " (" + TYPES.charAt(iType) + iDec + " " + CLASSES[iClass - 3].substring(0,
			CLASSES[iClass - 3].indexOf(' ')) + ")";
	}

	public String sMass() {
		return sFix(Mass / SUN_EARTHS, 2) + " solar masses";
	}
}
