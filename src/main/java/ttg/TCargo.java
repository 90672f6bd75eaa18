package ttg;

/**
 * A lot of goods offered at a system's port. The lots on offer follow from the world's profile
 * and the dice of its place and week; the price paid is fixed where the lot was bought, the
 * price it fetches depends on the world where it is offered for sale.
 */
public class TCargo extends TObject implements java.io.Serializable {
	/**
	 * The goods: name, credits a ton, tons a die, tech needed to make them, the traits of the
	 * worlds that make them, the traits of the worlds that want them, the law level from which
	 * they are restricted (0 for never) and a handling warning.
	 */
	static final String[][] GOODS = {
		{ "Grain", "300", "20", "1", "f", "cd", "0", "" },
		{ "Fresh produce", "900", "10", "1", "f", "ci", "0", "Perishable" },
		{ "Livestock", "2000", "5", "1", "f", "cx", "0", "Perishable" },
		{ "Seafood", "1500", "10", "2", "o", "cd", "0", "Perishable" },
		{ "Timber", "600", "20", "1", "f", "mid", "0", "" },
		{ "Ore", "400", "30", "3", "m", "i", "0", "" },
		{ "Water ice", "200", "40", "7", "o", "dm", "0", "" },
		{ "Gemstones", "50000", "1", "4", "m", "r", "0", "Fragile" },
		{ "Radioactives", "60000", "1", "8", "m", "ih", "6", "Hazardous" },
		{ "Textiles", "2500", "5", "3", "fp", "rc", "0", "" },
		{ "Liquor", "6000", "2", "2", "fp", "ri", "8", "Fragile" },
		{ "Recreational drugs", "70000", "1", "6", "fp", "rc", "3", "" },
		{ "Chemicals", "5000", "5", "7", "io", "fp", "9", "Hazardous" },
		{ "Refined fuel", "800", "20", "7", "io", "mx", "0", "Hazardous" },
		{ "Polymers", "4000", "5", "7", "i", "fp", "0", "" },
		{ "Tools", "5000", "5", "5", "i", "xfp", "0", "" },
		{ "Machine parts", "8000", "5", "8", "i", "xmp", "0", "" },
		{ "Vehicles", "15000", "5", "8", "i", "xf", "0", "" },
		{ "Small arms", "20000", "2", "6", "ip", "x", "4", "" },
		{ "Heavy weapons", "100000", "1", "10", "ih", "x", "2", "Hazardous" },
		{ "Electronics", "25000", "2", "9", "hi", "pxf", "0", "Fragile" },
		{ "Medical supplies", "30000", "1", "10", "h", "xp", "0", "Fragile" },
		{ "Computers", "80000", "1", "11", "h", "ri", "0", "Fragile" },
		{ "Luxury goods", "40000", "1", "9", "r", "rh", "0", "" } };

	/** Tons in the lot. */
	public long Quantity;
	int iGood;
	double dPurchase;
	String sFlags;
	String sKey;

	/** The lots on offer at the system in the week of its universe's date. */
	static TCargo[] generateWeek(TSystem s) {
		// floorDiv keeps dates before 0 in their own week, so day −1 falls in week −1, not 0.
		long week = Math.floorDiv(s.universe.getDate(), 7L);
		TUpp u = s.mw.Upp;
		String traits = sTraits(u);
		int tech = u.Tech.iVal();
		TRand r = new TRand();

		// Seeded by system and week, so the same lots reappear all week.
		r.sRand(TUniverse.seed(s.seed(200), week, 201));
		// the goods this world can make, the ones of its trade thrice as likely
		int[] weight = new int[GOODS.length];
		int total = 0;
		for (int g = 0; g < GOODS.length; g++) {
			// Goods needing more tech than the world has are never offered. An empty world has no
			// traits, so everything it can make weighs 1.
			if (atoi(GOODS[g][3]) <= tech) {
				weight[g] = bAny(traits, GOODS[g][4]) ? 3 : 1;
			}
			total += weight[g];
		}
		// Nothing can be made here, so there are no lots.
		if (total == 0) {
			return new TCargo[0];
		}
		int port = u.Port.iVal();
		// Port codes 10 to 13 give ranks 3 down to 0; any other code gives 0.
		int portRank = (port >= 10 && port <= 13) ? 13 - port : 0;
		// 1 to 12 lots.
		int n = clamp(r.D(1) + u.Pop.iVal() / 2 + portRank - 2, 1, 12);
		TCargo[] ret = new TCargo[n];
		for (int i = 0; i < n; i++) {
			int pick = r.Rand() % total;
			int g = 0;
			// Walks the weights until pick falls inside one.
			while (pick >= weight[g]) {
				pick -= weight[g++];
			}
			TCargo c = new TCargo();
			c.iGood = g;
			// (1 + pop/3) dice of tons; e.g. pop 7 gives 3 dice, which is 60 to 360 tons of grain.
			c.Quantity = (long)r.D(1 + u.Pop.iVal() / 3) * atoi(GOODS[g][2]);
			// the market of the week here, plus the seller's markup
			c.dPurchase = atoi(GOODS[g][1]) * (double)c.Quantity
				* (c.iMarket(s) + 5 * r.D(1)) / 100.0;
			int limit = atoi(GOODS[g][6]);
			String flags = GOODS[g][7];
			if (limit > 0) {
				flags += (flags.length() > 0 ? "; " : "") + "Restricted where law is " + limit + "+";
			}
			// The black-market note is added only where local law reaches the limit.
			if ((limit > 0) && (u.Law.iVal() >= limit)) {
				flags += "; bought on the black market at " + s.sName();
			}
			c.sFlags = flags;
			// System coordinates, week and index make the key unique to this lot.
			c.sKey = GOODS[g][0] + "#" + s.ords.x + "," + s.ords.y + "/" + week + "/" + i;
			ret[i] = c;
		}
		return ret;
	}

