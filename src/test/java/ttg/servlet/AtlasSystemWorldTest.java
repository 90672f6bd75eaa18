/*
 * Drives the atlas servlet's system and world views through TestServer and compares the HTML with
 * the same systems generated directly. The static systems of one subsector supply the bodies. find
 * picks a body by class, system locates its system, and world fetches its page with ALL's
 * parameters. assertFilled checks that the page's attribute table has enough rows and no empty or
 * invalid values. Each test instance owns a Browser, so each test runs in its own session.
 */
package ttg.servlet;

import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import ttg.*;
import ttg.TestServer.Browser;

/** The atlas system and world pages, run through the web application. */
public class AtlasSystemWorldTest {
	/**
	 * Added to every world page request; each parameter sets one ssnTws field to dn.
	 */
	static final String ALL = "&ssnTwsPort=dn&ssnTwsSize=dn&ssnTwsAtmos=dn&ssnTwsHydro=dn"
		+ "&ssnTwsPop=dn&ssnTwsGov=dn&ssnTwsLaw=dn&ssnTwsTech=dn";
	static TSystem[] systems = new TImperium().generateWithinSub(new TOrd(-112, -40, 0));
	Browser br = new Browser();

	static String hex(TSystem s) {
		return s.ords.x + "," + s.ords.y;
	}

	/**
	 * Builds the exact anchor the system page is expected to emit for body b.
	 */
	static String link(TSystem s, TBody b, String text) {
		return "<a href=\"/atlas?ssnView=world&ssnWorld=" + b.sName() + "&ssnHex=" + hex(s) + "\">"
			+ text + "</a>";
	}

	String world(TSystem s, String name) throws Exception {
		return br.get("/atlas?ssnView=world&ssnHex=" + hex(s) + "&ssnWorld=" + name + ALL);
	}

	/** Every labelled row of a body's table has a value. */
	static void assertFilled(String p) {
		// Fails on a left-aligned cell that is empty, with or without a bold tag, or on a value
		// printed as null, NaN or Infinity.
		assertFalse(p, Pattern.compile("<td align=\"left\">(<b>)?\\s*</").matcher(p).find());
		assertFalse(p, p.contains("null") || p.contains("NaN") || p.contains("Infinity"));
		// Counts right-aligned labels ending in a colon; at least ten must be present.
		Matcher m = Pattern.compile("align=\"right\">[^<]*:</td>").matcher(p);
		int n = 0;
		while (m.find()) {
			n++;
		}
		assertTrue(n >= 10);
	}

	/** The first body of the given kind; a world when kind is TBodyWorld and plates > 1 asked. */
	static TBody find(Class kind, int plates) {
		for (int i = 0; i < systems.length; i++) {
			for (TBody b = systems[i].SystemRoot(); b != null; b = b.Next()) {
				// With plates 0 any body of the kind matches. Otherwise the body is cast to
				// TBodyWorld and must have more than one plate when plates exceeds 1, and at most
				// one when plates is 1. A non-zero plates therefore goes only with TBodyWorld.
				if (kind.isInstance(b) && ((plates == 0) || ((plates > 1) == (((TBodyWorld)b).nPlates > 1)))) {
					return b;
				}
			}
		}
		return null;
	}

	static TSystem system(TBody b) {
		for (int i = 0; i < systems.length; i++) {
			for (TBody c = systems[i].SystemRoot(); c != null; c = c.Next()) {
				if (c == b) {
					return systems[i];
				}
			}
		}
		return null;
	}

	@Test
	public void systemPageListsEveryBodyIndented() throws Exception {
		for (int i = 0; i < 4; i++) {
			TSystem s = systems[i];
			String p = br.get("/atlas?ssnView=system&ssnHex=" + hex(s));
			int n = 0;
			for (TBody b = s.SystemRoot(); b != null; b = b.Next(), n++) {
				// Each body's line must be its prefix followed by its link, on a line of its own.
				assertTrue(p.contains("\n" + b.sOneLinePrefix() + link(s, b, b.sOneLine()) + "\n"));
				if (b.P != null) {
					// A child's prefix text starts further right than its parent's, measured where
					// the trimmed prefix begins.
					assertTrue(b.sOneLinePrefix().indexOf(b.sOneLinePrefix().trim())
						> b.P.sOneLinePrefix().indexOf(b.P.sOneLinePrefix().trim()));
				}
			}
			String list = p.substring(p.indexOf("<pre>"), p.indexOf("</pre>"));
			// Splitting the pre block on the link text gives one more piece than there are links,
			// which must equal the number of bodies walked.
			assertEquals(n, list.split("ssnView=world&ssnWorld=").length - 1);
		}
	}

