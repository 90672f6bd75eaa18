/*
 * Models one world where children, tutors, jobs and activities are located, and runs the social
 * and festival events among the children there. Jobs, tutors and activities are kept in their own
 * lists and also in a shared to-do list that can be searched by identifier. interactParticipants
 * pairs every two children who are present or on vacation. Each pair gains friendship, and
 * children who are present can also start or settle rivalries through fights. performFestival runs
 * four knockout tournaments, decided by the same contest routine, and pays prize money to the
 * families of the top three children. Every event is recorded in a report list that is kept newest
 * first and trimmed to one year, and the transient system link is rebuilt on deserialization from
 * the ords written after the default fields.
 */
package ttg.ward;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import ttg.TMainWorld;
import ttg.TOrd;
import ttg.TSystem;

//==================================================================
// Class definition
//==================================================================
public class World implements Serializable 
{
	/**
	 * Supplies the random rolls, the current date through Galaxy, the families and the meeting
	 * counters used below.
	 */
	Ward    Game;
	/**
	 * Not serialized; writeObject stores its ords instead, and readObject regenerates it from
	 * them.
	 */
	transient TSystem sys;
	transient TMainWorld  mw;
	
	Vector  childrenAt;
	Vector  tutorsAt;
	Vector  jobsAt;
	Vector  activitiesAt;
	
	/**
	 * Holds every job, tutor and activity added here, in order of addition, so findToDo can search
	 * them all together.
	 */
	Vector	toDo;
	
	Vector	vacationers;	// children on vacation at this world
	
	int		festivalType;		// skill type of festival
	int		festivalDate;		// day of the year that holds the festival (julian) 		
	/**
	 * Newest entries come first. The field initializer creates it, so it exists even before init
	 * runs.
	 */
	Vector 	report = new Vector();	// report for this world
	
	/**
	 * Leaves every list except report null, so init must be called before any list method is used.
	 */
	public World() {		
	}
	
	public World(Ward game,TSystem sys) {
		init(game,sys);
	}

	//==================================================================
	// addActivity
	//==================================================================
	void addActivity(Activity a) 
	{
		// The activity is told where it is and is also queued in the shared to-do list; addJob and
		// addTutor follow the same three steps.
		activitiesAt.addElement(a);
		a.setAt(this);
		toDo.addElement(a);
	}
	
	//==================================================================
	// addChild
	//==================================================================
	void addChild(Child c) 
	{
		childrenAt.addElement(c);
	}
	
	//==================================================================
	// addJob
	//==================================================================
	void addJob(Job j) 
	{
		jobsAt.addElement(j);
		j.setAt(this);
		toDo.addElement(j);
	}
	
	//==================================================================
	// addReport
	//==================================================================
	public void addReport(RepItem item) 
	{
		// Putting the newest item at index 0 keeps the oldest entries at the end, where the trim
		// below removes them.
		report.insertElementAt(item,0);
		
		// trim the report		
		long expirationDate = item.getDate() - 365;
		// Removes entries dated 365 or more days before the new item; for example, a new item
		// dated 800 removes those dated 435 or earlier. The new item can never match this test, so
		// the loop stops before the list empties.
		while (((RepItem)report.lastElement()).getDate() <= expirationDate) {
			report.removeElementAt(report.size() - 1);
		}
	}

	//==================================================================
	// addTutor
	//==================================================================
	void addTutor(Tutor t) 
	{
		tutorsAt.addElement(t);
		t.setAt(this);
		toDo.addElement(t);
	}
	
	//==================================================================
	// addVacationer
	//==================================================================
	public void addVacationer(Child child) 
	{
		vacationers.addElement(child);
	}

	//==================================================================
	// clearChildren
	//==================================================================
	public void clearChildren() 
	{
		childrenAt.removeAllElements();
	}
	
	//==================================================================
	// clearVacationers
	//==================================================================
	public void clearVacationers() 
	{
		vacationers.removeAllElements();
	}	
	
