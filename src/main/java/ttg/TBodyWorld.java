/*
 * Turns a world's profile into detail: its body, air and water, temperature, population split into
 * cities and settlement groups, culture, customs, government branches, religion, law, tech and
 * resources. generate first lets TBody.generate roll the orbit, then reads star(), starAU(), P and
 * the child list, so the body must already be linked into the tree with sys set. A world with no
 * profile rolls one from iSize, lowers it under the system's main world with subordinate, and
 * adjusts its air and water by zone. The accessors only read the stored arrays and look up the
 * text tables; surface counts come from a TMap built on first use.
 */
package ttg;

/**
 * A world or moon with its profile in mw and the detail rolled from it: body, air, water,
 * surface, people, government, religion, law and tech.
 */
public class TBodyWorld extends TBody {
	/**
	 * Null until generate rolls one, unless the system builder has given the main world its
	 * profile.
	 */
	public TMainWorld mw;
	/** Surface pressure in atmospheres. */
	public double Press;
	/**
	 * Count of tectonic plates, never below 1.
	 */
	public int nPlates;
	/** Government organisations, 0 ending the list, and the branches (bits 1, 2, 4) each holds. */
	public int[] GovOrg = new int[3], GovBranch = new int[3];
	/**
	 * Head of the city list, chained through TCity.next; null when no city reaches 1000 people.
	 */
	public TCity cities;
	/** Size asked for when the profile is not rolled yet. */
	int iSize;
	/**
	 * iWaterPC is water cover in percent, iTemp the mean temperature in kelvin and iOxy the oxygen
	 * percent; iGas and iTaint index the gas and taint tables, iSalt is salinity in tenths of a
	 * percent and iUnif is the uniform law level.
	 */
	int iCore, iStress, nVolc, iWaterPC, iTemp, iOxy, iGas, iTaint, iSalt, iUnif;
	long lPop;
	/**
	 * Settlement counts by size; only indices 2 to 6 are filled, and a unit at index i stands for
	 * 3 times 10 to the i people.
	 */
	long[] Groups = new long[7];
	/**
	 * Res holds 17 ratings from 0 to 15, shown as hex digits. Cult, Customs, Relig, Law and Tech
	 * hold indices into the text tables of the same names.
	 */
	int[] Res = new int[17], Cult = new int[3], Customs = new int[12], Relig = new int[6],
		Law = new int[5], Tech = new int[12];
	/**
	 * Built on the first getSurface call, then kept.
	 */
	TMap map;