	/**
	 * A world's traits as letters: f farming, m mining, o ocean, d dry, i industrial,
	 * h high tech, r rich, p poor, c crowded (must buy food), x frontier.
	 */
	static String sTraits(TUpp u) {
		int size = u.Size.iVal(), atmos = u.Atmos.iVal(), hydro = u.Hydro.iVal();
		int pop = u.Pop.iVal(), gov = u.Gov.iVal(), tech = u.Tech.iVal();
		boolean farming = (atmos >= 4) && (atmos <= 9) && (hydro >= 3) && (hydro <= 8)
			&& (pop >= 2) && (pop <= 8);
		// An empty world has no traits, so it neither makes nor wants anything.
		if (pop == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (farming) sb.append('f');
		if ((size <= 2) || (atmos <= 3)) sb.append('m');
		if (hydro >= 9) sb.append('o');
		if (hydro <= 2) sb.append('d');
		if ((pop >= 8) && (tech >= 8)) sb.append('i');
		if (tech >= 12) sb.append('h');
		if ((pop >= 6) && (gov >= 4) && (gov <= 9) && (u.Port.iVal() <= 11)) sb.append('r');
		if (tech <= 6) sb.append('p');
		// Crowded worlds that don't farm must buy food.
		if ((pop >= 8) && !farming) sb.append('c');
		if (pop <= 4) sb.append('x');
		return sb.toString();
	}

	static boolean bAny(String traits, String wanted) {
		for (int x = 0; x < wanted.length(); x++) {
			if (traits.indexOf(wanted.charAt(x)) >= 0) {
				return true;
			}
		}
		return false;
	}

	static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	/** What was paid for the lot where it was bought. */
	public double PurchasePrice() {
		return dPurchase;
	}

	/** What the lot fetches at the system this week; nothing where no one lives. */
	public double SalePrice(TSystem s) {
		// A null or empty system pays nothing.
		if ((s == null) || (s.mw.Upp.Pop.iVal() == 0)) {
			return 0.0;
		}
		return atoi(GOODS[iGood][1]) * (double)Quantity * iMarket(s) / 100.0;
	}

	/**
	 * The percent of the list price the goods fetch at the system this week: dearer where they
	 * are wanted, can't be made or are restricted, cheaper where they are made.
	 */
	int iMarket(TSystem s) {
		TUpp u = s.mw.Upp;
		String traits = sTraits(u);
		int limit = atoi(GOODS[iGood][6]);
		TRand r = new TRand();
		// Seeded by system, week and good, so every lot of one good gets the same rate there that
		// week, for buying and selling alike.
		r.sRand(TUniverse.seed(s.seed(202), Math.floorDiv(s.universe.getDate(), 7L), iGood));
		// 2D gives ±25. Wanted adds 30, made here takes off 30, beyond local tech adds 25, and
		// restricted adds 50. E.g. a 7 on a world that makes the goods gives 70.
		int mod = 100 + 5 * (r.D(2) - 7)
			+ (bAny(traits, GOODS[iGood][5]) ? 30 : 0)
			- (bAny(traits, GOODS[iGood][4]) ? 30 : 0)
			+ ((u.Tech.iVal() < atoi(GOODS[iGood][3])) ? 25 : 0)
			+ (((limit > 0) && (u.Law.iVal() >= limit)) ? 50 : 0);
		// Never below 20% of list.
		return Math.max(20, mod);
	}

	public String sName() {
		return GOODS[iGood][0];
	}

	/** Handling and legal warnings; may be empty. */
	public String sFlags() {
		return sFlags;
	}

	/** Tells the lots of one week apart: goods, place, week and number. */
	public String toString() {
		return sKey;
	}
}