	//==================================================================
	// contest
	//==================================================================	
	int contest(Child c1,Child c2,int skill,boolean fight,RepMatch rep)
	{
		// Returns 1 if the first child scores more successes, -1 if the second does, and 0 on a
		// draw, which only a fight can produce. Each child's skill is adjusted by their own
		// success count.
		Ability a1 = c1.getAbility(skill);
		Ability a2 = c2.getAbility(skill);
		
		double dbA1 = a1.getRollMod();
		double dbA2 = a2.getRollMod();

		// The success threshold rises with the sum of both roll modifiers, so each child's own
		// modifier is weighed against the pair's total.
		double cl = 3.0 + (dbA1 + dbA2);
		int nA1 = 0;
		int nA2 = 0;
		int count;
						
		// Ten rolls per child. Each roll that reaches the threshold counts a success and is logged
		// to the match report.
		for (count=0;count < 10;count++) { 
			double score1 = (Game.Rnd.D(2) + dbA1);
			if (score1 >= cl) {
				nA1++;
				rep.firstWins();
			}
			
			double score2 = Game.Rnd.D(2) + dbA2;
			if (score2 >= cl) {
				nA2++;
				rep.secondWins();
			}
		}
		
		// break ties unless this is a fight, which may end in a draw
		while ((nA1 == nA2) && (!fight)) {
		
			// If the tied count is below half the rolls made so far, the threshold drops to make
			// successes likelier; otherwise it rises. For example, after ten rolls with 3 each, 3
			// < 5, so cl falls by 1.
			if (nA1 < (count / 2)) {
				cl = cl - 1.0;
			} else {
				cl = cl + 1.0;
			}
			
			// Tie-break rolls use the difference of the modifiers, so the stronger child gains
			// exactly what the weaker loses.
			double score1 = (Game.Rnd.D(2) + dbA1-dbA2);
			if (score1 >= cl) {
				nA1 = nA1 + 1;
				rep.firstWins();
			}
			
			double score2 = Game.Rnd.D(2) + dbA2-dbA1;
			if (score2 >= cl) {
				nA2 = nA2 + 1;
				rep.secondWins();
			}
			// count grows with each tie-break pass, so the halfway mark tested above moves too.
			count = count + 1;
		}
		
		
	
		// Successes from tie-break passes are included in the adjustment.
		c1.adjust(skill,nA1);
		c2.adjust(skill,nA2);
				
		if (nA1>nA2) {
			return 1;
		} else if (nA1<nA2) {
			return -1;
		} 		
		return 0;		
	}


	//==================================================================
	// dealWithRival
	//==================================================================
	void dealWithRival(Child c1,Child c2,int skill) 
	{
		// Rivals fight at most once every 30 days; if either child fought within that span,
		// nothing happens.
		if (Game.Galaxy.getDate() < c1.lastFight + 30) return;
		if (Game.Galaxy.getDate() < c2.lastFight + 30) return;

		// Only results 4 to 6 lead to a fight; 0 to 3 do nothing.
		switch (Game.Rnd.D(1)) {
			case 4:	// fight!
			case 5:
			case 6:
				RepFight rep = new RepFight(Game.Galaxy.getDate(),this,c1,c2,skill);
				// Draws are allowed here, and a drawn fight ends the rivalry on both sides.
				int result = contest(c1,c2,skill,true,rep);
	
				if (result == 1) {
					rep.setResult(RepFight.T_RIVALFIGHT);
					// The winner loses 10 stress and the loser gains 10.
					c1.addStress(-10);
					c2.addStress(10);
							
				} else if (result == -1){
					rep.setResult(RepFight.T_RIVALFIGHT);	
					c1.addStress(10);
					c2.addStress(-10);					
				} else {
					rep.setResult(RepFight.T_ENDRIVALRY);			
					c1.setRival(null,skill);
					c2.setRival(null,skill);
				}

				// Both dates are set after any outcome, which restarts the 30-day wait.
				c1.lastFight = Game.Galaxy.getDate();
				c2.lastFight = Game.Galaxy.getDate();								
				c1.addReport(rep);
				c2.addReport(rep);				
				addReport(rep);
				break;

			case 0: 
			case 1: 
			case 2: 
			case 3: break;
		}		
	}
	
	
	//==================================================================
	// dealWithRivalry
	//==================================================================
	void dealWithRivalry(Child c1,Child c2,int skill) 
	{
			// Uses the same odds and stress effects as dealWithRival, but there is no 30-day wait,
			// and a draw here makes the two children rivals in the given skill.
			switch (Game.Rnd.D(1)) {
			case 4:	// fight!
			case 5:
			case 6:
				
			RepFight rep = new RepFight(Game.Galaxy.getDate(),this,c1,c2,skill);
				int result = contest(c1,c2,skill,true,rep);
	
				if (result == 1) {
					rep.setResult(RepFight.T_NONRIVALFIGHT);
					c1.addStress(-10);
					c2.addStress(10);
									
				} else if (result == -1){
					rep.setResult(RepFight.T_NONRIVALFIGHT);
					c1.addStress(10);
					c2.addStress(-10);
				} else {
					rep.setResult(RepFight.T_STARTRIVALRY);
					c1.setRival(c2,skill);
					c2.setRival(c1,skill);
					// Only a new rivalry sets the fight dates, so dealWithRival will not stage a
					// fight between them for 30 days.
					c1.lastFight = Game.Galaxy.getDate();
					c2.lastFight = Game.Galaxy.getDate();					
				}
				c1.addReport(rep);
				c2.addReport(rep);
				addReport(rep);

				break;

			case 0: 
			case 1: 
			case 2: 
			case 3: break;
		}
	}