	static final String DIGITS = "0123456789ABCDEF";
	static final String[] TRACE = { "Carbon dioxide", "Nitrogen", "Argon", "Methane",
		"Sulphur dioxide" };
	static final String[] EXOTIC = { "Carbon dioxide", "Nitrogen", "Methane", "Ammonia",
		"Hydrogen and helium", "Neon and argon" };
	static final String[] CORROSIVE = { "Chlorine", "Sulphur dioxide", "Fluorine",
		"Sulphuric acid vapour", "Hydrogen chloride" };
	static final String[] TAINTS = { "Sulphur compounds", "Pollen and spores",
		"High carbon dioxide", "Low oxygen", "Microorganisms", "Radioactive dust", "Volcanic ash" };
	static final String[] LIQUIDS = { "Acid", "Ammonia", "Hydrocarbon", "Brine and sulphur" };
	static final String[] CORES = { "Icy", "Rocky", "Molten", "Heavy" };
	static final String[] STRESS = { "Quiet", "Low", "Moderate", "High", "Severe" };
	static final String[] ORGS = { "None", "Ruler", "Council", "Assembly", "Bureaucracy", "Courts",
		"Church", "Corporation", "Outside power" };
	/**
	 * The main organisation, an index into ORGS, for each government code from 0 to 15.
	 */
	static final int[] GOV_ORG = { 0, 7, 3, 2, 3, 4, 8, 2, 4, 4, 1, 1, 2, 6, 6, 2 };
	static final String[] GROUPS = { "Hamlets", "Villages", "Towns", "Cities", "Large cities" };
	static final String[][] CULT = {
		{ "Radical", "Progressive", "Enterprising", "Conservative", "Reactionary", "Stagnant" },
		{ "Peaceable", "Conciliatory", "Neutral", "Competitive", "Aggressive", "Militant" },
		{ "Monolithic", "Harmonious", "Tolerant", "Discordant", "Fragmented", "Warring" } };
	static final String[] SUBJECTS = { "Greetings", "Clothes", "Meals", "Weddings", "Journeys",
		"Markets", "Funerals", "Names", "Songs", "Games", "Guests", "Holidays" };
	static final String[] PRACTICES = { "are strictly regulated", "are elaborate public events",
		"are private matters", "mark social rank", "follow the seasons", "are taxed",
		"honour the ancestors", "are shared by the whole district", "differ from town to town",
		"shun outsiders", "are led by the elders", "are bound to the calendar" };
	/**
	 * Row i serves Relig[i]. Row 0 has eight entries, and the other rows have six, which fits the
	 * 0 to 5 range of band.
	 */
	static final String[][] RELIG = {
		{ "Atheist", "Agnostic", "Deist", "Monotheist", "Dualist", "Polytheist", "Animist",
		  "Pantheist" },
		{ "Personal salvation", "Enlightenment", "Duty to the state", "Harmony with nature",
		  "Reward in an afterlife", "Service to the ancestors" },
		{ "None", "Occasional", "Weekly", "Daily", "Several times a day", "Constant" },
		{ "None", "Loose fellowship", "Local congregations", "Regional churches",
		  "Single hierarchy", "State church" },
		{ "Informal", "Simple", "Ordered", "Ritualised", "Highly ritualised",
		  "Fixed in every detail" },
		{ "None", "Passive", "Moderate", "Active", "Zealous", "Crusading" } };
	/**
	 * Row i serves Law[i]; slDesc picks the column.
	 */
	static final String[][] LAWS = {
		{ "No restrictions", "Explosives and poison gas banned", "Automatic weapons banned",
		  "Firearms licensed", "Firearms banned", "All weapons banned" },
		{ "Free trade", "Duties on some goods", "Licensed importers", "Heavy tariffs",
		  "Goods inspected and taxed", "Trade by the state only" },
		{ "Lenient", "Fines", "Fines and short sentences", "Long sentences", "Harsh sentences",
		  "Summary punishment" },
		{ "Little regulation", "Contracts enforced", "Business licences", "Strict licensing",
		  "Pervasive regulation", "Total control" },
		{ "Unrestricted", "Few restrictions", "Identity papers required", "Movement monitored",
		  "Curfews and permits", "No personal freedom" } };
	/**
	 * Row 0 is null because stDesc describes Tech[0] through TDigit.
	 */
	static final String[][] TECHS = {
		null,
		{ "Muscle and fire", "Water and wind", "Coal and oil", "Fission", "Fusion", "Antimatter" },
		{ "None", "Clockwork", "Simple machines", "Industrial robots", "Low autonomous robots",
		  "High autonomous robots" },
		{ "Messengers", "Printing", "Radio", "Satellite networks", "System-wide lasers",
		  "Planetary data nets" },
		{ "Herbal remedies", "Surgery", "Antibiotics", "Organ replacement", "Regeneration",
		  "Life extension" },
		{ "Open fire", "Insulated buildings", "Air conditioning", "Sealed habitats",
		  "Weather control", "Terraforming" },
		{ "Foot and animals", "Wagons", "Railways and motor vehicles", "Air cushion vehicles",
		  "Grav vehicles", "Advanced grav vehicles" },
		{ "Rafts", "Sailing ships", "Steamships", "Submarines", "Hydrofoils", "Grav ships" },
		{ "None", "Balloons", "Aircraft", "Jet aircraft", "Grav craft", "Advanced grav craft" },
		{ "None", "None", "Rockets", "Orbital stations", "Jump drive", "Advanced jump drive" },
		{ "Clubs and spears", "Blades and bows", "Muskets and rifles", "Automatic weapons",
		  "Laser weapons", "Plasma weapons" },
		{ "None", "Catapults", "Artillery", "Missiles and armour", "Fusion guns",
		  "Meson weapons" } };

