/*
 * Checks the generated star systems of one subsector. Walking Next from SystemRoot must visit each
 * body once, with unique names and with parent, child and sibling links that agree. Generating the
 * same hex again must give the same bodies. World surfaces and cities must match the main world's
 * profile values. The static systems array is built once and shared by every test, and hexes
 * flattens a world's surface grid for the surface checks.
 */
package ttg;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.util.Vector;

import org.junit.Test;

public class TBodyTest {
	/**
	 * Built once when the class loads; the tests only read these systems.
	 */
	static TSystem[] systems = new TImperium().generateWithinSub(new TOrd(-112, -40, 0));

	/**
	 * gridHexes fills a height-by-width array and may leave cells null; only non-null cells are
	 * collected, row by row, so the Vector's size is the number of real hexes.
	 */
	static Vector hexes(TBodyWorld w) {
		Vector v = new Vector();
		Dimension d = w.getSurface().size();
		THex[][] g = new THex[d.height][d.width];
		w.getSurface().gridHexes(g);
		for (int j = 0; j < d.height; j++) {
			for (int k = 0; k < d.width; k++) {
				if (g[j][k] != null) {
					v.addElement(g[j][k]);
				}
			}
		}
		return v;
	}

	@Test
	public void nextVisitsEveryBodyOnceWithUniqueNames() {
		for (int i = 0; i < systems.length; i++) {
			TSystem s = systems[i];
			Vector seen = new Vector(), names = new Vector();
			int mains = 0, children = 0;
			for (TBody b = s.SystemRoot(); b != null; b = b.Next()) {
				assertFalse(seen.contains(b));
				assertFalse(b.sName(), names.contains(b.sName()));
				seen.addElement(b);
				names.addElement(b.sName());
				for (TBody c = b.C; c != null; c = c.O) {
					assertSame(b, c.P);
					assertTrue((c.I == null) ? b.C == c : c.I.O == c);
					children++;
				}
				TMainWorld mw = (b instanceof TBodyWorld) ? ((TBodyWorld)b).mw
					: (b instanceof TBodyToids) ? ((TBodyToids)b).mw : null;
				if (mw == s.mw) {
					mains++;
					// The main world is a TBodyToids exactly when its Upp size value is 0.
					assertEquals(s.mw.Upp.Size.iVal() == 0, b instanceof TBodyToids);
					assertEquals(s.mw.sName(), b.sName());
				}
			}
			assertTrue(s.SystemRoot() instanceof TBodyStar);
			// Every body except the root is counted once as someone's child, so the child count
			// equals bodies visited minus one.
			assertEquals(seen.size() - 1, children);
			assertEquals(1, mains);
			// the same hex gives the same bodies
			TBody b = new TSystem(s.universe, s.ords).SystemRoot();
			for (int j = 0; j < seen.size(); j++, b = b.Next()) {
				assertEquals(((TBody)seen.elementAt(j)).sOneLine(), b.sOneLine());
			}
			assertNull(b);
		}
	}

	@Test
	public void surfaceFollowsWaterAndPlates() {
		int dry = 0, wet = 0;
		for (int i = 0; i < systems.length; i++) {
			for (TBody b = systems[i].SystemRoot(); b != null; b = b.Next()) {
				if (!(b instanceof TBodyWorld)) {
					continue;
				}
				TBodyWorld w = (TBodyWorld)b;
				Vector v = hexes(w);
				int water = 0;
				for (int j = 0; j < v.size(); j++) {
					int[] val = ((THex)v.elementAt(j)).val;
					int c = val[3];
					// These four cover codes are the ones this test treats as sea.
					boolean sea = (c == 0) || (c == 9) || (c == 10) || (c == 15);
					// A hex counts as sea exactly when its elevation val[2] is below zero.
					assertEquals(sea, val[2] < 0);
					assertTrue((val[1] >= 1) && (val[1] <= w.nPlates));
					// the elevations that DataAtlas.printElevMap draws as six-digit greys
					assertTrue((val[2] >= -110) && (val[2] <= 120));
					water += sea ? 1 : 0;
				}
				if (w.mw.Upp.Hydro.iVal() == 0) {
					assertEquals(w.sName(), 0, water);
					dry++;
				} else {
					// The sea share must be within 5 points of sWaterPC's leading number; e.g. 40
					// sea hexes of 100 give 40.0, which passes for a printed 36 through 45.
					assertEquals(w.sWaterPC(), TObject.atoi(w.sWaterPC()), 100.0 * water / v.size(), 5.0);
					wet++;
				}
			}
		}
		// Both branches must have run at least once, so the sample covers dry and wet worlds.
		assertTrue(dry > 0 && wet > 0);
	}

	@Test
	public void unpeopledWorldsHaveNoCities() {
		int none = 0, some = 0;
		for (int i = 0; i < systems.length; i++) {
			for (TBody b = systems[i].SystemRoot(); b != null; b = b.Next()) {
				if (!(b instanceof TBodyWorld)) {
					continue;
				}
				TBodyWorld w = (TBodyWorld)b;
				Vector v = hexes(w);
				int towns = 0;
				for (int j = 0; j < v.size(); j++) {
					// Hexes with cover code 13 are counted as towns.
					towns += (((THex)v.elementAt(j)).val[3] == 13) ? 1 : 0;
				}
				// A world with Pop 0 must have null cities, no town hexes and a total population
				// of "0".
				if (w.mw.Upp.Pop.iVal() == 0) {
					assertNull(w.cities);
					assertEquals(0, towns);
					assertEquals("0", w.sTotalPop());
					none++;
				} else if (w.cities != null) {
					some++;
				}
			}
		}
		assertTrue(none > 0 && some > 0);
	}
}
