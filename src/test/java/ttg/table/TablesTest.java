/*
 * Tests the table tool and the ListableItem lister by starting each main class in a fresh JVM on
 * this test's classpath, feeding it standard input and collecting its merged output as lines.
 * Table files are written into the rule's temporary folder and passed by path, and the checks
 * cover line counts, value ranges and the contents of any output file.
 */
package ttg.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ttg.servlet.ListableItem;

/** Runs the table tool and the ListableItem lister as their own programs, as a user would. */
public class TablesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Joins the lines with "\n" and adds a final newline, writes them as UTF-8 into the temporary
	 * folder, and returns the path so it can be used as a program argument.
	 */
	String table(String name, String... lines) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	/** Runs a main class in a new JVM with the given standard input; returns its output lines. */
	public static List<String> run(String input, String cls, String... args) throws Exception {
		// Delegates with an expected exit code of 0.
		return run(0, input, cls, args);
	}

	/** The same, for a run that ends with the given exit code. */
	public static List<String> run(int exit, String input, String cls, String... args) throws Exception {
		// The command is the java binary, "-cp", the classpath and the class, followed by the
		// arguments, which start at index 4.
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = cls;
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Standard error is merged into standard output, so error text appears among the returned
		// lines.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		OutputStream in = p.getOutputStream();
		in.write(input.getBytes(StandardCharsets.UTF_8));
		// Closing standard input ends it, so a program that reads to the end of its input does not
		// wait for more.
		in.close();
		InputStream out = p.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// All output is read before waitFor, so the child cannot stall on a full pipe while the
		// test waits for it to exit.
		for (int n; (n = out.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		assertEquals(exit, p.waitFor());
		String text = new String(b.toByteArray(), StandardCharsets.UTF_8).trim();
		// Splitting "" would give one empty line, so empty output becomes an empty list; the trim
		// removes the last line ending, and both \n and \r\n are split on.
		return Arrays.asList(text.isEmpty() ? new String[0] : text.split("\r?\n"));
	}

	static List<String> tables(String input, String... args) throws Exception {
		return run(input, "ttg.table.Tables", args);
	}

	@Test
	public void batchGoesToEveryTableAfterN() throws Exception {
		String coin = table("coin.tab", "#Coin", "1:heads", "1:tails");
		String dice = table("dice.tab", "#Three dice", "1:<r3d6>");
		File out = new File(dir.getRoot(), "out.txt");
		List<String> lines = tables("", "-n4", "-o" + out, coin, dice);
		assertEquals(lines.toString(), 8, lines.size());
		for (int i = 0; i < 4; i++) {
			assertTrue(lines.get(i), lines.get(i).matches("heads|tails"));
			int roll = Integer.parseInt(lines.get(4 + i));
			assertTrue(lines.get(4 + i), roll >= 3 && roll <= 18);
		}
		// The output file holds the same lines with \r\n endings, including one after the last
		// line.
		assertEquals(String.join("\r\n", lines) + "\r\n",
			new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void everyEntryCanComeUp() throws Exception {
		String coin = table("coin.tab", "#Coin", "1:heads", "1:tails");
		String rare = table("rare.tab", "#Rare last", "3:common", "1:rare");
		// With 300 rolls, a missed entry is very unlikely: (1/2)^300 for a coin side and (3/4)^300
		// for "rare".
		List<String> lines = tables("", "-n300", coin, rare);
		assertEquals(600, lines.size());
		List<String> coins = lines.subList(0, 300);
		List<String> rares = lines.subList(300, 600);
		assertTrue(coins.contains("heads") && coins.contains("tails"));
		assertTrue(rares.contains("common") && rares.contains("rare"));
	}

	@Test
	public void interactiveNewlineRollsAgainPlusMovesOn() throws Exception {
		String coin = table("coin.tab", "#Coin", "1:heads", "1:tails");
		String word = table("word.tab", "#Word", "1:word");
		File out = new File(dir.getRoot(), "out.txt");
		// Going by the test's name, each empty line rolls the current table again and each "+"
		// moves on to the next table.
		List<String> lines = tables("\n\n+\n+", "-o" + out, coin, word);
		assertEquals(lines.toString(), 5, lines.size());
		for (int i = 0; i < 3; i++) {
			assertTrue(lines.get(i), lines.get(i).matches("heads|tails"));
		}
		assertEquals(Arrays.asList("word", "word"), lines.subList(3, 5));
		assertEquals(String.join("\r\n", lines) + "\r\n",
			new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void functionsAndImport() throws Exception {
		table("coin.tab", "#Coin", "1:heads", "1:tails");
		// colour is only known through the #FILE: section of lib.tab, so only the import finds it
		table("lib.tab", "#Library", "1:unused", "#FILE: colour", "#Colours", "1:red", "1:blue");
		// As the assertion expects, <~name> rolls the named table, <#3|x> gives "xxx" and <r3d6>
		// gives a number from 3 to 18.
		String hero = table("hero.tab", "#IMPORT: lib.tab", "1:<~coin> <~colour> <#3|x> <r3d6>");
		List<String> lines = tables("", "-n20", hero);
		assertEquals(20, lines.size());
		for (String l : lines) {
			assertTrue(l, l.matches("(heads|tails) (red|blue) xxx \\d+"));
			// The dice roll is the text after the last space.
			int roll = Integer.parseInt(l.substring(l.lastIndexOf(' ') + 1));
			assertTrue(l, roll >= 3 && roll <= 18);
		}
	}

	@Test
	public void listableItemMainOnMissingAndExistingFile() throws Exception {
		String file = new File(dir.getRoot(), "items.ser").getPath();
		List<String> lines = run("", "ttg.servlet.ListableItem", file);
		assertTrue(lines.toString(), lines.contains(file + " does not already exist."));
		assertTrue(lines.toString(), lines.contains("0 items."));

		// The missing file leaves the list empty; both items created here are written to that path
		// by saveItems.
		ListableItem.loadItems(file);
		String a = new ListableItem().getIdent();
		String b = new ListableItem().getIdent();
		ListableItem.saveItems();
		lines = run("", "ttg.servlet.ListableItem", file);
		assertTrue(lines.toString(), lines.contains("2 items."));
		assertTrue(lines.toString(), lines.contains("Ident       : " + a));
		assertTrue(lines.toString(), lines.contains("Ident       : " + b));

		// a new ident finds the item
		ListableItem item = ListableItem.findItem(a);
		// After setIdent, findItem looks the item up by its new ident.
		item.setIdent("x" + a);
		assertEquals(item, ListableItem.findItem("x" + a));

		// an unreadable file is not listed as empty
		lines = run(1, "", "ttg.servlet.ListableItem", table("bad.ser", "not a table"));
		assertFalse(lines.toString(), lines.contains("0 items."));
	}
}
