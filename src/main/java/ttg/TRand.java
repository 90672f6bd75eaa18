package ttg;

import java.util.Random;

/**
 * Dice. The same seed always gives the same throws.
 */
public class TRand implements java.io.Serializable {
	private Random rnd = new Random();

	/** Seeds from the clock. */
	public void sRand() {
		rnd.setSeed(System.currentTimeMillis() ^ System.nanoTime());
	}

	public void sRand(long seed) {
		rnd.setSeed(seed);
	}

	/** A non-negative int. */
	public int Rand() {
		// Masking the sign bit gives 0 to Integer.MAX_VALUE, so a % on the result stays
		// non-negative.
		return rnd.nextInt() & Integer.MAX_VALUE;
	}

	/** Sum of n six-sided dice. */
	public int D(int n) {
		return roll(n, 6);
	}

	/** Sum of n dice of the given sides. */
	public int roll(int n, int sides) {
		int tot = 0;
		for (int i = 0; i < n; i++) {
			// nextInt(sides) gives 0 to sides - 1, so each die shows 1 to sides; n of 0 gives 0.
			tot += 1 + rnd.nextInt(sides);
		}
		return tot;
	}

	/** Sum of n dice of the given sides, plus add. */
	public int roll(int n, int sides, int add) {
		return roll(n, sides) + add;
	}
}
