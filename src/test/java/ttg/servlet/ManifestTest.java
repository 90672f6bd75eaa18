package ttg.servlet;

import static org.junit.Assert.*;

import org.junit.Test;

import ttg.TCargo;
import ttg.TImperium;
import ttg.TObject;
import ttg.TOrd;
import ttg.TSystem;
import ttg.TUniverse;
import ttg.TestServer;
import ttg.TestServer.Browser;

public class ManifestTest {
	/**
	 * The page's cells are expected on lines split by the platform's line separator.
	 */
	static final String NL = System.lineSeparator();
	static final long DAY = 402591; // the first day of a week
	Browser b = new Browser();
	TUniverse u = new TImperium();

	/**
	 * The dock is the text between "Cargos Available:" and the manifest heading; the manifest runs
	 * from that heading to the end.
	 */
	static String dock(String p) {
		return p.substring(p.indexOf("Cargos Available:"), p.indexOf("<b>Manifest:</b>"));
	}

	static String manifest(String p) {
		return p.substring(p.indexOf("<b>Manifest:</b>"));
	}

	/** The start of lot c's row; with the sale price there when at is given. */
	static String row(TCargo c, TSystem at) {
		// Dock rows have no sale price cell; manifest rows add one for the system at.
		String r = "value=\"" + c + "\"/></td>" + NL + "<td>" + TObject.sNum(c.Quantity) + "</td>" + NL
			+ "<td>" + c.sName() + "</td>" + NL + "<td>" + TObject.sCurrency(c.PurchasePrice()) + "</td>";
		return (at == null) ? r : r + NL + "<td>" + TObject.sCurrency(c.SalePrice(at)) + "</td>";
	}

	/** The page shows the system at where, its dock and the manifest's prices there. */
	TSystem checkAt(String p, TOrd where, TCargo[] bought) {
		// u must be on the page's date, so callers move u's date along with the page's.
		TSystem s = u.sysGenerate(where);
		assertTrue(p.contains("selected=\"selected\">" + s.sHex() + " " + s.sName() + "</option>"));
		TCargo[] lots = s.GenerateCargoWeek();
		// Lots are kept one per line, so a lot matches only a whole line and not the start of a
		// longer one.
		String have = "\n";
		long tons = 0;
		double paid = 0, fetch = 0;
		for (int i = 0; i < bought.length; i++) {
			have += bought[i] + "\n";
			assertTrue(manifest(p).contains(row(bought[i], s)));
			tons += bought[i].Quantity;
			paid += bought[i].PurchasePrice();
			fetch += bought[i].SalePrice(s);
		}
		// Total row: tons, an empty cell, the sum paid, then the sum the lots fetch here.
		assertTrue(manifest(p).contains("<td>Total:</td><td>" + tons + "</td><td></td><td>"
			+ TObject.sCurrency(paid) + "</td>" + NL + "<td>" + TObject.sCurrency(fetch) + "</td>"));
		// the dock shows the lots not bought
		for (int i = 0; i < lots.length; i++) {
			// The dock lists exactly the week's lots that are not in the manifest.
			assertEquals(have.indexOf("\n" + lots[i] + "\n") < 0, dock(p).contains(row(lots[i], null)));
		}
		return s;
	}

