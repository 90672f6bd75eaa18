package ttg.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The simulation runs its 96 turns and prints every child's status. */
public class WardSimulationTest {

	@Test
	public void playPrintsEveryChildsStatus() throws Exception {
		Ward w = new Ward();
		// System.out is captured around init and play and restored in finally, so a failure cannot
		// leave it redirected.
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			w.init();
			w.play();
		} finally {
			System.setOut(old);
		}
		String out = b.toString("UTF-8");
		// Each status adds one "\nName        : ", and split gives one more piece than there are
		// separators.
		assertEquals(w.children.size(), out.split("\nName        : ").length - 1);
		for (int i = 0; i < w.children.size(); i++) {
			Child c = (Child)w.children.elementAt(i);
			// Field labels are padded to 12 characters before the colon.
			String s = "Name        : " + c.getTitle() + "\nFamily      : " + c.getFamily().getSurname()
					+ "\nAge         : " + c.getAge() + "\nAt          : " + c.getAt() + "\n  Strength: ";
			assertTrue(s, out.contains(s));
		}
		assertTrue(out.contains("\n  Brawling: ") && out.contains("\nRival       : ") && out.contains("\nBest friend : "));
	}

	static Ward ward() {
		Ward w = new Ward();
		w.init();
		return w;
	}

	// a vacation order is the same order as another vacation only, not a move or an activity
	@Test
	public void vacationEqualsOnlyAVacation() {
		Ward w = ward();
		Child c = (Child)w.children.elementAt(0);
		Order v = new Order(c, 10.0);
		// A vacation is an Order built with a number. Lengths 10.0 and 0.0 still make equal
		// orders.
		assertFalse(v.equals(new Order(c, c.getAt())) || v.equals(new Order(c, (ToDo)w.ToDos.elementAt(0))));
		assertTrue(v.equals(new Order(c, 0.0)));
	}

	// under an indulgency of 80% a task without parental approval ranks below planTurn's -900 cut-off
	@Test
	public void unapprovedTasksRankBelowTheCutOff() {
		Ward w = ward();
		w.nextFestival = w.findNextFestival();
		Child c = (Child)w.children.elementAt(0);
		c.rankAbilities();
		for (int i = 0; i < w.ToDos.size(); i++) {
			ToDo t = (ToDo)w.ToDos.elementAt(i);
			assertTrue(t.parentalApproval() || c.rankCompromise(t) < -900);
		}
	}

	// the count's child and his first knight's share a world; with no orders yet they still befriend
	@Test
	public void childrenWithoutOrdersBefriend() {
		Ward w = ward();
		Child a = w.count.getChildren()[0], b = w.knights[0].getChildren()[0];
		a.rankFriend(b);
		// The delta of 0 demands exactly 1.0.
		assertEquals(1.0, a.getFriend(b), 0);
	}
}
