package ttg;

/** STUB being replaced by the trade work. */
public class TCargo extends TObject implements java.io.Serializable {
	public long Quantity;
	public double PurchasePrice() { return 0; }
	public double SalePrice(TSystem s) { return 0; }
	public String sName() { return ""; }
	public String sFlags() { return ""; }
	static TCargo[] generateWeek(TSystem s) { return new TCargo[0]; }
}
