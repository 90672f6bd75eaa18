package ttg;

/**
 * One of a world's big cities; the cities of a world are linked by next, largest first.
 */
public class TCity extends TObject {
	/**
	 * Next smaller city, or null after the last.
	 */
	public TCity next;
	String name;
	/**
	 * Number of people, shown with thousands separators.
	 */
	long lPop;

	TCity(String name, long lPop) {
		this.name = name;
		this.lPop = lPop;
	}

	public String toString() {
		return name + " (" + sNum(lPop) + ")";
	}
}
