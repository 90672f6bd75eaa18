package ttg;

import java.awt.Dimension;

/**
 * A world's surface: rows of hexes from pole to pole, each row as long as its latitude's circle,
 * centred in a grid twice as wide as high. Plates, elevation and cover are rolled with the
 * world's own seed, with as much water as the world's water cover.
 */
public class TMap extends TObject {
	THex[][] rows;
	int[] off;
	int width, height, nHex;
	/** Land bodies (water bodies on a dry world) by size: major, minor, small, groups. */
	int[] nBodies = new int[4];
	/** Component number of each hex, and the size of each component. */
	int[][] comp;
	int[] compSize;
	THex[] compStart;

	static final int WATER = 0, TUNDRA = 2, MTNS = 3, ROUGH = 4, OPEN = 5, DESERT = 6, FOREST = 7,
		JUNGLE = 8, DEEP = 9, SICE = 10, WICE = 11, VOLC = 12, CITY = 13, ISLAND = 14, LAKE = 15;

	TMap(TBodyWorld w) {
		TRand r = new TRand();
		int size = w.iSize, np = w.nPlates, j, k, p, i;
		double[][] raw, edge;
		double[] sorted;

		// The map is seeded from the world's seed alone, so every roll below must keep its order
		// for a world to keep its map.
		r.sRand(TUniverse.seed(w.seed, 7, 7));
		// Size 8 gives 20 rows in a grid 40 wide; size 0 gives 4 rows.
		height = 2 * size + 4;
		width = 2 * height;
		rows = new THex[height][];
		off = new int[height];
		raw = new double[height][];
		edge = new double[height][];
		for (j = 0; j < height; j++) {
			double lat = ((j + 0.5) / height - 0.5) * Math.PI;
			// Row length follows the latitude's circle, with at least 1 hex; with width 40 the
			// equator rows hold 40 hexes and the polar rows 3.
			int n = Math.max(1, (int)Math.round(width * Math.cos(lat)));
			// Centres the row, because gridHexes puts hex k at off + k.
			off[j] = (width - n) / 2;
			rows[j] = new THex[n];
			raw[j] = new double[n];
			edge[j] = new double[n];
			for (k = 0; k < n; k++) {
				double lon = (k + 0.5) / n * 2 * Math.PI;
				THex h = new THex();
				h.x = Math.cos(lat) * Math.cos(lon);
				h.y = Math.cos(lat) * Math.sin(lon);
				h.z = Math.sin(lat);
				rows[j][k] = h;
				nHex++;
			}
		}

		// plates, each higher or lower, raised or sunk along their edges; then random swells
		THex[] pc = new THex[np];
		double[] base = new double[np];
		for (p = 0; p < np; p++) {
			pc[p] = point(r);
			// Plate base from -30 to 30.
			base[p] = (r.D(2) - 7) * 6;
		}
		int nb = 10 + 2 * size;
		THex[] bc = new THex[nb];
		double[] brad = new double[nb], bh = new double[nb];
		for (i = 0; i < nb; i++) {
			bc[i] = point(r);
			// Swell radius from 0.21 to 0.70 in chord units; swell height from -40 to 40.
			brad[i] = 0.2 + r.roll(1, 50) / 100.0;
			bh[i] = (r.D(2) - 7) * 8;
		}
		sorted = new double[nHex];
		i = 0;
		for (j = 0; j < height; j++) {
			for (k = 0; k < rows[j].length; k++) {
				THex h = rows[j][k];
				// p1 becomes the nearest plate centre and p2 the second nearest; with one plate p2
				// stays -1.
				int p1 = 0, p2 = -1;
				for (p = 1; p < np; p++) {
					if (dist(h, pc[p]) < dist(h, pc[p1])) {
						p2 = p1;
						p1 = p;
					} else if ((p2 < 0) || (dist(h, pc[p]) < dist(h, pc[p2]))) {
						p2 = p;
					}
				}
				// Plates are numbered from 1.
				h.val[1] = p1 + 1;
				// Adds 1D9 - 5 and a fraction below 1 to the plate's base.
				double v = base[p1] + r.roll(1, 9) - 5 + r.Rand() / (double)Integer.MAX_VALUE;
				if (p2 >= 0) {
					double d = dist(h, pc[p2]) - dist(h, pc[p1]);
					// Within 0.12 of the boundary, the weight falls from 1 at the edge to 0. Pairs
					// whose indices sum to a multiple of 3 sink by up to 35; other pairs rise. The
					// weight is also the volcano score.
					if (d < 0.12) {
						edge[j][k] = (0.12 - d) / 0.12;
						v += edge[j][k] * 35 * (((p1 + p2) % 3 == 0) ? -1 : 1);
					}
				}
				for (p = 0; p < nb; p++) {
					// Each swell adds its height, falling linearly to 0 at its radius.
					v += bh[p] * Math.max(0, 1 - dist(h, bc[p]) / brad[p]);
				}
				raw[j][k] = v;
				sorted[i++] = v;
			}
		}

		// sea level leaves the world's share of hexes under water
		java.util.Arrays.sort(sorted);
		// Sea level lies between the nWater-th and the next lowest heights, so exactly nWater
		// hexes lie under it. With 0 every hex is land; with all of them every hex is water.
		double lo = sorted[0], hi = sorted[nHex - 1], sea;
		int nWater = (int)Math.round(nHex * w.iWaterPC / 100.0);
		if (nWater <= 0) {
			sea = lo - 1;
		} else if (nWater >= nHex) {
			sea = hi + 1;
		} else {
			sea = (sorted[nWater - 1] + sorted[nWater]) / 2;
		}
		int hydro = w.mw.Upp.Hydro.iVal(), atmos = w.mw.Upp.Atmos.iVal();
		boolean life = (hydro > 0) && (((atmos >= 2) && (atmos <= 9)) || (atmos >= 13));
		for (j = 0; j < height; j++) {
			double s = ((j + 0.5) / height - 0.5) * 2;
			for (k = 0; k < rows[j].length; k++) {
				THex h = rows[j][k];
				double v = raw[j][k];
				if (v < sea) {
					// Water runs from -1 down to -110 at the lowest hex; the min keeps every
					// submerged hex below 0.
					h.val[2] = Math.min(-1, (int)Math.round((v - sea) / (sea - lo) * 110));
				} else {
					// Land runs from 0 up to 120 at the highest hex; the max keeps the divisor at
					// 1 or more.
					h.val[2] = (int)Math.round((v - sea) / Math.max(1, hi - sea) * 120);
				}
				// Example: iTemp 288 at elevation 40 near the equator gives about 288 + 16 - 10 =
				// 294.
				double t = w.iTemp + 16 - 50 * s * s - Math.max(0, h.val[2]) * 0.25;
				// Rolled for every hex, even where unused, so the roll sequence stays fixed.
				int wet = hydro + r.D(2) - 7;
				if (v < sea) {
					// The first matching test wins: land above 85 is mountains even when cold,
					// while ice below 258 wins over rough.
					h.val[3] = (t < 263) ? SICE : (h.val[2] < -60) ? DEEP : WATER;
				} else if (h.val[2] > 85) {
					h.val[3] = MTNS;
				} else if ((t < 258) && (hydro > 0)) {
					h.val[3] = WICE;
				} else if (h.val[2] > 55) {
					h.val[3] = ROUGH;
				} else if ((t < 271) && life) {
					h.val[3] = TUNDRA;
				} else if (!life || (t < 271) || (t > 318) || (wet < 3)) {
					h.val[3] = DESERT;
				} else if ((t > 296) && (wet >= 6)) {
					h.val[3] = JUNGLE;
				} else if (wet >= 5) {
					h.val[3] = FOREST;
				} else {
					h.val[3] = OPEN;
				}
			}
		}

		// small inland waters are lakes, single land hexes in the sea are islands
		findBodies();
		int big = 0;
		// big ends as the largest water body; on a world with none it stays 0, a land body, and
		// the lake test below then never applies.
		for (i = 1; i < compSize.length; i++) {
			if (isWater(i) && (compSize[i] > compSize[big] || !isWater(big))) {
				big = i;
			}
		}
		for (j = 0; j < height; j++) {
			for (k = 0; k < rows[j].length; k++) {
				THex h = rows[j][k];
				int c = comp[j][k];
				// With 1,000 hexes, water bodies of up to 16 hexes, other than the largest and not
				// sea ice, become lakes.
				if ((h.val[2] < 0) && (c != big) && (compSize[c] <= Math.max(2, nHex / 60))
					&& (h.val[3] != SICE)) {
					h.val[3] = LAKE;
				} else if ((h.val[2] >= 0) && (nWater > 0) && (compSize[c] <= 2)) {
					h.val[3] = ISLAND;
				}
			}
		}
		// A world at least half water counts its land bodies; a drier world counts its water
		// bodies.
		boolean land = (w.iWaterPC >= 50);
		for (i = 0; i < compSize.length; i++) {
			if (isWater(i) != land) {
				int n = compSize[i];
				// With 1,000 hexes, 40 or more is major, 10 to 39 minor, 1 or 2 small, and 3 to 9
				// groups.
				nBodies[(n >= Math.max(4, nHex / 25)) ? 0 : (n >= Math.max(3, nHex / 100)) ? 1
					: (n <= 2) ? 2 : 3]++;
			}
		}

		// volcanoes on the land nearest plate edges, then cities on the mildest land
		place(w.nVolc, VOLC, edge, r);
		double[][] mild = new double[height][];
		for (j = 0; j < height; j++) {
			mild[j] = new double[rows[j].length];
			for (k = 0; k < rows[j].length; k++) {
				int c = rows[j][k].val[3];
				// Open and forest score 3; jungle, desert and island 2; tundra and rough 1; all
				// other cover 0.
				mild[j][k] = ((c == OPEN) || (c == FOREST)) ? 3 : ((c == JUNGLE) || (c == DESERT)
					|| (c == ISLAND)) ? 2 : (c == TUNDRA || c == ROUGH) ? 1 : 0;
			}
		}
		int n = 0;
		for (TCity c = w.cities; c != null; c = c.next) {
			n++;
		}
		// One city hex for each city in the world's list.
		place(n, CITY, mild, r);
	}