	//==================================================================
	// findToDo
	//==================================================================
	public ToDo findToDo(String s) 
	{
		// Linear search in order of addition that returns the first match, or null if none
		// matches. s must not be null, since equals is called on it.
		for (Enumeration e = toDo.elements();e.hasMoreElements();) {
			ToDo todo = (ToDo)e.nextElement();
			if (s.equals(todo.getIdent())) return todo;
		}
		return null;
	}
	
	//==================================================================
	// getActivities
	//==================================================================
	public Enumeration getActivities() 
	{
		return activitiesAt.elements();
	}

	//==================================================================
	// getChildren
	//==================================================================
	public Vector getChildren()
	{
		// Returns the live list, not a copy, so changes made through it affect this world.
		return childrenAt;
	}
	
	//==================================================================
	// getFestivalDate
	//==================================================================
	public int getFestivalDate() 
	{
		return festivalDate;
	}

	//==================================================================
	// getFestivalType
	//==================================================================
	public int getFestivalType() 
	{
		return festivalType;
	}
	
	//==================================================================
	// getJobs
	//==================================================================
	public Enumeration getJobs() 
	{
		return jobsAt.elements();
	}

	//==================================================================
	// getLiege
	//==================================================================
	public Family getLiege() 
	{
		// Compares by identity; the first family whose demense is this world is returned, or null
		// if none is.
		for (int ii=0;ii < Game.families.length;ii++) {
			if (Game.families[ii].getDemense() == this) return Game.families[ii];
		}
		return null;
	}
	
	//==================================================================
	// getNextFestivalDate
	//==================================================================
	public int getNextFestivalDate() 
	{
		// The result is the absolute date of this year's festival, or next year's if it has passed.
		// For date 800, dayOfYear is 70; with festivalDate 56 the result is 800 - 70 + 365 + 56 =
		// 1151.
		int dayOfYear = (int)(Game.Galaxy.getDate() % 365);
		if (festivalDate >= dayOfYear) {
			return (int)(Game.Galaxy.getDate() - dayOfYear + festivalDate);
		}	
		return (int)(Game.Galaxy.getDate() - dayOfYear + 365 + festivalDate);		
	}
	
	
	//==================================================================
	// getReport
	//==================================================================
	public Vector getReport() 
	{
		return report;
	}

	//==================================================================
	// getToDo
	//==================================================================	
	public Enumeration getToDo() 
	{
		return toDo.elements();
	}
	
	//==================================================================
	// getTutors
	//==================================================================
	public Enumeration getTutors() 
	{
		return tutorsAt.elements();
	}	
	
	//==================================================================
	// getVacationers
	//==================================================================
	public Vector getVacationers() 
	{
		return vacationers;
	}	
	
	//==================================================================
	// init
	//==================================================================
	public void init(Ward game,TSystem s1) 
	{
		Game = game;
		sys = s1;
		mw = sys.mw;
		
		childrenAt = new Vector();
		tutorsAt = new Vector();
		jobsAt = new Vector();
		activitiesAt = new Vector();
		
		toDo = new Vector();	
		vacationers = new Vector();
				
		// Stays -1 until setFestival chooses a type.
		festivalType = -1;
		festivalDate = 0;			
	}

