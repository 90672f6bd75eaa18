package ttg.servlet.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import ttg.TestServer;

/** The ward jobs, each run from its start through the pages and the mains. */
public class WardJobsTest {
	/**
	 * Shared by every test in the class, so games and sign-ons from one test are still there in
	 * the next.
	 */
	static TestServer.Browser ann, bob;

	@BeforeClass
	public static void users() throws Exception {
		ann = user("wardann", "pwann");
		bob = user("wardbob", "pwbob");
	}

	/** Registers through the register page, then logs in through the login page. */
	static TestServer.Browser user(String name, String pw) throws Exception {
		// Registration runs in a throwaway browser and its page is not checked. Only the login in
		// a second, fresh browser has to succeed.
		new TestServer.Browser().post("/register", "ssnUsername=" + name + "&ssnPassword=" + pw + "&ssnPassword2=" + pw);
		TestServer.Browser b = new TestServer.Browser();
		assertTrue(b.post("/login", "ssnUsername=" + name + "&ssnPassword=" + pw).contains("Logged in as " + name));
		return b;
	}

	/** The first href matching re (its &amp; undone), or a failure. */
	static String link(String page, String re) {
		// re sits inside the capture group and is matched against the raw page, so it must spell &
		// as &amp;.
		Matcher m = Pattern.compile("href=\"(" + re + ")\"").matcher(page);
		assertTrue("no link " + re, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	/**
	 * Returns group 1 of every match, in page order, so re needs a capture group. No match gives
	 * an empty list.
	 */
	static List<String> all(String page, String re) {
		List<String> l = new ArrayList<String>();
		for (Matcher m = Pattern.compile(re).matcher(page); m.find();) {
			l.add(m.group(1));
		}
		return l;
	}

	/** Creates a game through the list page's New form; returns its ident. */
	static String newGame(TestServer.Browser b, String name, String incr) throws Exception {
		String p = b.post("/ward/list?ssn_view=new", "ssn_Name=" + TestServer.enc(name) + "&ssn_StartDate=0&ssn_TurnIncr=" + incr
				+ "&ssn_EclipseStart=0&ssn_EclipseEnd=18&ssn_action=create");
		assertTrue(p, p.contains("Game Created"));
		// The greedy ".*=" strips everything up to the last '=', so
		// "/ward/list?ssn_view=game&ssnGame=12" gives "12".
		return link(p, "/ward/list\\?ssn_view=game&amp;ssnGame=\\d+").replaceAll(".*=", "");
	}

	static String runMain(String cls, String arg) throws Exception {
		File out = File.createTempFile("ward", ".out");
		// The child JVM gets this JVM's classpath. Its output, stderr included, goes to a file, so
		// a full pipe cannot stall it.
		Process p = new ProcessBuilder(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), cls, arg)).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail(cls + " did not finish:\n" + new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		}
		String s = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		out.delete();
		// The output is the failure message, so a non-zero exit shows what the main printed.
		assertEquals(s, 0, p.exitValue());
		return s;
	}

	// the games list, New logged out and in, and the new game's lists with their sort links
	@Test
	public void listPageNewGameAndItsLists() throws Exception {
		TestServer.Browser anon = new TestServer.Browser();
		assertTrue(anon.get("/ward/list").contains("Next Turn"));
		String p = anon.post("/ward/list?ssn_view=new", "button=New");
		// A logged-out New gets a login link that returns to the list, not the form.
		assertTrue(p, p.contains("<a href=\"/login?ssn_return=/ward/list\">login</a> for this page"));
		assertTrue(ann.post("/ward/list?ssn_view=new", "button=New").contains("<select name=\"ssn_TurnIncr\">"));

		String id = newGame(ann, "Job A", "1440");
		assertTrue(anon.get("/ward/list").contains("ssnGame=" + id + "\">" + id + "</a></td><td>Job A</td>"));
		String game = ann.get("/ward/list?ssn_view=game&ssnGame=" + id);
		assertTrue(game.contains("Start Time:"));
		// Each list view is paired with a link every row of it must carry. The job, activity,
		// tutor and festival lists link to worlds.
		String[][] lists = {{"ifamily", "ssnFamily="}, {"iworld", "ssnWorld="}, {"ichild", "ssnChild="},
				{"ijob", "ssnWorld="}, {"iactivity", "ssnWorld="}, {"itutor", "ssnWorld="}, {"ifestival", "ssnWorld="}};
		for (String[] l : lists) {
			p = ann.get(link(game, "/ward/list\\?ssn_view=" + l[0]));
			assertTrue(l[0], p.contains(l[1]));
			// Sorting in either direction must keep the same number of rows.
			int rows = p.split("<tr>").length;
			// Sort links are one digit, maybe negated. Each one is tried both ways, and "--" is
			// dropped, so the reverse of "-2" becomes "2".
			for (String sort : all(p, "ssn" + l[0] + "=(-?\\d)\"")) {
				for (String s : new String[] {sort, "-" + sort}) {
					String sorted = ann.get("/ward/list?ssn_view=" + l[0] + "&ssn" + l[0] + "=" + s.replace("--", ""));
					assertEquals(l[0] + s, rows, sorted.split("<tr>").length);
				}
			}
		}
		// Column 1 holds a number. 1 sorts it up and -1 down; more than ten rows make the order
		// check mean something.
		List<String> up = all(ann.get("/ward/list?ssn_view=ichild&ssnichild=1"), "</a></td><td>(\\d+)</td>");
		List<String> down = all(ann.get("/ward/list?ssn_view=ichild&ssnichild=-1"), "</a></td><td>(\\d+)</td>");
		assertTrue(up.size() > 10);
		for (int i = 1; i < up.size(); i++) {
			assertTrue(Integer.parseInt(up.get(i - 1)) <= Integer.parseInt(up.get(i)));
			assertTrue(Integer.parseInt(down.get(i - 1)) >= Integer.parseInt(down.get(i)));
		}
	}