	/** Lowers a secondary profile below the main world's: less population and tech. */
	static void subordinate(TMainWorld w, TMainWorld main, TRand r) {
		TUpp u = w.Upp;
		// The population drops by a die less one, is capped one below the main world's and is
		// floored at 0. E.g. own 7, roll 3, main 6 gives min(5, 5) = 5.
		int pop = Math.max(0, Math.min(u.Pop.iVal() - r.D(1) + 1, main.Upp.Pop.iVal() - 1));

		u.Pop = new TDigit(TDigit.POP, pop);
		// With no people, the port becomes code 31 and government, law and tech become 0.
		if (pop == 0) {
			u.Port = new TDigit(TDigit.PORT, 31);
			u.Gov = new TDigit(TDigit.GOV, 0);
			u.Law = new TDigit(TDigit.LAW, 0);
			u.Tech = new TDigit(TDigit.TECH, 0);
		} else if (u.Tech.iVal() > main.Upp.Tech.iVal()) {
			u.Tech = new TDigit(TDigit.TECH, main.Upp.Tech.iVal());
		}
	}

	/** 2D-like rolls as bands 0 to 5, 7 giving 2. */
	static int band(int v) {
		// E.g. 9 gives 3 and 13 or more gives 5.
		return (v <= 4) ? 0 : (v <= 6) ? 1 : (v <= 8) ? 2 : (v <= 10) ? 3 : (v <= 12) ? 4 : 5;
	}

