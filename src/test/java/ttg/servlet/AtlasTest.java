/*
 * Exercises the atlas servlet's universe, sector and subsector views and its note posting through
 * TestServer. Links are counted by splitting a page on the link's query text, which yields one
 * more piece than there are matches. The notes test restarts the server, so a new browser can only
 * see notes that were kept in files.
 */
package ttg.servlet;

import static org.junit.Assert.*;

import org.junit.Test;

import ttg.TestServer;
import ttg.TestServer.Browser;

public class AtlasTest {
	Browser b = new Browser();

	@Test
	public void universeViewsLinkEverySector() throws Exception {
		String p = b.get("/atlas?ssnView=universe");
		assertTrue(p.contains("Sector Map (Text)"));
		// The universe page must link 25 times 22 sectors.
		assertEquals(25 * 22, p.split("ssnView=sector&ssnSector=").length - 1);
		p = b.get("/atlas?ssnView=guniverse&ssnSector=-4,-1");
		// The graphic view of sector (-4,-1) links north to (-4,-2) with the north arrow image,
		// and links to the text view of sector (-7,-2).
		assertTrue(p.contains("ssnView=guniverse&ssnSector=-4,-2") && p.contains("dir_n.gif"));
		assertTrue(p.contains("ssnView=sector&ssnSector=-7,-2"));
	}

	@Test
	public void sectorShowsSubsectorsAndSystems() throws Exception {
		String p = b.get("/atlas?ssnView=sector&ssnSector=-4,-1");
		// A sector page links its 16 subsectors.
		assertEquals(16, p.split("ssnView=subsector&ssnSubsector=").length - 1);
		assertTrue(p.contains("ssnSubsector=-112,-40\""));
		assertTrue(p.split("ssnView=system&ssnHex=").length > 300);
	}

	@Test
	public void subsectorDrawsTheHexGrid() throws Exception {
		String p = b.get("/atlas?ssnView=subsector&ssnSubsector=-112,-40");
		int linked = p.split("ssnView=system&ssnHex=").length - 1;
		// each system is linked from its hex and from the list
		assertEquals(2 * new ttg.TImperium().generateWithinSub(new ttg.TOrd(-112, -40, 0)).length, linked);
		ttg.TUniverse u = new ttg.TImperium();
		// Columns -112 to -105 and rows -40 to -31 cover the subsector's 8 by 10 hexes, and each
		// hex number must be printed.
		for (int x = -112; x < -104; x++) {
			for (int y = -40; y < -30; y++) {
				assertTrue(p.contains(u.sShortNum(new ttg.TOrd(x, y, 0))));
			}
		}
	}

	@Test
	public void notesAreKeptAcrossARestart() throws Exception {
		String[] pages = { "/atlas?ssnView=universe", "/atlas?ssnView=sector&ssnSector=-4,-1",
			"/atlas?ssnView=subsector&ssnSubsector=-112,-40", "/atlas?ssnView=system&ssnHex=-112,-40" };
		// nanoTime keeps the mark unique across runs, since the data folder keeps notes between
		// them.
		String mark = "note" + System.nanoTime();
		for (int i = 0; i < pages.length; i++) {
			b.get(pages[i] + "&ssn_Action=Post&ssn_NoteName=Ann&ssn_NoteText=" + mark + i);
			// A note posted with an empty name must not be kept.
			b.get(pages[i] + "&ssn_Action=Post&ssn_NoteName=&ssn_NoteText=" + mark + "empty");
		}
		// Sessions end on restart, so a fresh Browser finding the notes shows they came from
		// storage.
		TestServer.restart();
		Browser other = new Browser();
		for (int i = 0; i < pages.length; i++) {
			String p = other.get(pages[i]);
			assertTrue(pages[i], p.contains(mark + i));
			assertFalse(p.contains(mark + "empty"));
		}
	}
}