	// the new-game servlet
	@Test
	public void newGameServlet() throws Exception {
		assertTrue(new TestServer.Browser().get("/ward/new").contains("<h3>Oops!</h3>"));
		assertTrue(bob.get("/ward/new").contains("name=\"ssnName\""));
		String p = bob.get("/ward/new?ssnName=Job+B&ssnStartDate=1440&ssnTurnIncr=10080&ssnEclipseStart=0&ssnEclipseEnd=0&ssn_action=create");
		assertTrue(p, p.contains("New Game Created!"));
		assertTrue(bob.get("/ward/list").contains("<td>Job B</td>"));
	}

	/** Signs b on to the sixth family of game id (a knight's); returns that family's page. */
	static String signOn(TestServer.Browser b, String id) throws Exception {
		// Selecting the game first makes the family list that game's.
		b.get("/ward/list?ssn_view=game&ssnGame=" + id);
		List<String> fams = all(b.get("/ward/list?ssn_view=ifamily"), "ssnFamily=(\\w+)\"");
		String mine = b.get("/ward/list?ssn_view=family&ssnFamily=" + fams.get(5));
		// Opening the seventh family leaves it, not the sixth, as the session's last family, so
		// the sign-on link has to carry its own.
		b.get("/ward/list?ssn_view=family&ssnFamily=" + fams.get(6));
		String p = b.get(link(mine, "[^\"]*ssn_signon=true"));
		assertTrue(p, p.contains("Family " + fams.get(5) + "<br>") && p.contains("Being played by wardbob"));
		assertFalse(b.get("/ward/list?ssn_view=family&ssnFamily=" + fams.get(6)).contains("played by wardbob"));
		return p;
	}

	// the sign-on link takes its own family, not the one the session last held; a vassal's page names its liege
	@Test
	public void signOnTakesTheFamilyOfTheLink() throws Exception {
		String id = newGame(bob, "Sign on", "1440");
		signOn(bob, id);
		List<String> fams = all(bob.get("/ward/list?ssn_view=ifamily"), "ssnFamily=(\\w+)\"");
		// Family 1's page names family 0 as its liege.
		assertTrue(bob.get("/ward/list?ssn_view=family&ssnFamily=" + fams.get(1)).contains("In fealty to " + fams.get(0) + "<br>"));
		// neither a family someone plays nor a second family for a player can be signed on to
		ann.get("/ward/list?ssn_view=game&ssnGame=" + id);
		assertTrue(ann.get("/ward/list?ssn_view=family&ssnFamily=" + fams.get(5) + "&ssn_signon=true").contains("played by wardbob"));
		// bob already plays family 5, so his sign-on to family 7 is refused.
		assertTrue(bob.get("/ward/list?ssn_view=family&ssnFamily=" + fams.get(7) + "&ssn_signon=true").contains("played by the computer"));
	}

