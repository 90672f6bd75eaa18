package ttg;

import java.text.DecimalFormat;

/**
 * Common base of the atlas objects, with the text helpers the pages use.
 */
public class TObject {

	/** Leading integer of a text, as "3:text" gives 3; 0 when it has none. */
	public static int atoi(String s) {
		int i = 0;
		s = s.trim();
		if ((s.length() > 0) && ((s.charAt(0) == '-') || (s.charAt(0) == '+'))) {
			i = 1;
		}
		int j = i;
		while ((j < s.length()) && Character.isDigit(s.charAt(j))) {
			j++;
		}
		if (j == i) {
			return 0;
		}
		// Examples: "-12 kg" gives -12, and "x3" or "-" give 0. Digits beyond the int range throw
		// NumberFormatException.
		return Integer.parseInt(s.substring(s.charAt(0) == '+' ? 1 : 0, j));
	}

	/** An amount of credits, as "Cr1,234". */
	public static String sCurrency(double v) {
		// Rounds to whole credits with DecimalFormat's default half-even rounding.
		return "Cr" + new DecimalFormat("#,##0").format(v);
	}

	/** A whole number with thousands separators. */
	public static String sNum(long v) {
		return new DecimalFormat("#,##0").format(v);
	}

	/** A distance in kilometres. */
	public static String sDistance(double km) {
		return new DecimalFormat("#,##0").format(km) + " km";
	}
}