	/**
	 * Every value comes from one TRand stream in a fixed order, and later steps read earlier
	 * results. Moving a roll changes everything after it for the same seed.
	 */
	void generate(TRand r) {
		int i, n;

		super.generate(r);
		TBodyStar star = star();
		// Compares by identity, so only the system's own profile gets a habitable-zone radius,
		// replacing the one from super.generate. This must come before starAU reads the radius.
		if (mw == sys.mw) {
			// the main world sits in the middle of the habitable zone
			OrbitalRadius = Math.round(Math.sqrt(star.Inner * star.Outer) * AU_KM
				* (0.95 + r.roll(1, 10) / 100.0));
		}
		// For a moon, this is its planet's distance.
		double au = starAU();
		if (mw == null) {
			mw = new TMainWorld(name, r, iSize);
			subordinate(mw, sys.mw, r);
			TUpp u = mw.Upp;
			int a = u.Atmos.iVal();
			if (au < star.Inner) {
				// too hot to keep water; thick air turns foul
				u.Hydro = new TDigit(TDigit.HYDRO, 0);
				// Only codes 2 to 9 change, on a die of 4 or more, to 10 plus a quarter die.
				if ((a >= 2) && (a <= 9) && (r.D(1) >= 4)) {
					u.Atmos = new TDigit(TDigit.ATMOS, 10 + r.D(1) / 4);
				}
			} else if ((au > star.Outer) && (a >= 2) && (a <= 9)) {
				// too cold for free oxygen
				u.Atmos = new TDigit(TDigit.ATMOS, ((iSize >= 5) && (r.D(1) >= 3)) ? 10 : 1);
			}
		}
		// iSize now follows the profile; for the main world it was never set before.
		iSize = mw.Upp.Size.iVal();
		int atmos = mw.Upp.Atmos.iVal(), hydro = mw.Upp.Hydro.iVal(), pop = mw.Upp.Pop.iVal(),
			gov = mw.Upp.Gov.iVal(), law = mw.Upp.Law.iVal(), tech = mw.Upp.Tech.iVal();

		// body
		int c = r.D(2) + ((iSize >= 7) ? 1 : 0) - ((au > star.Outer) ? 3 : 0) - ((iSize <= 3) ? 2 : 0);
		// Bands for c: up to 3 icy, 4 to 6 rocky, 7 to 10 molten, higher heavy. Big worlds shift
		// up; cold outer and small worlds shift down.
		iCore = (c <= 3) ? 0 : (c <= 6) ? 1 : (c <= 10) ? 2 : 3;
		// Density in g/cc: 1 for icy cores, else 2·iCore+0.5, plus a tenth of a roll. E.g. rocky
		// with a roll of 10 gives 3.5.
		double dens = iCore * 2 + ((iCore == 0) ? 1.0 : 0.5) + r.roll(1, 20) / 10.0;
		Diam = iSize * 1600 + r.roll(1, 800) - 400;
		double d = Diam / EARTH_KM;
		// Earth's density and diameter give exactly 1 Earth mass.
		Mass = dens / 5.514 * d * d * d;
		// Rot 0 marks a locked body, which sYear reports; moons and worlds nearer than 0.2·√Lum AU
		// are locked.
		Rot = ((P.P != null) || (au < 0.2 * Math.sqrt(star.Lum))) ? 0
			: r.roll(3, 6) * 2 + r.roll(1, 10) / 10.0;
		nPlates = ((iSize <= 2) || (iCore == 0)) ? 1
			: Math.max(1, r.D(1) + iSize / 3 - 2 + ((iCore >= 2) ? 1 : 0));
		n = 0;
		// Counts this world's moons; each one adds to the stress.
		for (TBody b = C; b != null; b = b.O) {
			n++;
		}
		iStress = Math.max(0, r.D(1) - 4 + iCore + n + ((nPlates > 1) ? 1 : 0)
			+ ((P instanceof TBodyGiant) ? 2 : 0));
		// Integer arithmetic: stress 4 with a roll of 5 gives 20/3 = 6 volcanoes.
		nVolc = iStress * r.D(1) / 3;

		// air and water
		int[] pr = { 0, 1, 10, 10, 43, 43, 71, 71, 150, 150, 50, 50, 50, 250, 50, 10 };
		// pr and pv give each atmosphere code from 0 to 15 a base and a random spread in
		// hundredths of an atmosphere. E.g. code 6 gives 0.71 plus roll(1, 78) hundredths.
		int[] pv = { 0, 9, 32, 32, 27, 27, 78, 78, 99, 99, 500, 500, 500, 750, 100, 40 };
		Press = (atmos == 0) ? 0 : (pr[atmos] + r.roll(1, pv[atmos])) / 100.0;
		iOxy = 15 + r.D(2);
		// One roll serves whichever gas table the atmosphere code selects; LIQUIDS takes it modulo
		// 4.
		iGas = r.Rand() % 5;
		iTaint = r.Rand() % TAINTS.length;
		iSalt = r.roll(1, 50);
		// E.g. hydro 7 with a roll of 3 gives 70+3-6 = 67%.
		iWaterPC = (hydro == 0) ? 0 : clamp(hydro * 10 + r.roll(1, 10) - 6, 1, 100);
		double albedo = 0.2 + iWaterPC * 0.001 + ((atmos >= 8) ? 0.1 : 0);
		// Thicker air warms more; codes 10 to 12 add another 0.3·√Press.
		double green = 1 + 0.18 * Math.sqrt(Press) + (((atmos >= 10) && (atmos <= 12)) ? 0.3 : 0)
			* Math.sqrt(Press);
		// 278.6 K is the black-body value at 1 AU from one sun, scaled by Lum^¼/√au, (1−albedo)^¼
		// and the greenhouse factor. E.g. Lum 1, au 1, albedo 0.3 and green 1.18 give about 301 K.
		iTemp = (int)Math.round(278.6 * Math.pow(star.Lum, 0.25) / Math.sqrt(au)
			* Math.pow(1 - albedo, 0.25) * green);

		// people
		lPop = (pop == 0) ? 0 : r.roll(1, 9) * (long)Math.pow(10, pop);
		// No cities up to population code 3, and never more than 8.
		n = (pop <= 3) ? 0 : Math.min(8, pop - 4 + r.D(1) / 2);
		double urban = clamp(tech * 5 + r.D(2) * 3, 10, 95) / 100.0;
		// The first city is the lesser of an urban share of lPop and a tech cap of 10^(6+tech/5)
		// times a die.
		long cp = (long)Math.min(lPop * urban * (0.1 + r.D(2) / 60.0),
			Math.pow(10, 6 + tech / 5) * r.D(1)), rest = lPop;
		TCity last = null;
		// Stops after n cities or once a city would fall below 1000 people.
		for (i = 0; (i < n) && (cp >= 1000); i++) {
			TCity city = new TCity(TUniverse.sName(r), cp);
			if (last == null) {
				cities = city;
			} else {
				last.next = city;
			}
			last = city;
			// rest keeps only the people outside the cities, for the groups below.
			rest -= cp;
			cp = (long)(cp * (0.3 + r.D(1) / 10.0));
		}
		// From large cities down, each size takes D(2)/30 of what is left, in units of 3·10^i.
		// E.g. rest 2,000,000 at i=5 with a roll of 9 gives 600,000/300,000 = 2, leaving
		// 1,400,000.
		for (i = 6; i >= 2; i--) {
			long each = 3 * (long)Math.pow(10, i);
			Groups[i] = (long)(rest * r.D(2) / 30.0) / each;
			rest -= Groups[i] * each;
		}
		// High law pushes toward reactionary and high tech toward radical; government codes 10, 11
		// and 15 raise aggressiveness, and code 7 raises fragmentation.
		Cult[0] = band(r.D(2) + ((law >= 9) ? 2 : 0) - ((tech >= 12) ? 1 : 0));
		Cult[1] = band(r.D(2) + (((gov == 10) || (gov == 11) || (gov == 15)) ? 2 : 0));
		Cult[2] = band(r.D(2) + ((gov == 7) ? 3 : 0) - ((law >= 8) ? 1 : 0));
		n = r.Rand() % SUBJECTS.length;
		// Even slots hold subjects and odd slots practices. Steps of 1 or 2 keep the six running
		// offsets between 1 and 12, so they stay distinct modulo 12.
		for (i = 0; i < 12; i += 2) {
			// six different subjects, each with its own practice
			n = (n + 1 + r.Rand() % 2) % SUBJECTS.length;
			Customs[i] = n;
			Customs[i + 1] = r.Rand() % PRACTICES.length;
		}

		// government, religion, law, tech
		boolean church = (gov == 13) || (gov == 14);
		// Government 0 leaves GovOrg and GovBranch all zero.
		if (gov > 0) {
			int t = r.D(2), left;
			GovOrg[0] = GOV_ORG[gov];
			// Bits follow sGovBranch: 1 legislative, 2 executive, 4 judicial; a roll of 4 or less
			// gives the main organisation all three.
			GovBranch[0] = (t <= 4) ? 7 : (t <= 7) ? 3 : (t <= 9) ? 2 : (t <= 11) ? 6 : 1;
			left = 7 & ~GovBranch[0];
			for (i = 1; (i < 3) && (left != 0); i++) {
				// The last pass, or a roll of 3 or less, takes all that is left; otherwise it
				// takes the lowest bit, e.g. left 5 gives 1.
				int b = ((i == 2) || (r.D(1) <= 3)) ? left : (left & -left);
				GovBranch[i] = b;
				// Judicial goes to courts, legislative to an assembly, else to a bureaucracy; a
				// clash with the main organisation gives a council.
				GovOrg[i] = ((b & 4) != 0) ? 5 : ((b & 1) != 0) ? 3 : 4;
				if (GovOrg[i] == GovOrg[0]) {
					GovOrg[i] = 2;
				}
				left &= ~b;
			}
		}
		Relig[0] = r.Rand() % RELIG[0].length;
		// Church governments 13 and 14 turn the first two views into monotheist.
		if (church && (Relig[0] < 2)) {
			Relig[0] = 3;
		}
		Relig[1] = r.Rand() % RELIG[1].length;
		Relig[2] = band(r.D(2) + (church ? 3 : 0) + ((law >= 8) ? 1 : 0));
		Relig[3] = band(r.D(2) + (church ? 4 : 0));
		Relig[4] = band(r.D(2) + ((law >= 9) ? 1 : 0));
		// Missionary fervour follows the aggressiveness band, centred by the minus 2.
		Relig[5] = band(r.D(2) + Cult[1] - 2);
		if (Relig[0] == 0) {
			// no gods: no devotion, church or missions
			Relig[2] = Relig[3] = Relig[5] = 0;
		}
		for (i = 0; i < 5; i++) {
			// E.g. law 6 with a roll of 7 gives 6+3-3 = 6.
			Law[i] = (pop == 0) ? 0 : clamp(law + r.D(2) / 2 - 3, 0, 15);
		}
		// Government 7 lowers the uniform level by 2.
		iUnif = (pop == 0) ? 0 : clamp(law + r.D(2) / 2 - 3 - ((gov == 7) ? 2 : 0), 0, 15);
		// Common low tech sits up to a die below the profile's and never above it.
		Tech[0] = clamp(tech - r.D(1), 0, tech);
		for (i = 1; i < 12; i++) {
			// Each area stays between 0 and the profile's tech.
			Tech[i] = clamp(tech + r.D(2) / 2 - 4, 0, tech);
		}

		// resources: natural, processed, manufactured, information
		boolean life = (hydro > 0) && (((atmos >= 2) && (atmos <= 9)) || (atmos >= 13));
		// Res[16] rates native life; lifeless worlds get only 0 or 1.
		Res[16] = life ? clamp(r.D(2) - 2 + hydro / 3, 1, 15) : clamp(r.D(1) - 5, 0, 1);
		// Temperatures outside 273 to 310 K cost 3.
		Res[0] = life ? clamp(Res[16] / 2 + r.D(1) - 2 - (((iTemp < 273) || (iTemp > 310)) ? 3 : 0),
			0, 15) : 0;
		Res[1] = clamp(iCore * 2 + r.D(1) - 2, 0, 15);
		Res[2] = clamp(iCore + r.D(1) - 3, 0, 15);
		Res[3] = clamp(r.D(2) / 2 - 1 + ((iCore == 3) ? 2 : 0) + nPlates / 4, 0, 15);
		Res[4] = clamp(r.D(2) / 2 - 1 + (((atmos >= 10) && (atmos <= 12)) ? 3 : 0), 0, 15);
		// Processed resources 5 to 7 draw on natural ones 0, 1 and 3, capped by tech/2+1.
		int[] from = { 0, 1, 3 };
		for (i = 5; i <= 7; i++) {
			Res[i] = (pop == 0) ? 0 : clamp(Math.min(Res[from[i - 5]], tech / 2 + 1) + r.D(1) - 3,
				0, 15);
		}
		// Manufactures 8 to 11; number 11 loses law/4.
		for (i = 8; i <= 11; i++) {
			Res[i] = (pop == 0) ? 0 : clamp(tech / 2 + pop / 3 + r.D(1) - 4
				- ((i == 11) ? law / 4 : 0), 0, 15);
		}
		// Information 12 to 15; number 14 gains tech/4−1.
		for (i = 12; i <= 15; i++) {
			Res[i] = (pop == 0) ? 0 : clamp(pop / 2 + tech / 3 + r.D(1) - 4
				+ ((i == 14) ? tech / 4 - 1 : 0), 0, 15);
		}
	}

