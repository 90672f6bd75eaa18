/*
 * Rolls a gas giant's diameter, mass and spin after TBody.generate has set its orbit. Its moons
 * are its children, linked through O, and sMisc counts them.
 */
package ttg;

/**
 * A gas giant; Size 1 is a large one, 0 a small one.
 */
public class TBodyGiant extends TBody {
	public int Size;

	void generate(TRand r) {
		super.generate(r);
		Diam = (Size == 1) ? r.roll(2, 6) * 10000 + 40000 : r.roll(2, 6) * 3000 + 20000;
		Diam += r.roll(1, 1000);
		double d = Diam / EARTH_KM;
		// The mass is a relative density over Earth's 5.514 times the cube of the diameter in
		// Earth diameters.
		Mass = (0.5 + r.roll(1, 12) / 10.0) / 5.514 * d * d * d;
		Rot = 8 + r.roll(1, 12) + r.roll(1, 10) / 10.0;
	}

	public String sMisc() {
		int n = 0;
		for (TBody b = C; b != null; b = b.O) {
			n++;
		}
		return ((Size == 1) ? "Large" : "Small") + " gas giant, " + n + " moon" + ((n == 1) ? "" : "s");
	}

	public String sOneLine() {
		return name + ((Size == 1) ? " (LGG)" : " (SGG)");
	}
}
