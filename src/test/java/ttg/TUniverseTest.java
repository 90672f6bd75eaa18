/*
 * Checks TImperium's system generation and coordinate arithmetic. A hex yields the same system no
 * matter when, or after what other generation, it is built. The galactic, sector, subsector and
 * in-sector conversions invert each other. TOrd, atoi and sDate parse and print in the forms the
 * pages use.
 */
package ttg;

import static org.junit.Assert.*;

import org.junit.Test;

public class TUniverseTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own universe.
	 */
	TUniverse u = new TImperium();

	@Test
	public void sameHexGivesSameSystemInAnyOrder() {
		TOrd a = new TImperium().generateWithinSub(new TOrd(-112, -40, 0))[0].ords;
		String first = u.sysGenerate(a).sOneLine();
		// Generating a whole sector in u first must not change what a separate universe builds for
		// a, given there in its "x,y" text form.
		u.generateWithinSec(new TOrd(-128, -40, 0));
		assertEquals(first, new TImperium().sysGenerate(new TOrd(a.x + "," + a.y)).sOneLine());
		TSystem[] sub = u.generateWithinSub(a);
		assertTrue(sub.length > 20 && sub.length < 60);
		for (int i = 0; i < sub.length; i++) {
			for (int j = i + 1; j < sub.length; j++) {
				assertFalse(sub[i].sName().equals(sub[j].sName()));
			}
		}
	}

	@Test
	public void coordinateConversionsAgreeBothWays() {
		TOrd gyc = new TOrd(-111, -39, 0), gsc = new TOrd(), back = new TOrd(), syc = new TOrd();
		u.GYCtoGSC(gyc, gsc);
		// Worked example: hex (-111,-39) lies in sector (-4,-1). The sector's origin plus the
		// hex's in-sector offset gives the hex back.
		assertEquals(new TOrd(-4, -1, 0), gsc);
		u.GSCtoGYC(gsc, back);
		u.GYCtoSYC(gyc, syc);
		back.add(syc);
		assertEquals(gyc, back);
		assertEquals("1802", u.sShortNum(gyc));
		TOrd sub = new TOrd(), uyc = new TOrd();
		u.nearestSub(gyc, sub);
		assertEquals(new TOrd("[-112,-40,0]"), sub);
		u.GYCtoUYC(gyc, uyc);
		sub.add(uyc);
		assertEquals(gyc, sub);
		// The subsector starting at (-112,-40) reaches column -105 but not -104.
		assertEquals(u.sSubName(gyc), u.sSubName(new TOrd(-105, -31, 0)));
		assertNotEquals(u.sSubName(gyc), u.sSubName(new TOrd(-104, -31, 0)));
	}

	@Test
	public void ordReadsBothForms() {
		assertEquals(new TOrd(-112, -40, 0), new TOrd("-112,-40"));
		TOrd o = new TOrd(3, -4, 5);
		assertEquals(o, new TOrd(o.toString()));
	}

	@Test
	public void atoiTakesTheLeadingNumber() {
		assertEquals(12, TObject.atoi("12abc"));
		assertEquals(0, TObject.atoi("abc"));
	}

	@Test
	public void datesPrintDayAndYear() {
		// Day 402595 prints as day 001 of its year, and 364 days later prints as day 365 of the
		// same year.
		assertEquals("001-1103", TUniverse.sDate(402595L));
		assertEquals("365-1103", TUniverse.sDate(402595L + 364));
	}
}