	public static String sGovOrg(int o) {
		return ORGS[o];
	}

	public static String sGovBranch(int b) {
		// Any value besides 1 and 2 reads as judicial.
		return (b == 1) ? "Legislative " : (b == 2) ? "Executive " : "Judicial ";
	}

	public TMap getSurface() {
		if (map == null) {
			map = new TMap(this);
		}
		return map;
	}

	public char cResource(int i) {
		return DIGITS.charAt(Res[i]);
	}

	public String sOneLine() {
		return name + " " + mw.Upp.sUPP();
	}

	/** What an unpopulated world shows for its people. */
	String sUnpop() {
		return mw.Upp.Pop.sValDesc();
	}

	int atmos() {
		return mw.Upp.Atmos.iVal();
	}

	public String sAtType() {
		int a = atmos();
		if (a == 0) {
			return mw.Upp.Atmos.sValDesc();
		}
		if (a == 1) {
			return TRACE[iGas] + " traces";
		}
		if (a == 10) {
			return EXOTIC[iGas];
		}
		if ((a == 11) || (a == 12)) {
			return CORROSIVE[iGas];
		}
		return "Nitrogen-oxygen, " + iOxy + "% oxygen";
	}

	public String sAtTaint() {
		int a = atmos();
		// Codes 2, 4, 7 and 9 are the tainted ones.
		if ((a == 2) || (a == 4) || (a == 7) || (a == 9)) {
			return TAINTS[iTaint];
		}
		if ((a >= 10) && (a <= 12)) {
			return "Unbreathable " + sAtType().toLowerCase();
		}
		return "None, " + mw.Upp.Atmos.sValDesc().toLowerCase();
	}

