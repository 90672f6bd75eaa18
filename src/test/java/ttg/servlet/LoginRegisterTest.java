package ttg.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

	static String register(TestServer.Browser b, String user, String pw, String pw2, String rest)
		throws Exception {
		return b.post("/register", "ssnUsername=" + TestServer.enc(user) + "&ssnPassword=" + pw
			+ "&ssnPassword2=" + pw2 + rest);
	}

	/** The users listed by RegistryEntry's own main from the registry file the pages write. */
	static String listing() throws Exception {
		List<String> lines = TablesTest.run("", "ttg.servlet.RegistryEntry", "data/registry.ser");
		return String.join("\n", lines) + "\n";
	}

	@Test
	public void registerCreatesSavesAndListsUser() throws Exception {
		String user = fresh("ann");
		String page = register(new TestServer.Browser(), user, "pw1", "pw1",
			"&ssnEmail=ann%40example.org&ssnFirstName=Ann&ssnLastName=Lee");
		assertTrue(page, page.contains("New user created."));
		assertTrue(listing(), listing().contains("Username : " + user + "\nPassword : pw1\n"
			+ "Email    : ann@example.org\nFirstName: Ann\nLastName : Lee\n"));
	}

	@Test
	public void registerRejectsDifferentPasswords() throws Exception {
		String user = fresh("bob");
		String page = register(new TestServer.Browser(), user, "one", "two", "");
		assertTrue(page, page.contains("Passwords are not identical!"));
		assertFalse(listing().contains(user));
	}

	@Test
	public void editChangesSentFieldsAndKeepsUnsentOnes() throws Exception {
		String user = fresh("cat");
		register(new TestServer.Browser(), user, "pw", "pw",
			"&ssnEmail=cat%40example.org&ssnFirstName=Cat&ssnLastName=Ray");

		// only username and password, as the page invites; the form then shows the stored values
		TestServer.Browser b = new TestServer.Browser();
		String page = register(b, user, "pw", "pw", "&ssnEmail=&ssnFirstName=&ssnLastName=");
		assertTrue(page, page.contains("Logged in."));
		assertTrue(page, page.contains("VALUE=\"cat@example.org\"") && page.contains("VALUE=\"Ray\""));
		page = b.post("/register", "ssnEmail=new%40example.org");
		assertTrue(page, page.contains("Enter edits."));
		assertTrue(listing(), listing().contains("Username : " + user + "\nPassword : pw\n"
			+ "Email    : new@example.org\nFirstName: Cat\nLastName : Ray\n"));

		// a user logged in on the login page opens the register page
		TestServer.Browser c = new TestServer.Browser();
		c.post("/login", "ssnUsername=" + user + "&ssnPassword=pw");
		page = c.get("/register");
		assertTrue(page, page.contains("Enter edits.") && page.contains("VALUE=\"new@example.org\""));
		assertTrue(listing(), listing().contains(user + "\nPassword : pw\nEmail    : new@example.org\nFirstName: Cat\n"));
	}

	@Test
	public void loginRightWrongEmptyAndReturn() throws Exception {
		String user = fresh("dan");
		register(new TestServer.Browser(), user, "secret", "secret", "");

		TestServer.Browser b = new TestServer.Browser();
		String page = b.post("/login?ssn_return=/ward/list", "ssnUsername=&ssnPassword=");
		assertTrue(page, page.contains("Please enter your username and password to login."));
		assertTrue(page, page.contains("<a href=\"/ward/list\">Return</a>"));
		assertTrue(page, page.contains("<a href=\"/register\">Register a new user</a>"));
		page = b.post("/login", "ssnUsername=" + user + "&ssnPassword=wrong");
		assertTrue(page, page.contains("Incorrect username or password."));
		assertTrue(b.get("/ward/list").contains("not currently"));
		page = b.post("/login", "ssnUsername=" + user + "&ssnPassword=secret");
		assertTrue(page, page.contains("Logged in as " + user + "."));
		page = b.get("/ward/list");
		assertTrue(page, page.contains("logged in as " + user));
	}
}
