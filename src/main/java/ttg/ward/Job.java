package ttg.ward;

/**
 * Lists all of the jobs that the children know how to perform. Allows the
 * children a chance to learn something (jobs reflect abilities) and to make
 * some cash.
 */

public class Job extends ToDo {
    /**
     * Rows are indexed by ability number, the same index held in which. The first column is the
     * ability's short code and the second is the job title, which is blank for the first six rows.
     */
    static String[][] abilitiyStrings = new String[][] {
        {"str", ""}, 
        {"dex", ""}, 
        {"end", ""}, 
        {"int", ""},
        {"edu", ""},
        {"soc", ""},
        {"bla", "Second"},
        {"gun", "Game Warden"},
        {"tac", "Security Guard"},
        {"lea", "Corporal"},
        {"com", "SysAdmin"},
        {"mec", "Maintenance"},
        {"ele", "Electrician"},
        {"med", "Nurse"},
        {"spa", "Shuttle Steward"},
        {"air", "Copilot"},
        {"gro", "Grease Monkey"},
        {"wat", "Deckhand"},
        {"ett", "Herald"},
        {"dan", "Coreography"},
        {"equ", "Groom"},
        {"lia", "Page"},
        {"adm", "Clerk"},
        {"ins", "Teacher"},
        {"rec", "Development Office"},
        {"cmm", "Receptionist"},
        {"gam", "Dealer"},
        {"srt", "Pimp"},
        {"car", "Decorator"},
        {"bra", "Bouncer"}
    };

	boolean gender;
	String firstName;
	Family family;
	
	Job(int which, Family family) {
		super(family.Game, which);
		this.family = family;
		// Determine gender of this job
		if (Game.Rnd.D(1) <= 3) {
			gender = true;
			firstName = Tables.getFemalename();
		} else {
			gender = false;
			firstName = Tables.getMalename();
		}
	}
	
	public double execute(Child child) {
		int successes = tryRun(child);
		child.addReport(new RepToDo(child.Game.Galaxy.getDate(), child, level(child), this, successes));
		// The main ability gains twice the successes and the minor ability gains the successes
		// themselves. For example, 7 successes give +14 and +7, and execute then returns 3.
		child.adjust(which, 2 * successes);
		child.adjust(getMinor(), successes);
		return 10 - successes;
	}
	
	public double getCost(Child child) {
		double skill = child.getAbility(which).getRawValue();
		// Math.floor rounds a negative result away from zero, so -123.4 becomes -124.
		return Math.floor(Ward.interpolate(skill, 0, 1, -50, -500));
	}
	
	public String getJob() {
		return abilitiyStrings[which][Ability.A_SKILL];
	}
	
	public static String getLevel(int level) {
		switch (level) {
			case 0:		return " watches ";
			case 1:		return " helps ";
			case 2:		return " trains with ";
			case 3:		return " works a shift with ";
			// Any level above 3, and any negative level, falls through to this phrase.
			default:	return " does the job of ";
		}
	}
	
	public String getLevel(Child child) {
		return getLevel(this.level(child));
	}
	
	public String getName() {
		return firstName;
	}
	
	public String getTitle() {
		// For example, the first name Ann and the job Nurse give "Ann the Nurse".
		return firstName + " the " + this.getJob();
		}

	public String toString() {
		return getTitle();
	}
}
