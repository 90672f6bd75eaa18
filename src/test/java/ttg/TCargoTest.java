/*
 * Checks weekly cargo generation and sale pricing. A system's lots depend on its hex and the week
 * of its universe's date: two universes six days apart give the same lots, and moving one week on
 * changes most of them. Sale prices vary with the selling system, are zero where the main world
 * has no population or no system is given, and survive Java serialization.
 */
package ttg;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import org.junit.Test;

public class TCargoTest {
	static final long DAY = 402591; // the first day of a week

	/**
	 * Prints each lot with its quantity, purchase price and flags, one per line, so two systems'
	 * lots compare as a single string.
	 */
	static String sLots(TSystem s) {
		TCargo[] c = s.GenerateCargoWeek();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.length; i++) {
			sb.append(c[i] + " " + c[i].Quantity + " " + c[i].PurchasePrice() + " " + c[i].sFlags() + "\n");
		}
		return sb.toString();
	}

	@Test
	public void sameSystemAndWeekGiveTheSameLots() {
		TUniverse a = new TImperium(), b = new TImperium();
		a.setDate(DAY);
		// DAY + 6 is still in DAY's week, so b must produce the same lots as a.
		b.setDate(DAY + 6);
		TSystem[] sub = a.generateWithinSub(new TOrd(0, 0, 0));
		int changed = 0, lots = 0;
		for (int i = 0; i < sub.length; i++) {
			TSystem other = b.sysGenerate(sub[i].ords);
			assertEquals(sLots(sub[i]), sLots(other));
			Hashtable seen = new Hashtable();
			TCargo[] c = sub[i].GenerateCargoWeek();
			for (int j = 0; j < c.length; j++) {
				// Hashtable.put returns the previous value, so a non-null result means two lots
				// print the same.
				assertNull(seen.put(c[j].toString(), "x"));
			}
			lots += c.length;
			// Only b moves into the next week, so other's lots are expected to differ from
			// sub[i]'s. b is set back to DAY + 6 before the next system is compared.
			b.setDate(DAY + 7);
			if (!sLots(sub[i]).equals(sLots(other))) {
				changed++;
			}
			b.setDate(DAY + 6);
		}
		// The subsector must average more than two lots per system.
		assertTrue(lots > sub.length * 2);
		assertTrue(changed > sub.length / 2);
	}

	@Test
	public void salePriceDependsOnTheSystem() throws Exception {
		TUniverse u = new TImperium(), again = new TImperium();
		u.setDate(DAY);
		again.setDate(DAY);
		TSystem[] sub = u.generateWithinSub(new TOrd(0, 0, 0));
		TCargo lot = sub[0].GenerateCargoWeek()[0];
		Hashtable prices = new Hashtable();
		for (int i = 0; i < sub.length; i++) {
			double p = lot.SalePrice(sub[i]);
			// The same lot priced at the same hex in a second universe must match exactly, so the
			// price comes from the system and not from object state.
			assertEquals(p, lot.SalePrice(again.sysGenerate(sub[i].ords)), 0.0);
			assertEquals(sub[i].mw.Upp.Pop.iVal() == 0, p == 0.0);
			prices.put(Double.valueOf(p), "x");
			// selling where it was bought loses the markup
			TCargo[] c = sub[i].GenerateCargoWeek();
			for (int j = 0; j < c.length; j++) {
				assertTrue(c[j].SalePrice(sub[i]) < c[j].PurchasePrice());
			}
		}
		// More than five distinct prices across the subsector shows the price depends on where the
		// lot is sold.
		assertTrue(prices.size() > 5);
		assertEquals(0.0, lot.SalePrice(null), 0.0);

		// the lot is kept in the session
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(lot);
		TCargo back = (TCargo)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(lot.toString(), back.toString());
		// A copy read back must print and price the same as the lot; this uses sub[1], so the
		// subsector needs at least two systems.
		assertEquals(lot.SalePrice(sub[1]), back.SalePrice(sub[1]), 0.0);
	}
}