	boolean isWater(int c) {
		// Every hex of a component has the same sign, so its first hex decides.
		return compStart[c].val[2] < 0;
	}

	/** Numbers the connected bodies of land and of water. */
	void findBodies() {
		int j, k, n = 0;
		// Each hex is marked before it is pushed, so it is pushed at most once and nHex slots
		// suffice.
		int[] sj = new int[nHex], sk = new int[nHex];
		comp = new int[height][];
		for (j = 0; j < height; j++) {
			comp[j] = new int[rows[j].length];
			java.util.Arrays.fill(comp[j], -1);
		}
		compSize = new int[nHex];
		compStart = new THex[nHex];
		for (j = 0; j < height; j++) {
			for (k = 0; k < rows[j].length; k++) {
				if (comp[j][k] >= 0) {
					continue;
				}
				boolean wet = rows[j][k].val[2] < 0;
				int top = 0;
				compStart[n] = rows[j][k];
				comp[j][k] = n;
				sj[top] = j;
				sk[top++] = k;
				while (top > 0) {
					int a = sj[--top], b = sk[top];
					compSize[n]++;
					for (int dj = -1; dj <= 1; dj++) {
						int aj = a + dj;
						if ((aj < 0) || (aj >= height)) {
							continue;
						}
						int m = rows[a].length, m2 = rows[aj].length;
						// In the same row the neighbours are b - 1 and b + 1. In the row above or
						// below they are the hexes whose longitude spans overlap hex b's. Example:
						// b 3 in a row of 10, against a row of 20, gives 6 to 7.
						int m0 = (dj == 0) ? b - 1 : b * m2 / m, m1 = (dj == 0) ? b + 1
							: Math.max(m0, ((b + 1) * m2 - 1) / m);
						for (int bk = m0; bk <= m1; bk++) {
							// Wraps the row, so b - 1 at 0 reaches the last hex.
							int ak = (bk + m2) % m2;
							if ((comp[aj][ak] < 0) && ((rows[aj][ak].val[2] < 0) == wet)) {
								comp[aj][ak] = n;
								sj[top] = aj;
								sk[top++] = ak;
							}
						}
					}
				}
				n++;
			}
		}
		// Trims compSize to the n bodies found; compStart keeps nHex slots.
		int[] s = new int[n];
		System.arraycopy(compSize, 0, s, 0, n);
		compSize = s;
	}