	@Test
	public void buyMoveAndSellThroughTheManifestPage() throws Exception {
		u.setDate(DAY);
		TOrd home = new TOrd();
		u.homeSystem(home);
		TCargo[] lots = u.sysGenerate(home).GenerateCargoWeek();
		// At least three lots, since lots[0] and lots[2] are bought.
		assertTrue(lots.length >= 3);

		String p = b.get("/manifest?ssn_newdate=" + DAY);
		assertTrue(p.contains("<b>Date:</b> " + TUniverse.sDate(DAY)));
		checkAt(p, home, new TCargo[0]);
		// Links a week back, a day back, a day on and a week on.
		long[] steps = { -7, -1, 1, 7 };
		for (int i = 0; i < steps.length; i++) {
			assertTrue(p.contains("/manifest?ssn_newdate=" + (DAY + steps[i]) + "\""));
		}
		// another day of the week, same lots; the next week, others
		String q = b.get("/manifest?ssn_newdate=" + (DAY + 1));
		assertTrue(q.contains("<b>Date:</b> " + TUniverse.sDate(DAY + 1)));
		assertEquals(dock(p), dock(q));
		q = b.get("/manifest?ssn_newdate=" + (DAY + 7));
		assertNotEquals(dock(p), dock(q));
		// u follows the page into the next week so checkAt builds the same lots, then comes back.
		u.setDate(DAY + 7);
		checkAt(q, home, new TCargo[0]);
		u.setDate(DAY);
		assertEquals(dock(p), dock(b.get("/manifest?ssn_newdate=" + DAY)));

		b.get("/manifest?ssn_movecargo=Buy&ssn_whichcargo=" + TestServer.enc(lots[0].toString()));
		String buy = "/manifest?ssn_movecargo=Buy&ssn_whichcargo=" + TestServer.enc(lots[2].toString());
		p = b.get(buy);
		TCargo[] bought = { lots[0], lots[2] };
		TSystem hs = checkAt(p, home, bought);
		assertFalse(dock(p).contains("value=\"" + lots[0] + "\""));
		assertFalse(dock(p).contains("value=\"" + lots[2] + "\""));
		// buying a lot again, as a reloaded page does, changes nothing; nor does a lot not there
		assertEquals(p, b.get(buy));
		assertEquals(p, b.get("/manifest?ssn_movecargo=Buy&ssn_whichcargo=x"));
		assertEquals(p, b.get("/manifest?ssn_movecargo=Sell&ssn_whichcargo=x"));

		// the system picker
		TSystem[] sub = u.generateWithinSub(home);
		TOrd at = null;
		// The first other system of the subsector that has lots; the buys must show there too.
		for (int i = 0; (at == null) && (i < sub.length); i++) {
			if (!sub[i].ords.equals(home) && (sub[i].GenerateCargoWeek().length > 0)) {
				at = sub[i].ords;
			}
		}
		p = b.get("/manifest?ssn_newsystem=" + TestServer.enc(at.toString()));
		checkAt(p, at, bought);

		// the subsector picker keeps the hex's place in its subsector
		TOrd sec = new TOrd(), subOf = new TOrd(), uyc = new TOrd(), to = null, pick = null;
		u.nearestSec(at, sec);
		u.nearestSub(at, subOf);
		u.GYCtoUYC(at, uyc);
		for (int x = 0; (to == null) && (x < 4); x++) {
			for (int y = 0; (to == null) && (y < 4); y++) {
				// Sector origin plus 8 columns or 10 rows per subsector step: x = 1, y = 0 gives
				// sec.x + 8.
				pick = new TOrd(sec.x + 8 * x, sec.y + 10 * y, 0);
				TOrd hex = new TOrd(pick.x, pick.y, 0);
				hex.add(uyc);
				// Takes the first other subsector whose hex at the same offset holds a system.
				if (!pick.equals(subOf) && (u.sysGenerate(hex) != null)) {
					to = hex;
				}
			}
		}
		// Only the subsector origin is sent; the page must land on the hex at the same offset.
		p = b.get("/manifest?ssn_newsubsector=" + TestServer.enc(pick.toString()));
		checkAt(p, to, bought);

		// the sector picker keeps the hex's place in its sector
		TOrd syc = new TOrd();
		u.GYCtoSYC(to, syc);
		at = to;
		to = null;
		for (int x = -4; (to == null) && (x <= 2); x++) {
			for (int y = -1; (to == null) && (y <= 2); y++) {
				pick = new TOrd();
				// Sectors from x -4 to 2 and y -1 to 2, keeping the hex's offset within its
				// sector.
				u.GSCtoGYC(new TOrd(x, y, 0), pick);
				TOrd hex = new TOrd(pick.x, pick.y, 0);
				hex.add(syc);
				if (!u.sSecName(hex).equals(u.sSecName(at)) && (u.sysGenerate(hex) != null)) {
					to = hex;
				}
			}
		}
		p = b.get("/manifest?ssn_newsector=" + TestServer.enc(pick.toString()));
		TSystem there = checkAt(p, to, bought);
		// The same lot must sell for a different price there than at home.
		assertNotEquals(row(lots[0], hs), row(lots[0], there));

		// sell the first, and a reload sells no other; back home it is on the dock again
		String sell = "/manifest?ssn_movecargo=Sell&ssn_whichcargo=" + TestServer.enc(lots[0].toString());
		p = b.get(sell);
		checkAt(p, to, new TCargo[] { lots[2] });
		// Repeating the sell request must change nothing.
		assertEquals(p, b.get(sell));
		p = b.get("/manifest?ssn_newsystem=" + TestServer.enc(home.toString()));
		// Back home the sold lot is on the dock again, since checkAt expects every lot not bought
		// there.
		checkAt(p, home, new TCargo[] { lots[2] });

		// at a hex with no system nothing of the manifest is for sale
		TOrd empty = new TOrd(home.x, home.y, 0);
		while (u.sysGenerate(empty) != null) {
			// Steps south until the hex holds no system.
			empty.y++;
		}
		p = b.get("/manifest?ssn_newsystem=" + TestServer.enc(empty.toString()));
		// The lot is still listed, but with no Sell control.
		assertTrue(p, manifest(p).contains(lots[2].sName()) && !manifest(p).contains("Sell"));
	}
}
