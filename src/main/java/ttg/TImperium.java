package ttg;

/**
 * The charted universe that every page and game opens.
 */
public class TImperium extends TUniverse {
}
