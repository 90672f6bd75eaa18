/*
 * Tests registration, profile editing and login by posting forms through TestServer Browsers, then
 * reading back the registry file the webapp writes. The file is listed by RegistryEntry's main,
 * run through TablesTest.run. Usernames get a nanoTime suffix because data/registry.ser persists
 * between runs. Each Browser is its own session: a new Browser stands for a new visitor, while
 * reusing one carries its login forward.
 */
package ttg.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import ttg.TestServer;
import ttg.table.TablesTest;

/** The register and login pages, run through the webapp as a browser would. */
public class LoginRegisterTest {
	/** A username not yet in the registry file, which outlives a run. */
	static String fresh(String name) {
		return name + System.nanoTime();
	}

	/**
	 * Only the username is URL-encoded. Passwords are sent as given and rest is appended
	 * unchanged, so callers must encode it.
	 */
	static String register(TestServer.Browser b, String user, String pw, String pw2, String rest)
		throws Exception {
		return b.post("/register", "ssnUsername=" + TestServer.enc(user) + "&ssnPassword=" + pw
			+ "&ssnPassword2=" + pw2 + rest);
	}

	/**
	 * The users listed by RegistryEntry's own main from the registry file the pages write;
	 * a hashed password shows as #.
	 */
	static String listing() throws Exception {
		List<String> lines = TablesTest.run("", "ttg.servlet.RegistryEntry", "data/registry.ser");
		// Any password line starting with pbkdf2: is masked as #, so listings can be compared
		// without the hash.
		return (String.join("\n", lines) + "\n").replaceAll("Password : pbkdf2:\\S+", "Password : #");
	}

	@Test
	public void registerCreatesSavesAndListsUser() throws Exception {
		String user = fresh("ann");
		String page = register(new TestServer.Browser(), user, "pw1", "pw1",
			"&ssnEmail=ann%40example.org&ssnFirstName=Ann&ssnLastName=Lee");
		assertTrue(page, page.contains("New user created."));
		assertTrue(listing(), listing().contains("Username : " + user + "\nPassword : #\n"
			+ "Email    : ann@example.org\nFirstName: Ann\nLastName : Lee\n"));
	}

	@Test
	public void registerRejectsDifferentPasswords() throws Exception {
		String user = fresh("bob");
		String page = register(new TestServer.Browser(), user, "one", "two",
			"&ssnCSSUrl=" + TestServer.enc("/ttg.css?a=1&b=2"));
		assertTrue(page, page.contains("Passwords are not identical!"));
		// The CSS URL's & must come back as &amp; in the page's link.
		assertTrue(page, page.contains("HREF=\"/ttg.css?a=1&amp;b=2\""));
		// Mismatched passwords must create no user.
		assertFalse(listing().contains(user));
	}

	@Test
	public void editChangesSentFieldsAndKeepsUnsentOnes() throws Exception {
		String user = fresh("cat");
		register(new TestServer.Browser(), user, "pw", "pw",
			"&ssnEmail=cat%40example.org&ssnFirstName=Cat&ssnLastName=Ray");

		// only username and password, as the page invites; the form then shows the stored values
		TestServer.Browser b = new TestServer.Browser();
		// Registering an existing name with its right password logs in instead. Empty fields leave
		// the stored values, which the form then shows.
		String page = register(b, user, "pw", "pw", "&ssnEmail=&ssnFirstName=&ssnLastName=");
		assertTrue(page, page.contains("Logged in."));
		assertTrue(page, page.contains("VALUE=\"cat@example.org\"") && page.contains("VALUE=\"Ray\""));
		// The same Browser is now logged in, so posting only an email changes that field alone.
		page = b.post("/register", "ssnEmail=new%40example.org");
		assertTrue(page, page.contains("Enter edits."));
		assertTrue(listing(), listing().contains("Username : " + user + "\nPassword : #\n"
			+ "Email    : new@example.org\nFirstName: Cat\nLastName : Ray\n"));

		// a user logged in on the login page opens the register page
		TestServer.Browser c = new TestServer.Browser();
		// A login made on the login page carries over to the register page in the same session.
		c.post("/login", "ssnUsername=" + user + "&ssnPassword=pw");
		page = c.get("/register");
		assertTrue(page, page.contains("Enter edits.") && page.contains("VALUE=\"new@example.org\""));
		assertTrue(listing(), listing().contains(user + "\nPassword : #\nEmail    : new@example.org\nFirstName: Cat\n"));

		// a new password needs both fields alike; the old one still logs in
		page = c.post("/register", "ssnPassword=new&ssnPassword2=other");
		assertTrue(page, page.contains("Passwords are not identical!"));
		page = new TestServer.Browser().post("/login", "ssnUsername=" + user + "&ssnPassword=pw");
		assertTrue(page, page.contains("Logged in as " + user + "."));
	}

	@Test
	public void loginRightWrongEmptyAndReturn() throws Exception {
		String user = fresh("dan");
		register(new TestServer.Browser(), user, "secret", "secret", "");

		TestServer.Browser b = new TestServer.Browser();
		// Empty credentials bring the prompt, and the ssn_return path is linked as Return.
		String page = b.post("/login?ssn_return=/ward/list", "ssnUsername=&ssnPassword=");
		assertTrue(page, page.contains("Please enter your username and password to login."));
		assertTrue(page, page.contains("<a href=\"/ward/list\">Return</a>"));
		assertTrue(page, page.contains("<a href=\"/register\">Register a new user</a>"));
		page = b.post("/login", "ssnUsername=" + user + "&ssnPassword=wrong");
		assertTrue(page, page.contains("Incorrect username or password."));
		// A failed login leaves the session logged out for the ward list.
		assertTrue(b.get("/ward/list").contains("not currently"));
		page = b.post("/login", "ssnUsername=" + user + "&ssnPassword=secret");
		assertTrue(page, page.contains("Logged in as " + user + "."));
		// Neither the login result nor a later login page may echo the password.
		assertFalse(page, page.contains("secret") || b.get("/login").contains("secret"));
		// a return target on another site is not linked
		page = b.get("/login?ssn_return=http://elsewhere.example/");
		// A return target on another host is replaced by ".." as the Return link.
		assertTrue(page, page.contains("<a href=\"..\">Return</a>"));
		page = b.get("/ward/list");
		assertTrue(page, page.contains("logged in as " + user));
	}

	@Test
	public void unreadableRegistryIsNotListedAsEmpty() throws Exception {
		File f = new File("data/bad-registry.ser");
		Files.write(f.toPath(), "not a registry".getBytes(StandardCharsets.UTF_8));
		// A file that is not a serialized registry must not be reported as holding zero users.
		List<String> lines = TablesTest.run(1, "", "ttg.servlet.RegistryEntry", f.getPath());
		assertFalse(lines.toString(), lines.contains("0 users."));
	}
}
