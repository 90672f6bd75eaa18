/*
 * Reports one festival on a world as a RepGroup of type T_FESTIVAL, adding its rounds, final
 * ranks, three prize amounts and a cancelled flag. Rounds are added through newRound in the order
 * they are held. Ranks stay null and prizes stay 0.0 until their setters are called.
 */
package ttg.ward;

import java.util.Vector;

public class RepFestival extends RepGroup {
    int festivalType;

    boolean cancelled;

    Vector rounds;

    Vector ranks;

    double firstPrize, secondPrize, thirdPrize;

    public RepFestival(long date, World world, int type, Vector children) {
        super(date, world, RepGroup.T_FESTIVAL, children);
        festivalType = type;
        cancelled = false;
        rounds = new Vector();
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public int getFestivalType() {
        return festivalType;
    }

    public double getFirstPrize() {
        return firstPrize;
    }

    public Vector getRanks() {
        return ranks;
    }

    public Vector getRounds() {
        return rounds;
    }

    public double getSecondPrize() {
        return secondPrize;
    }

    public double getThirdPrize() {
        return thirdPrize;
    }

    /**
     * Null contestant slots are dropped, so an array of eight with two nulls yields a round report
     * of six children. The round is dated like the festival.
     */
    RepRound newRound(int round, Child[] contestants) {
        Vector c = new Vector();
        for (int i = 0; i < contestants.length; i++) {
            if (contestants[i] != null) {
                c.addElement(contestants[i]);
            }
        }
        RepRound roundReport = new RepRound(getDate(), round, c);
        rounds.addElement(roundReport);
        return roundReport;
    }

    void setCancelled() {
        cancelled = true;
    }

    void setFirstPrize(double prize) {
        firstPrize = prize;
    }

    void setRanks(Vector v) {
        ranks = v;
    }

    void setSecondPrize(double prize) {
        secondPrize = prize;
    }

    void setThirdPrize(double prize) {
        thirdPrize = prize;
    }
}