	public String sTemp() {
		// The equator is 16 K above the mean and the poles 34 K below it.
		return (iTemp - 273) + " C average (" + iTemp + " K), " + (iTemp - 257) + " C at the equator, "
			+ (iTemp - 307) + " C at the poles";
	}

	public String sWaterPC() {
		return iWaterPC + "%";
	}

	public String sHyTaint() {
		int a = atmos();
		// Dry worlds are checked first, then exotic seas, then tainted water, then plain salinity.
		if (mw.Upp.Hydro.iVal() == 0) {
			return "No surface water";
		}
		if ((a >= 10) && (a <= 12)) {
			return LIQUIDS[iGas % LIQUIDS.length] + " seas";
		}
		if ((a == 2) || (a == 4) || (a == 7) || (a == 9)) {
			return TAINTS[iTaint] + " in the water";
		}
		return "Salinity " + sFix(iSalt / 10.0, 1) + "%";
	}

	public String snPlates() {
		return String.valueOf(nPlates);
	}

	public String snVolc() {
		return String.valueOf(nVolc);
	}

	boolean landBodies() {
		// At half water cover or more, the map's counts name land masses; below that, waters.
		return iWaterPC >= 50;
	}

	public String sMajName() {
		return landBodies() ? "Major Continents" : "Major Oceans";
	}

