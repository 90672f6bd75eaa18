/*
 * Models an instructor, one of the to-do activities, who teaches the ability numbered which to
 * children on a knight's demesne. execute runs the attempt through tryRun, files a report and
 * turns the success count into ability changes; getCost prices a lesson from the child's current
 * raw ability, and the name and level helpers build report text.
 */
package ttg.ward;

import java.io.Serializable;

public class Tutor extends ToDo implements Serializable {
    static final String[] honorific = { "Dr.", "Prof.", "Master", "Captain", "Guru" };
    /**
     * One row per ability, indexed by the tutor's which value; Ability.A_SKILL chooses which of
     * the two columns getStudy returns.
     */
    static String[][] abilitiyStrings = {
    	{"str","Boxing"},
        {"dex","Martial Arts"},
        {"end","Track"},
        {"int","Mathematics"},
        {"edu","Liberal Arts"},
        {"soc","Politics"},
        {"bla","Fencing"},
        {"gun","Marksmanship"},
        {"tac","Wargames"},
        {"lea","History"},
        {"com","Computer Science"},
        {"mec","Mechanical Engineering"},
        {"ele","Electronic Engineering"},
        {"med","Medicine"},
        {"spa","Piloting"},
        {"air","Flying"},
        {"gro","Driving"},
        {"wat","Sailing"},
        {"ett","Elocution"},
        {"dan","Ballroom"},
        {"equ","Dressage"},
        {"lia","Protocol"},
        {"adm","admin"},
        {"ins","instruction"},
        {"rec","recruitment"},
        {"cmm","Communication"},
        {"gam","gambling"},
        {"srt","Urban Studies"},
        {"car","carousing"},
        {"bra","brawling"}
    };

    String firstName;
    String title;
    Family family;
    boolean gender;

    Tutor(int which, Family family) {
        super(family.Game, which);
        this.family = family;
        // A roll of 3 or less from D(1) makes the tutor female.
        if (Game.Rnd.D(1) <= 3) {
            gender = true;
            firstName =  Tables.getFemalename();
        } else {
            gender = false;
            firstName =  Tables.getMalename();
        }
        // The roll result is used directly as an index, so it must stay within 0 to
        // honorific.length-1.
        title = honorific[Game.Rnd.roll(1, honorific.length, -1)];
    }

    public double execute(Child child) {
        // report to child
        int successes=tryRun(child);
        child.addReport(new RepToDo(child.Game.Galaxy.getDate(),
                                               child,level(child),this,successes));
        // learn!
        child.adjust(which, 4*successes);

        // karma
        child.adjust(getMinor(), 2*successes);
        // For 3 successes the studied ability gains 12, the minor ability gains 6, the opposite
        // ability loses 3, and execute returns 7.
        child.adjust(getOpposite(), -1*successes);

        // A better run returns a smaller value; 0 successes return 10.
        return 10 - successes;
    }

    public double getCost(Child child) {
        // Maps raw value 0..1 onto 100..1000 without clamping, then floors: a raw value of 0.25
        // costs 325, and a value above 1 costs more than 1000.
        return Math.floor(Ward.interpolate(child.getAbility(this.which).getRawValue(),
        								   0, 1, 100, 1000));
    }


    public static String getLevel(int level) {
        switch (level) {
        case 0:
            return "novice";
        case 1:
            return "basic";
        case 2:
            return "advanced";
        case 3:
            return "master";
        default:
            // Any level above 3, and any negative level, is reported as grand master.
            return "grand master";
        }
    }

    public String getLevel(Child child) {
        return getLevel(level(child));
    }

    public String getName() {
        return title + " " + firstName;
    }

    public String getStudy() {
        return abilitiyStrings[which][Ability.A_SKILL];
    }

    public String getTitle() {
        return title + " " + firstName +" of " + getStudy();
    }

    public String toString() {
    	return getTitle();
    }

}
