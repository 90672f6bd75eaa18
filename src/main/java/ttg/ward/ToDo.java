package ttg.ward;

import java.io.Serializable;
import java.util.Vector;

/**
 * Defines the base class for all activities and jobs. The task gets harder as
 * the child's ability rises.
 */

public abstract class ToDo implements Serializable {
    /** Per ability index: the minor ability and the opposite ability. */
    static int[][] minor = {{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {1, 25}, {1, 13},
            {3, 26}, {5, 22}, {3, 14}, {0, 16}, {4, 15}, {4, 7}, {1, 10}, {1, 12}, {2, 11}, {2, 20},
            {5, 28}, {0, 23}, {0, 17}, {5, 27}, {3, 9}, {4, 19}, {5, 29}, {4, 6}, {3, 8}, {2, 21},
            {2, 18}, {0, 24}};

    /**
     * Ten HTML arrow entities, the same count as the tries in tryRun.
     */
    public final String successNotify = "&uarr;&uarr;&uarr;&uarr;&uarr;&uarr;&uarr;&uarr;&uarr;&uarr;";

    public final String failureNotify = "&darr;&darr;&darr;&darr;&darr;&darr;&darr;&darr;&darr;&darr;";

    int which;

    World at;

    Vector participants;

    Ward Game;

    /**
     * Scratch value kept for callers through setTemp and getTemp.
     */
    double tmp;

    ToDo(Ward ward, int which) {
        Game = ward;
        this.which = which;
        Game.ToDos.addElement(this);
        participants = new Vector();
    }

    public void addParticipant(Child child) {
        participants.addElement(child);
    }

    public void clearParticipants() {
        participants.removeAllElements();
    }

    public abstract double execute(Child child);

    public World getAt() {
        return at;
    }

    public abstract double getCost(Child child);

    public String getIdent() {
        String type;
        if (this instanceof Job) {
            type = "j_";
        } else if (this instanceof Activity) {
            type = "a_";
        } else {
            type = "t_";
        }
        // For example, a Job yields "j_" followed by the ability's short name.
        return type + Ability.getShortName(which);
    }

    public int getMinor() {
        return minor[which][0];
    }

    double getMod(Child child) {
        double score = child.getAbility(which).getRollMod();
        Ability ability = child.getAbility(getMinor());

        // The first six rows of minor hold -1; whenever no minor ability is found, only the main
        // modifier counts.
        if (ability != null) {
            score += ability.getRollMod();
        }

        return score;
    }

    public int getOpposite() {
        return minor[which][1];
    }

    public Vector getParticipants() {
        return participants;
    }

    public double getTemp() {
        return tmp;
    }

    public int getWhich() {
        return which;
    }

    public void interactParticipants() {
        Vector p = this.getParticipants();
        if (p.size() <= 1) {
            return;
        }
        // Each unordered pair is visited once and befriended both ways, so four participants give
        // six pairs and add 6 to metToDo.
        for (int i = 0; i < p.size() - 1; i++) {
            Child a = (Child) p.elementAt(i);
            for (int j = i + 1; j < p.size(); j++) {
                Child b = (Child) p.elementAt(j);
                // Every pair of participants befriends each other
                a.addFriend(b, 9.0);
                b.addFriend(a, 9.0);
                Game.metToDo++;
            }
        }
    }

    /** This is the level of training that this child will get. */
    public int level(Child child) {
        // The cast truncates toward zero, so 2.7 gives 2 and -0.5 gives 0.
        return (int) getMod(child);
    }

    public boolean parentalApproval() {
    	// Abilities gam, srt, car and bra in the Job table are never approved.
    	if (this.which >= Ability.A_gam && this.which <= Ability.A_bra) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    public void setAt(World at) {
        this.at = at;
    }

    public void setTemp(double tmp) {
        this.tmp = tmp;
    }

    boolean tryIt(Child child) {
        double mod = this.getMod(child);
        double score = Game.Rnd.D(2) + mod;
        // Success needs D(2) >= 3 + mod, so a higher modifier makes the task harder. With mod 0 a
        // roll of 3 passes; with mod 1 it takes 4.
        double task = 3.0 + mod * 2.0;
        return score >= task;
    }

    public int tryRun(Child child) {
        int r = 0;
        for (int i = 0; i < 10; i++) {
            if (tryIt(child)) {
                r++;
            }
        }
        return r;
    }
}
