/*
 * Reports one round of a festival: the children taking part and the RepMatch reports created for
 * it through newMatch, each dated like the round.
 */
package ttg.ward;

import java.util.Vector;

public class RepRound extends RepItem {
    int round;

    Vector children, matches;

    public RepRound(long date, int round, Vector children) {
        super(date);
        this.round = round;
        this.children = children;
        matches = new Vector();
    }

    public Vector getChildren() {
        return children;
    }

    public Vector getMatches() {
        return matches;
    }

    public int getRound() {
        return round;
    }

    RepMatch newMatch(int match, Child a, Child b) {
        RepMatch r = new RepMatch(getDate(), match, a, b);
        matches.addElement(r);
        return r;
    }
}
