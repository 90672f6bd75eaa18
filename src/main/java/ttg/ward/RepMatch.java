/*
 * Records a contest between two children as a tally of wins for each. The wins array keeps the
 * order of those wins as T_FIRSTWIN or T_SECONDWIN codes.
 */
package ttg.ward;

public class RepMatch extends RepItem {
    int match;

    Child a, b;

    int awins, bwins;

    int[] wins;

    public static final int T_NOWIN = 0, T_FIRSTWIN = 1, T_SECONDWIN = 2;

    public RepMatch(long date, int match, Child a, Child b) {
        super(date);
        this.match = match;
        this.a = a;
        this.b = b;
        awins = 0;
        bwins = 0;
        // Unfilled slots stay 0, which is T_NOWIN; the filled count is awins + bwins.
        wins = new int[16];
    }

    /**
     * Called after each recorded win so that the next write always has a free slot. The 16th win
     * doubles the array from 16 to 32.
     */
    void extend() {
        if ((awins + bwins) >= wins.length) {
            int[] nw = new int[wins.length * 2];
            System.arraycopy(wins, 0, nw, 0, wins.length);
            wins = nw;
        }
    }

    public void firstWins() {
        wins[awins + bwins] = T_FIRSTWIN;
        awins++;
        extend();
    }

    public Child getFirstChild() {
        return a;
    }

    public int getFirstWins() {
        return awins;
    }

    public int getMatch() {
        return match;
    }

    public Child getSecondChild() {
        return b;
    }

    public int getSecondWins() {
        return bwins;
    }

    /**
     * Returns the live array, including any trailing T_NOWIN slots.
     */
    public int[] getWins() {
        return wins;
    }

    public void secondWins() {
        wins[awins + bwins] = T_SECONDWIN;
        bwins++;
        extend();
    }
}