	//==================================================================
	// interactParticipants
	//==================================================================
	public void interactParticipants()
	{
		// 1. normal groups
		interactPresent(getChildren());
	
		// 2. vacationers
		interactVacation(getVacationers());		
	}

	//==================================================================
	// interactPresent
	//==================================================================
	void interactPresent(Vector v) 
	{
		// With fewer than two children there are no pairs, and no group report is written.
		if (v.size() <= 1) return;		

		// The report gets a copy, so later changes to the list do not alter it.
		addReport(new RepGroup(Game.Galaxy.getDate(),this,RepGroup.T_LIVINGON,
							   (Vector)v.clone()));
	
		// Visits each unordered pair once, because jj always starts after ii.
		for (int ii=0 ; ii < v.size() - 1;ii++) {
			Child c1 = (Child)v.elementAt(ii);
			
			for (int jj = ii + 1;jj < v.size();jj++) {
				Child c2 = (Child)v.elementAt(jj);
				// Rivalry is checked from c1's side only, and an existing rivalry is settled in
				// the skill c1 holds in rivalAt. Otherwise isRivalCandidate gives a skill, or -1
				// when no rivalry can start.
				if (c1.isRival(c2)) {
					dealWithRival(c1,c2,c1.rivalAt);
				} else {
					int skill = c1.isRivalCandidate(c2);
					if (skill != -1) {		// may be rivals
						dealWithRivalry(c1, c2,skill);
					}
				}
				
				// Every pair gains 1 friendship each way, whatever happened in any fight.
				c1.addFriend(c2,1);
				c2.addFriend(c1,1);
				Game.metPlanet++;
			}	
		}	
	}	

	//==================================================================
	// interactVacation
	//==================================================================
	void interactVacation(Vector v) 
	{
		if (v.size() <= 1) return;		

		addReport(new RepGroup(Game.Galaxy.getDate(),this,RepGroup.T_VACATIONINGON,
							   (Vector)v.clone()));
 	
		for (int ii=0 ; ii < v.size() - 1;ii++) {
			Child c1 = (Child)v.elementAt(ii);
			
			for (int jj = ii + 1;jj < v.size();jj++) {
				Child c2 = (Child)v.elementAt(jj);
				// Vacationers gain 9 friendship per pair, with no rivalry or fight checks.
				c1.addFriend(c2,9);
				c2.addFriend(c1,9);
				Game.metVacation++;
			}	
		}	
	}	

		
	//==================================================================
	// isFestivalFor
	//==================================================================
	public boolean isFestivalFor(int skillType) 
	{
		// Covers four consecutive skill types starting at festivalType; for example, type 6
		// matches 6 to 9, the same four that performFestival runs.
		return ((skillType >= festivalType) && (skillType < festivalType + 4));
	}
	
	//==================================================================
	// isFestivalThisWeek
	//==================================================================
	public boolean isFestivalThisWeek()
	{
		int dayOfYear = (int)(Game.Galaxy.getDate() % 365);
		
		// True when the festival falls within the seven days starting today. The window does not
		// wrap past day 364, so day 362 with a festival on day 2 gives false.
		return ((festivalDate >= dayOfYear) && (festivalDate < dayOfYear + 7));
	}
		
	//==================================================================
	// leave
	//==================================================================
	void leave(Child c) 
	{
		// Removes the child and clears its location.
		childrenAt.removeElement(c);
		c.setAt(null);
	}
	
	//==================================================================
	// performFestival
	//==================================================================
	void performFestival() 
	{
		// Runs one tournament for each of the four skill types that isFestivalFor accepts.
		for (int ff=0;ff < 4;ff++) {
			performFestival(festivalType + ff);
		}
	}
		