	public String sMaj() {
		// nBodies holds, in order, the major, minor, island and large-island counts.
		return String.valueOf(getSurface().nBodies[0]);
	}

	public String sMinName() {
		return landBodies() ? "Minor Continents" : "Minor Oceans";
	}

	public String sMin() {
		return String.valueOf(getSurface().nBodies[1]);
	}

	public String sIslName() {
		return landBodies() ? "Islands" : "Small Lakes";
	}

	public String sIsl() {
		return String.valueOf(getSurface().nBodies[2]);
	}

	public String sArchName() {
		return landBodies() ? "Large Islands" : "Seas";
	}

	public String sArch() {
		return String.valueOf(getSurface().nBodies[3]);
	}

	public String sTotalPop() {
		return sNum(lPop);
	}

	/**
	 * i runs from 2 to 6, like Groups.
	 */
	public String sPopN(int i) {
		return sNum(Groups[i]);
	}

	public String sPopNameN(int i) {
		return GROUPS[i - 2];
	}

	public String sPopSizeN(int i) {
		return "of " + sNum((long)Math.pow(10, i)) + "+";
	}

	String sCult(int i) {
		// Unpopulated worlds show the profile's population text instead.
		return (lPop == 0) ? sUnpop() : CULT[i][Cult[i]];
	}

	public String sProgressiveness() {
		return sCult(0);
	}

	public String sAggressiveness() {
		return sCult(1);
	}

	public String sExtensiveness() {
		return sCult(2);
	}