	// sign on, open a world, send a child there and order a to-do; the child page lists the orders
	@Test
	public void signOnSendChildAndOrder() throws Exception {
		String id = newGame(bob, "Job C", "1440");
		String fam = signOn(bob, id);
		String home = link(fam, "/ward/list\\?ssn_view=world&amp;ssnWorld=\\w+").replaceAll(".*=", "");
		String child = all(fam, "ssnChild=(\\w+)\"").get(0);
		String there = null;
		// Takes the last world that is not home. With only one world, there stays null.
		for (String w : all(bob.get("/ward/list?ssn_view=iworld"), "ssnWorld=(\\w+)\"")) {
			if (!w.equals(home)) {
				there = w;
			}
		}
		ann.get("/ward/list?ssn_view=game&ssnGame=" + id);
		String p = ann.get("/ward/list?ssn_view=world&ssnWorld=" + there);
		// ann has no child there, so the page offers no Send links.
		assertTrue(p.contains("<td>Tutors</td>") && !p.contains("Send "));
		// and an order for bob's child is not taken from ann
		assertFalse(ann.get("/ward/list?ssn_view=child&ssnChild=" + child + "&ssn_order=w_" + there + "&ssnWorld=" + there).contains("<li>Move To"));

		String world = bob.get("/ward/list?ssn_view=world&ssnWorld=" + there);
		// Viewing home last puts home, not there, in the session. The order link must carry its
		// own world.
		bob.get("/ward/list?ssn_view=world&ssnWorld=" + home);
		p = bob.get(link(world, "[^\"]*ssnChild=" + child + "&amp;ssn_order=w_[^\"]*"));
		assertTrue(p, p.contains("<li>Move To " + there + "</li>"));

		// a job of that world whose title the world in the session has not
		world = bob.get("/ward/list?ssn_view=world&ssnWorld=" + there);
		// Viewed last, home is again the session's world.
		String other = bob.get("/ward/list?ssn_view=world&ssnWorld=" + home);
		Matcher m = Pattern.compile("<a href=\"#(j_\\w+)\"></a>([^<]+)</td>").matcher(world);
		// The empty body stops on the first job of there whose title home's page lacks. If every
		// title is shared, m.group below throws.
		while (m.find() && other.contains(m.group(2) + "</td>")) {
		}
		p = bob.get(link(world, "[^\"]*ssnChild=" + child + "&amp;ssn_order=" + m.group(1) + "(&amp;[^\"]*)?"));
		// The new activity is listed after the earlier move, not in its place.
		assertTrue(p, p.contains("<li>Move To " + there + "</li>\n<li>Activity " + m.group(2) + "</li>"));
	}

	// the turn processor runs the due turns and saves; the pages show the reports; WardGame lists the games
	@Test
	public void turnProcessorAndReports() throws Exception {
		String id = newGame(ann, "Job D", "1440");
		// The game made through the server is read back from the same file and edited directly.
		WardGame.loadItems("data/games.ser");
		WardGame g = WardGame.findItem(id);
		// Moves the start 40 days back, 3,456,000,000 ms. The long factor keeps the product from
		// overflowing int, and one-day turns make turn 40 due.
		g.setStartDate(new Long(g.getStartDate().longValue() - 40 * 24 * 3600 * 1000L));
		WardGame.saveItems();
		ann.get("/ward/new"); // the new-game servlet is up before the turns run

		// The turn processor runs as its own program on the same file.
		String out = runMain("ttg.servlet.ward.ServletList", "data/games.ser");
		assertTrue(out, out.contains("Running turn 40") && out.contains("Done"));
		// a game made through the new-game servlet right after must not write the old list back
		assertTrue(ann.get("/ward/new?ssnName=After+D&ssnStartDate=1440&ssnTurnIncr=10080&ssnEclipseStart=0&ssnEclipseEnd=0&ssn_action=create")
				.contains("New Game Created!"));
		String p = ann.get("/ward/list?ssn_view=game&ssnGame=" + id);
		assertTrue(p, p.contains("Turn 41:"));

		StringBuilder kids = new StringBuilder();
		for (String c : all(ann.get("/ward/list?ssn_view=ichild"), "ssnChild=(\\w+)\"")) {
			kids.append(ann.get("/ward/list?ssn_view=child&ssnChild=" + c));
		}
		StringBuilder worlds = new StringBuilder();
		for (String w : all(ann.get("/ward/list?ssn_view=iworld"), "ssnWorld=(\\w+)\"")) {
			worlds.append(ann.get("/ward/list?ssn_view=world&ssnWorld=" + w));
		}
		// Phrases that only turn reports produce, looked for across every child's page.
		for (String s : new String[] {"</b><br>", " goes to ", "Success rate", "A festival of", " fights "}) {
			assertTrue(s, kids.indexOf(s) >= 0);
		}
		assertTrue(worlds.indexOf("The following children are living on") >= 0);
		assertTrue(worlds.indexOf(" fights ") >= 0);
		// Report line breaks must come out as <br>, never </br>.
		assertFalse(kids.indexOf("</br>") >= 0);

		out = runMain("ttg.servlet.ward.WardGame", "data/games.ser");
		// Both the processed game, now at turn 41, and the game created after it must be in the
		// file.
		assertTrue(out, out.contains("Ident       : " + id + "\nName        : Job D\n")
				&& out.contains("TurnNum     : 41") && out.contains("Name        : After D"));
	}
}
