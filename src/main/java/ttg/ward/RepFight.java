/*
 * Reports a fight between two children on a world as a RepMatch, with a result code that stays 0
 * until setResult is called.
 */
package ttg.ward;

public class RepFight extends RepMatch {
    World w;

    int result;

    public static int T_NONRIVALFIGHT = 0;

    public static int T_RIVALFIGHT = 1;

    public static int T_STARTRIVALRY = 2;

    public static int T_ENDRIVALRY = 3;

    public RepFight(long date, World w, Child a, Child b, int match) {
        super(date, match, a, b);
        this.w = w;
    }

    public int getResult() {
        return result;
    }

    public World getWorld() {
        return w;
    }

    void setResult(int result) {
        this.result = result;
    }
}
