package ttg;

/** STUB being replaced by the bodies work. */
public class TBody extends TObject {
	static TBody generateSystem(TSystem s) { return null; }
}
