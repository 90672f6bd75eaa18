package ttg.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** e) the simulation runs its 96 turns and prints every child's status. */
public class WardSimulationTest {

	@Test
	public void playPrintsEveryChildsStatus() throws Exception {
		Ward w = new Ward();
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
		assertEquals(w.children.size(), out.split("\nName        : ").length - 1);
		for (int i = 0; i < w.children.size(); i++) {
			Child c = (Child)w.children.elementAt(i);
			String s = "Name        : " + c.getTitle() + "\nFamily      : " + c.getFamily().getSurname()
					+ "\nAge         : " + c.getAge() + "\nAt          : " + c.getAt() + "\n  Strength: ";
			assertTrue(s, out.contains(s));
		}
		assertTrue(out.contains("\n  Brawling: ") && out.contains("\nRival       : ") && out.contains("\nBest friend : "));
	}
}