	public String sCustoms(int i) {
		if (lPop == 0) {
			return sUnpop();
		}
		// i runs from 0 to 5, one pair each.
		return SUBJECTS[Customs[i * 2]] + " " + PRACTICES[Customs[i * 2 + 1]];
	}

	String sRelig(int i) {
		return (lPop == 0) ? sUnpop() : RELIG[i][Relig[i]];
	}

	public String sGodView() {
		return sRelig(0);
	}

	public String sSpiritualAim() {
		return sRelig(1);
	}

	public String sDevotionRequired() {
		return sRelig(2);
	}

	public String sReligiousOrganisation() {
		return sRelig(3);
	}

	public String sLiturgicalFormality() {
		return sRelig(4);
	}

	public String sMissionaryFervour() {
		return sRelig(5);
	}

	public String sCore() {
		return CORES[iCore] + " core";
	}

	public String sStress() {
		// The band is iStress/2, capped at 4; e.g. 5 reads Moderate.
		return iStress + " (" + STRESS[Math.min(4, iStress / 2)] + ")";
	}

	String slVal(int i) {
		return DIGITS.substring(Law[i], Law[i] + 1);
	}

	String slDesc(int i) {
		// The column is (level+1)/2 capped at 5: level 0 gives 0, levels 1 and 2 give 1, and 9 or
		// more give 5.
		return LAWS[i][Math.min(5, (Law[i] + 1) / 2)];
	}

	/**
	 * Value and description pairs for the five law areas, in LAWS row order.
	 */
	public String slWeapVal() { return slVal(0); }
	public String slWeapDesc() { return slDesc(0); }
	public String slTradeVal() { return slVal(1); }
	public String slTradeDesc() { return slDesc(1); }
	public String slCrimVal() { return slVal(2); }
	public String slCrimDesc() { return slDesc(2); }
	public String slCiviVal() { return slVal(3); }
	public String slCiviDesc() { return slDesc(3); }
	public String slFreeVal() { return slVal(4); }
	public String slFreeDesc() { return slDesc(4); }

	public String slUnifVal() {
		return DIGITS.substring(iUnif, iUnif + 1);
	}

	String stVal(int i) {
		// Tech values use TDigit's code letters.
		return TDigit.CODES.substring(Tech[i], Tech[i] + 1);
	}

	String stDesc(int i) {
		if (i == 0) {
			return new TDigit(TDigit.TECH, Tech[0]).sValDesc();
		}
		// The column is the level over 3, capped at 5; e.g. 9 gives 3.
		return TECHS[i][Math.min(5, Tech[i] / 3)];
	}

	/**
	 * Pairs for Tech[0], common low tech, then areas 1 to 11 in TECHS row order.
	 */
	public String stLowVal() { return stVal(0); }
	public String stLowDesc() { return stDesc(0); }
	public String stEnergyVal() { return stVal(1); }
	public String stEnergyDesc() { return stDesc(1); }
	public String stRobotVal() { return stVal(2); }
	public String stRobotDesc() { return stDesc(2); }
	public String stCommoVal() { return stVal(3); }
	public String stCommoDesc() { return stDesc(3); }
	public String stMedVal() { return stVal(4); }
	public String stMedDesc() { return stDesc(4); }
	public String stEnvVal() { return stVal(5); }
	public String stEnvDesc() { return stDesc(5); }
	public String stLandVal() { return stVal(6); }
	public String stLandDesc() { return stDesc(6); }
	public String stWaterVal() { return stVal(7); }
	public String stWaterDesc() { return stDesc(7); }
	public String stAirVal() { return stVal(8); }
	public String stAirDesc() { return stDesc(8); }
	public String stSpaceVal() { return stVal(9); }
	public String stSpaceDesc() { return stDesc(9); }
	public String stPMilVal() { return stVal(10); }
	public String stPMilDesc() { return stDesc(10); }
	public String stHMilVal() { return stVal(11); }
	public String stHMilDesc() { return stDesc(11); }
}