	/** Sets cover code on up to n land hexes, those of highest score first. */
	void place(int n, int code, double[][] score, TRand r) {
		for (; n > 0; n--) {
			int bj = -1, bk = -1;
			double best = 0;
			for (int j = 0; j < height; j++) {
				for (int k = 0; k < rows[j].length; k++) {
					int c = rows[j][k].val[3];
					double v = score[j][k] + r.roll(1, 100) / 1000.0;
					if ((rows[j][k].val[2] >= 0) && (c != VOLC) && (c != CITY) && (v > best)) {
						best = v;
						bj = j;
						bk = k;
					}
				}
			}
			if (bj < 0) {
				return;
			}
			rows[bj][bk].val[3] = code;
		}
	}

	static THex point(TRand r) {
		THex h = new THex();
		// A uniform z in -1 to 1 and a uniform angle give points uniform over the sphere.
		double z = r.Rand() / (double)Integer.MAX_VALUE * 2 - 1;
		double a = r.Rand() / (double)Integer.MAX_VALUE * 2 * Math.PI;
		h.x = Math.sqrt(1 - z * z) * Math.cos(a);
		h.y = Math.sqrt(1 - z * z) * Math.sin(a);
		h.z = z;
		return h;
	}

	/**
	 * Chord length from 0 to 2; the 0.12 edge band and the swell radii use these units.
	 */
	static double dist(THex a, THex b) {
		double dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** Width and height of the grid. */
	public Dimension size() {
		return new Dimension(width, height);
	}

	/** Fills grid[height][width] with the hexes, null where the map has none. */
	public void gridHexes(THex[][] grid) {
		// grid needs at least height rows, each width entries long.
		for (int j = 0; j < height; j++) {
			java.util.Arrays.fill(grid[j], null);
			for (int k = 0; k < rows[j].length; k++) {
				grid[j][off[j] + k] = rows[j][k];
			}
		}
	}
}
