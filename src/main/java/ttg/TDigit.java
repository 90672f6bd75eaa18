/*
 * Holds one profile digit as a kind and an integer value, and renders it as a single code
 * character or as a description from the row of DESC that its kind selects.
 */
package ttg;

/**
 * One digit of a world profile: its kind, value, code and description.
 */
public class TDigit extends TObject implements java.io.Serializable {
	/**
	 * These kinds also index the rows of DESC, so their order must match the order of the rows.
	 */
	public static final int PORT = 0, SIZE = 1, ATMOS = 2, HYDRO = 3,
		POP = 4, GOV = 5, LAW = 6, TECH = 7;
	/** Codes of the values, 0 to 33; a port of value 31 is an X. */
	static final String CODES = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	static final String[][] DESC = {
		{ "Excellent", "Good", "Routine", "Poor", "Frontier", "None" },
		{ "Asteroid belt", "1,600 km", "3,200 km", "4,800 km", "6,400 km", "8,000 km",
		  "9,600 km", "11,200 km", "12,800 km", "14,400 km", "16,000 km" },
		{ "Vacuum", "Trace", "Very thin, tainted", "Very thin", "Thin, tainted", "Thin",
		  "Standard", "Standard, tainted", "Dense", "Dense, tainted", "Exotic",
		  "Corrosive", "Insidious", "Dense, high", "Ellipsoid", "Thin, low" },
		{ "Desert world", "10% water", "20% water", "30% water", "40% water", "50% water",
		  "60% water", "70% water", "80% water", "90% water", "Water world" },
		{ "Unpopulated", "Tens", "Hundreds", "Thousands", "Tens of thousands",
		  "Hundreds of thousands", "Millions", "Tens of millions", "Hundreds of millions",
		  "Billions", "Tens of billions", "Hundreds of billions" },
		{ "No government", "Company/Corporation", "Participating democracy",
		  "Self-perpetuating oligarchy", "Representative democracy", "Feudal technocracy",
		  "Captive government", "Balkanization", "Civil service bureaucracy",
		  "Impersonal bureaucracy", "Charismatic dictator", "Non-charismatic leader",
		  "Charismatic oligarchy", "Religious dictatorship", "Religious autocracy",
		  "Totalitarian oligarchy" },
		{ "No law", "Low law", "Low law", "Low law", "Moderate law", "Moderate law",
		  "Moderate law", "High law", "High law", "High law", "Extreme law" },
		{ "Stone age", "Bronze age", "Iron age", "Medieval", "Renaissance",
		  "Industrial revolution", "Mechanised", "Broadcast", "Atomic", "Computer",
		  "Early stellar", "Average stellar", "Average stellar", "High stellar",
		  "High stellar", "Imperial maximum", "Beyond the Imperium" } };

	int kind;
	int val;

	public TDigit(int kind, int val) {
		this.kind = kind;
		this.val = val;
	}

	public int iVal() {
		return val;
	}

	public String sVal() {
		// The value indexes CODES directly, so 12 gives "C"; a value below 0 or above 33 makes
		// substring throw.
		return CODES.substring(val, val + 1);
	}

	public String sValDesc() {
		String[] d = DESC[kind];
		if (kind == PORT) {
			// Port values 10 to 14 map to rows 0 to 4, so 12 gives "Routine"; any other value,
			// including 31, gives "None".
			return (val >= 10 && val <= 14) ? d[val - 10] : d[5];
		}
		// Values past a row's end take its last entry, so tech 20 gives "Beyond the Imperium"; a
		// negative value throws.
		return d[Math.min(val, d.length - 1)];
	}
}