	//==================================================================
	// performFestival
	//==================================================================
	void performFestival(int fType) 
	{
		// The report is filed before the entrant check, so a cancelled festival is still recorded.
		RepFestival rep = new RepFestival(Game.Galaxy.getDate(),
									 this,fType,
									 (Vector)childrenAt.clone());
		addReport(rep);	
		if (childrenAt.size() <= 1) {
			rep.setCancelled();
			return;		
		}
		
		Child[] entrants = new Child[childrenAt.size()];
		childrenAt.copyInto(entrants);
		double[] keys = new double[entrants.length];
	
		for (int ii=0;ii < entrants.length;ii++) {
			// A higher raw ability gives a lower key, and Ward.sort orders the entrants by these
			// keys to seed the draw.
			keys[ii] = 1.0 - entrants[ii].getAbility(fType).getRawValue();
			entrants[ii].addReport(rep);
		}

		Ward.sort(entrants,keys);
	
		int remaining = entrants.length;
		// First prize is 100 per entrant; for example, 5 entrants give 500, with 250 for second
		// and 125 for third below.
		int firstPrize = remaining * 100 ;
		Child winner = null;
		Vector losers = new Vector();	
	
	
		// knockout rounds: remaining entrants are paired from both ends of the seeding
		for (int round = 1;remaining > 1;round++) {
			int lo,hi;
	
			RepRound roundRep = rep.newRound(round,entrants);
			lo = -1;
			hi = keys.length;
	
			// lo and hi walk inward, skipping eliminated null slots, to pair the outermost
			// survivors; with an odd count the middle one gets a bye. For example, with 5 entrants
			// round 1 plays 0 v 4 and 1 v 3 with 2 idle, round 2 pairs the three survivors the
			// same way, and round 3 is the final.
			for (int mm = 1;lo < hi;mm++) {
				lo++;
				hi--;
				while (lo < hi && entrants[lo] == null) lo++;
				while (hi > lo && entrants[hi] == null) hi--;
				if (lo >= hi) break;
		
				RepMatch matchRep = roundRep.newMatch(mm,entrants[lo],entrants[hi]);
		
				// A non-fight contest never returns 0, so the else branch means hi won.
				if (contest(entrants[lo],entrants[hi],fType,false,matchRep) > 0) {
					winner = entrants[lo];
					// Losers go to the front, so the most recently eliminated lead the list.
					losers.insertElementAt(entrants[hi],0);
					entrants[hi] = null;		
					remaining--;
				} else {
					winner = entrants[hi];
					losers.insertElementAt(entrants[lo],0);
					entrants[lo] = null;
					remaining--;
				}
			}
		} 
		
		// With the winner at the front, the list gives the ranking: winner, final loser, then
		// whoever was eliminated just before.
		losers.insertElementAt(winner,0);
		rep.setRanks((Vector)losers.clone());
	
		int prize = firstPrize;
		
		rep.setFirstPrize(prize);
		winner.getFamily().adjustDosh(prize);
		
		// At least two entrants reach this point, so index 1 exists. Third prize is paid only when
		// there were three or more entrants.
		Child runnerUp = (Child)losers.elementAt(1);
		// Integer halving: 3 entrants give 300, 150 and 75.
		prize = prize / 2;
		rep.setSecondPrize(prize);
		runnerUp.getFamily().adjustDosh(prize);			
		if (losers.size() > 2) {
			Child third = (Child)losers.elementAt(2);
			prize = prize / 2;
			rep.setThirdPrize(prize);
		 	third.getFamily().adjustDosh(prize);
		}
	}

	//==================================================================
	// readObject
	//==================================================================
	private void readObject(ObjectInputStream in) 	
					throws IOException, ClassNotFoundException 
	{
		// Must read in the same order writeObject wrote: the default fields first, then the TOrd.
		in.defaultReadObject();
		TOrd o1 = (TOrd)in.readObject();

		// Game, restored by defaultReadObject above, rebuilds the transient system from the stored
		// ords, and mw is then taken from that system.
		sys = Game.Galaxy.generate(o1);
		mw = sys.mw;
	}	

	//==================================================================
	// setFestival
	//==================================================================
	public void setFestival(int fType) 
	{
		festivalType = fType;
		// Spaces festival dates 56 days apart, one step per four skill types, using integer
		// division: fType 6 gives 56, 10 gives 112 and 14 gives 168.
		festivalDate = 28 * 2 * (1 + (((fType - 6)/4)));
	}
	
	//==================================================================
	// toString
	//==================================================================	
	public String toString() 
	{
		return mw.sName();
	}
					
	//==================================================================
	// writeObject
	//==================================================================
	private void writeObject(ObjectOutputStream out) 	
					throws IOException 
	{
		out.defaultWriteObject();
		// Writes the system's ords in place of the transient sys, so readObject can regenerate it.
		out.writeObject(sys.ords);
	}	
}