	@Test
	public void starGiantAndBeltPagesShowValues() throws Exception {
		Class[] kinds = { TBodyStar.class, TBodyGiant.class, TBodyToids.class };
		String[] heads = { "Stellar Attributes:", "Gas Giant Attributes:", "Planetoid Attributes:" };
		for (int i = 0; i < 3; i++) {
			TBody b = find(kinds[i], 0);
			String p = world(system(b), b.sName());
			assertTrue(p.contains("<h1>" + b.sName() + "</h1>") && p.contains(heads[i]));
			assertTrue(p.contains("<td align=\"left\">" + b.sOrbit() + "</td>"));
			assertFilled(p);
		}
		TBodyStar st = (TBodyStar)find(TBodyStar.class, 0);
		String p = world(system(st), st.sName());
		assertTrue(p.contains(st.sType()) && p.contains(st.Inner + "-" + st.Outer));
	}

	@Test
	public void worldPageOpensEverySection() throws Exception {
		for (int plates = 1; plates <= 2; plates++) {
			TBodyWorld w = (TBodyWorld)find(TBodyWorld.class, plates);
			String p = world(system(w), w.sName());
			assertFilled(p);
			assertTrue(p.contains("Cover:") && p.contains("Elevation:"));
			assertEquals(plates > 1, p.contains("Tectonic Plates:<br>"));
			java.awt.Dimension d = w.getSurface().size();
			// One cover image per surface hex, width times height in all.
			assertEquals(d.width * d.height, p.split("<img src=\"/images/c_").length - 1);
			String[] rows = { "Temperature:", w.sTemp(), "Water Cover:", w.sWaterPC(),
				"Core:", w.sCore(), "Total Population:", w.sTotalPop(), "God View:", w.sGodView(),
				"Uniformity:", w.slUnifVal(), "Heavy Military:", w.stHMilVal() + " " + w.stHMilDesc() };
			for (int i = 0; i < rows.length; i += 2) {
				// Each label and its value must be in adjacent cells.
				assertTrue(rows[i], p.contains(rows[i] + "</td><td align=\"left\">" + rows[i + 1] + "</td>"));
			}
			if (w.cities != null) {
				assertTrue(p.contains("Big Cities:") && p.contains(w.cities.toString()));
			}
		}
	}

	// a main world of tech level 16 prints every tech row; one sub-level reaches 16 too
	@Test
	public void techSixteenWorldPageOpens() throws Exception {
		TSystem s = new TImperium().sysGenerate(new TOrd(-116, -28, 0));
		assertEquals(16, s.mw.Upp.Tech.iVal());
		String p = world(s, s.mw.sName());
		assertFilled(p);
		String[] rows = { "Low Common:", "Energy:", "Robotic:", "Commo:", "Medical:", "Environmental:",
			"Land:", "Water:", "Air:", "Space:", "Personal Military:", "Heavy Military:" };
		for (int i = 0; i < rows.length; i++) {
			// Each tech row must start with a level from 0 to 9 or A to G, then a space and a
			// word.
			assertTrue(rows[i], Pattern.compile(rows[i] + "</td><td align=\"left\">[0-9A-G] \\w").matcher(p).find());
		}
		assertTrue(p.contains("\">G "));
	}

	@Test
	public void neighbourLinksOpenThoseBodies() throws Exception {
		TBody b = find(TBodyWorld.class, 0);
		// Walks on with Next until it reaches a body that has a child and both an inner and an
		// outer sibling.
		while ((b.C == null) || (b.I == null) || (b.O == null)) {
			b = b.Next();
		}
		TSystem s = system(b);
		String p = world(s, b.sName());
		TBody[] to = { b.P, b.I, b.O, b.C };
		String[] label = { " Parent: ", " Inner: ", " Outer: ", " Child: " };
		for (int i = 0; i < 4; i++) {
			assertTrue(p.contains(label[i] + link(s, to[i], to[i].sName())));
			// Each neighbour's own page must open with its name as the heading.
			String q = br.get("/atlas?ssnView=world&ssnWorld=" + to[i].sName() + "&ssnHex=" + hex(s));
			assertTrue(q.contains("<h1>" + to[i].sName() + "</h1>"));
		}
	}

	@Test
	public void unknownWorldShowsTheRoot() throws Exception {
		TSystem s = systems[0];
		// An unknown world name falls back to the system root, shown as a star.
		String p = world(s, "Nowhere");
		assertTrue(p.contains("<h1>" + s.SystemRoot().sName() + "</h1>") && p.contains("Stellar Attributes:"));
	}
}
