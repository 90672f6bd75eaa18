package ttg.servlet.ward;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The next turn date steps over the no-turn hours, and returns when every step lands in them. */
public class WardGameTurnDateTest {

	/**
	 * incr is in minutes, start and end are the hours of the no-turn window, and turn is the turn
	 * number.
	 */
	static WardGame game(int hour, int minute, int incr, int start, int end, int turn) {
		Calendar c = Calendar.getInstance();
		// Cleared so seconds and milliseconds are zero and the start falls on a whole minute.
		c.clear();
		c.set(2026, Calendar.JANUARY, 14, hour, minute);
		WardGame g = new WardGame();
		g.setStartDate(new Long(c.getTimeInMillis()));
		g.setTurnIncr(new Integer(incr));
		g.setEclipseStart(new Integer(start));
		g.setEclipseEnd(new Integer(end));
		g.setTurnNum(new Integer(turn));
		return g;
	}

	// daily turns started at 10:00 with the form's default window Midnight-6 PM: every day is a turn
	@Test(timeout = 10000)
	public void wholeDayTurnsInsideTheWindowCount() {
		WardGame g = game(10, 0, 1440, 0, 18, 3);
		// 1440-minute turns: turn 3 is three days on, even though 10:00 is inside the window.
		assertEquals(g.getStartDate().longValue() + 3 * 24 * 3600 * 1000L, g.getNextTurnDate().getTime());
		g = game(10, 0, 10080, 22, 18, 2);
		// Weekly turns with a window wrapping past midnight, from 22 to 18: turn 2 is 14 days on.
		assertEquals(g.getStartDate().longValue() + 14 * 24 * 3600 * 1000L, g.getNextTurnDate().getTime());
	}

	// hourly turns from 17:30 with no turns from 6 PM to 6 AM: the first turn after the start is 06:30
	@Test(timeout = 10000)
	public void shorterTurnsSkipTheWindow() {
		WardGame g = game(17, 30, 60, 18, 6, 1);
		// 17:30 plus 13 hours is 06:30, the first hour past the window.
		assertEquals(g.getStartDate().longValue() + 13 * 3600 * 1000L, g.getNextTurnDate().getTime());
		g = game(17, 30, 60, 18, 6, 0);
		// Turn 0 is the start itself.
		assertEquals(g.getStartDate().longValue(), g.getNextTurnDate().getTime());
	}

	// eight-hour turns whose three times of day all fall in the no-turn hours: every step counts
	@Test(timeout = 10000)
	public void eightHourTurnsInsideTheWindowCount() {
		WardGame g = game(7, 0, 480, 6, 0, 2);
		// Two eight-hour steps: 16 hours.
		assertEquals(g.getStartDate().longValue() + 16 * 3600 * 1000L, g.getNextTurnDate().getTime());
		g = game(1, 0, 480, 0, 18, 4);
		// Four eight-hour steps: 32 hours.
		assertEquals(g.getStartDate().longValue() + 32 * 3600 * 1000L, g.getNextTurnDate().getTime());
	}
}
