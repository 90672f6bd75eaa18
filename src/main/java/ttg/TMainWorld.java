package ttg;

/**
 * A world's profile, rolled with the dice of its place.
 */
public class TMainWorld extends TObject implements java.io.Serializable {
	public TUpp Upp;
	String name;

	/**
	 * Rolls a profile; a size of -1 rolls the size too, 0 makes an asteroid belt.
	 */
	public TMainWorld(String name, TRand r, int size) {
		int port, atmos, hydro, pop, gov, law, tech;

		this.name = name;
		// The order of rolls fixes the profile a seed gives, so adding or moving a roll changes
		// every world.
		int roll = r.D(2);
		// A 2D6 of 2 to 4 gives port 10 (A), and a 12 gives 31 (X).
		port = (roll <= 4) ? 10 : (roll <= 6) ? 11 : (roll <= 8) ? 12 : (roll == 9) ? 13
			: (roll <= 11) ? 14 : 31;
		if (size < 0) {
			// Size 0 to 10 from 2D6 - 2.
			size = r.D(2) - 2;
		}
		// An asteroid belt has no atmosphere.
		atmos = (size == 0) ? 0 : clamp(r.D(2) - 7 + size, 0, 15);
		hydro = (size <= 1) ? 0 : clamp(r.D(2) - 7 + size
			- (((atmos <= 1) || (atmos >= 10)) ? 4 : 0), 0, 10);
		pop = r.D(2) - 2;
		gov = (pop == 0) ? 0 : clamp(r.D(2) - 7 + pop, 0, 15);
		law = (pop == 0) ? 0 : clamp(r.D(2) - 7 + gov, 0, 10);
		// Example: port 10, size 8, atmos 6, hydro 7, pop 9 and gov 4 give 1D6 + 6 + 2.
		tech = r.D(1) + ((port == 10) ? 6 : (port == 11) ? 4 : (port == 12) ? 2 : (port == 31) ? -4 : 0)
			+ ((size <= 1) ? 2 : (size <= 4) ? 1 : 0)
			+ (((atmos <= 3) || (atmos >= 10)) ? 1 : 0)
			+ ((hydro == 9) ? 1 : (hydro == 10) ? 2 : 0)
			+ (((pop >= 1) && (pop <= 5)) ? 1 : (pop == 9) ? 2 : (pop == 10) ? 4 : 0)
			+ (((gov == 0) || (gov == 5)) ? 1 : (gov == 13) ? -2 : 0);
		// An unpopulated world has tech 0 whatever the roll.
		tech = (pop == 0) ? 0 : clamp(tech, 0, 16);
		Upp = new TUpp();
		Upp.Port = new TDigit(TDigit.PORT, port);
		Upp.Size = new TDigit(TDigit.SIZE, size);
		Upp.Atmos = new TDigit(TDigit.ATMOS, atmos);
		Upp.Hydro = new TDigit(TDigit.HYDRO, hydro);
		Upp.Pop = new TDigit(TDigit.POP, pop);
		Upp.Gov = new TDigit(TDigit.GOV, gov);
		Upp.Law = new TDigit(TDigit.LAW, law);
		Upp.Tech = new TDigit(TDigit.TECH, tech);
	}

	static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	public String sName() {
		return name;
	}

	/**
	 * Yearly revenue in credits: population times output per head, which grows with tech;
	 * dm adds to the tech level.
	 */
	public double revenue(int dm) {
		int pop = Upp.Pop.iVal();
		if (pop == 0) {
			return 0.0;
		}
		// Example: pop 6, tech 9 and dm 0 give 10^6 x 10 x 10 = 100,000,000; a tech plus dm below
		// 0 counts as 0.
		return Math.pow(10.0, pop) * 10.0 * (1 + Math.max(0, Upp.Tech.iVal() + dm));
	}
}
