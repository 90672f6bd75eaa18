package ttg;

/**
 * A world's profile: port, size, atmosphere, hydrographics, population, government, law and tech.
 */
public class TUpp implements java.io.Serializable {
	public TDigit Port, Size, Atmos, Hydro, Pop, Gov, Law, Tech;

	/** As "A788899-C". */
	public String sUPP() {
		// Each digit is one code from TDigit.CODES, with tech after the dash.
		return Port.sVal() + Size.sVal() + Atmos.sVal() + Hydro.sVal() + Pop.sVal() +
			Gov.sVal() + Law.sVal() + "-" + Tech.sVal();
	}
}
