/*
 * Runs the whole campaign: init builds a universe, ranks the subsector's worlds by revenue,
 * creates seventeen noble families and their children, then places tutors, jobs and activities on
 * the knights' demesnes. play runs 96 turns; each turn pays the families, picks the next festival
 * and has every child plan, then runs four weeks. Each week clears last week's participants, lets
 * every child's next order register itself, makes participants meet at the festival, on ships, on
 * worlds and in activities, then executes the orders and advances the date. Only the galaxy date
 * is serialized by hand; the universe is rebuilt on reading.
 */
package ttg.ward;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ttg.TImperium;
import ttg.TOrd;
import ttg.TRand;
import ttg.TSystem;
import ttg.TUniverse;
import ttg.atlas.Atlas;

public class Ward implements Serializable {
    /** Default subsector for the campaign, expressed as a TOrd string. */
    public static final String WARD_SUBSECTOR = "[-112,-40,0]";

    /** Number of barons. */
    public static final int BARONS_NUM = 4;
    /** Number of vassals to be appointed. */
    public static final int KNIGHTS_NUM = 12;
    /** Number of vassals per baron. */
    public static final int KNIGHTS_PER_BARON = KNIGHTS_NUM/BARONS_NUM;
    /** Number of noble familes. */
    public static final int NOBLES_NUM = KNIGHTS_NUM + BARONS_NUM + 1;


    // Rebuilt on deserialization
    public transient TUniverse Galaxy;

    /**
     * Seeded from the clock in init, so each run differs; it also drives mixup and all setup
     * draws.
     */
    TRand Rnd;

    // All activities children can be assigned to
    Vector ToDos;

    double doshMod;

    // Noble families: the count, his barons and their knights
    public Family count;
    public Family barons[];
    public Family knights[];
    /**
     * Filled by setupFamilies with the count first, then the four barons, then the twelve knights,
     * so the last four entries are knights.
     */
    public Family families[];

    public Vector children;
    /**
     * Sorted richest first by setupWorlds; entries 0 to 11 become the knights' fiefs and 0 to 5
     * host the festivals.
     */
    public World atlas[];
    public World nextFestival;

    Hashtable ships; // Hashtable of Vectors, each containing a ship's pupils

    /**
     * Meeting counters reset by init; metTravelling grows by one for each pair of pupils sharing a
     * ship in a week.
     */
    int metTravelling;
    int metPlanet;
    int metVacation;
    int metToDo;


    /** Maximum of arms for nobility. */
    public static final int MAX_ARMS = 480;

    /**
     * Reads, appends to and stores back the pupil list, creating it for the first child on that
     * ship.
     */
    public void addShip(String ship, Child child) {
        Vector shipNow = (Vector)ships.get(ship);
        if (shipNow==null) shipNow=new Vector();
        shipNow.addElement(child);
        ships.put(ship, shipNow);
    }

    public boolean childNameTaken(String check) {
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            if (((Child)enumeration.nextElement()).getName().equals(check))
                return true;
        }
        // We ran out...
        return false;
    }

    /**
     * Must run before the week's orders call setParticipants, or ship, world and activity rosters
     * would still hold the previous week's participants.
     */
    void clearParticipants() {
        clearShips();
        for (int i=0; i<atlas.length; i++) {
            atlas[i].clearVacationers();
            atlas[i].clearChildren();
        }

        Enumeration enumeration = ToDos.elements();
        while (enumeration.hasMoreElements()) {
            ((ToDo)enumeration.nextElement()).clearParticipants();
        }
    }

    public void clearShips() {
        ships=new Hashtable();
    }

    /* For every turn, plan and execute:
     *	- get next order
     *	- set participants
     *	- interact participants
     *	- execute
     */

    void executeTurn (Child childs[]) {
        // A turn is always four weeks, so the 96 turns of play cover 384 weeks.
        for (int week=0; week<4; week++) executeWeek(childs);
    }

    void executeWeek (Child childs[]) {
        clearParticipants();

        for (int i=0; i<childs.length; i++) {
            childs[i].getNextOrder().setParticipants();
        }
        // Interaction waits until every child has registered, so each meeting sees the week's full
        // roster.
        interactParticipants();
        for (int i=0; i<childs.length; i++)
            childs[i].executeOrder();

        // Seven days per week, 28 per turn.
        Galaxy.setDate(Galaxy.getDate()+7);
    }


    public boolean familyNameTaken(String check) {
        for (int i=0; i<families.length; i++) {
            // Null entries are skipped, so the check also works on a partly filled array.
            if (families[i]!= null && families[i].getSurname().equals(check))
                return true;
        }
        // We ran out...
        return false;
    }

    // Find a child by name
    public Child findChild(String name) {
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            Child child = (Child)enumeration.nextElement();
            if (child.getName().equals(name)) return child;
        }
        return null;
    }

    public Family findFamily(String name) {
        for (int i=0; i<families.length; i++) {
            if (families[i].getSurname().equals(name)) {
                return families[i];
            }
        }
        // We ran out...
        return null;
    }

    World findNextFestival() {
        // Which one's next?
        int now=(int)(Galaxy.getDate()%365);
        int nextDate=now+365;
        World next=null;
        // Only atlas[0] to atlas[5] are checked, the six worlds given festivals in setupWorlds; on
        // equal dates the earlier world wins because the test is strict.
        for (int i=0; i<6; i++) {
            int festival=atlas[i].getFestivalDate();
            if (festival<now) festival+=365;
            if (festival<nextDate) {
                nextDate=festival;
                next=atlas[i];
            }
        }
        return next;
    }
    public World findWorld(String sName) {
        for (int i=0; i<atlas.length; i++) {
            if (atlas[i].toString().equals(sName)) return atlas[i];
        }
        return null;
    }

    public void init() {
        Rnd = new TRand();
        Rnd.sRand(System.currentTimeMillis());
        ToDos = new Vector();
        ships = new Hashtable();

        metTravelling=0;
        metPlanet=0;
        metVacation=0;
        metToDo=0;

        // The order matters: worlds need the universe, families take fiefs from the atlas,
        // children need families, and tutors, jobs and activities go onto the knights' demesnes.
        setupUniverse();
        setupWorlds();
        setupFamilies();
        setupChildren();
        setupTutors();
        setupJobs();
        setupActivities();
    }

    void interactParticipants () {
        // The festival world's event runs before any other meeting that week.
        if (nextFestival.isFestivalThisWeek()) nextFestival.performFestival();

        Enumeration shipTypes = ships.keys();
        while (shipTypes.hasMoreElements()) {
            interactParticipantsShip((String)shipTypes.nextElement());
        }

        for (int i=0; i<atlas.length; i++) atlas[i].interactParticipants();

        Enumeration enumeration = ToDos.elements();
        while (enumeration.hasMoreElements()) {
            ((ToDo)enumeration.nextElement()).interactParticipants();
        }
    }

    void interactParticipantsShip (String shipType) {
        Child child1=null;
        Vector shipNow = (Vector)ships.get(shipType);
        if (shipNow.size()<=1) return; // Nobody to meet up with!

        // Each unordered pair meets once and both sides gain friendship 10; four pupils make six
        // pairs and add 6 to metTravelling.
        for (int i=0; i<shipNow.size()-1; i++) {
            child1 = (Child)shipNow.elementAt(i);
            for (int j=i+1; j<shipNow.size(); j++) {
                Child child2 = (Child)shipNow.elementAt(j);
                child1.addFriend(child2,10);
                child2.addFriend(child1,10);
                metTravelling++;
            }
        }
    }

    /** Interpolate between (inMin,outMin) and (inMax,outMax) for value. */
    public static double interpolate(double value,
    							  		 double inMin,
    							  		 double inMax,
    							  		 double outMin,
    							  		 double outMax) {
        // We can't divide by zero...
        if (inMax == inMin) {
        	// With an empty input range, values below it give outMin, values above give outMax,
        	// and the point itself gives the midpoint of the outputs.
        	if (value < inMin) {
        		return outMin;
        	} else if (value > inMax) {
        		return outMax;
        	} else {
        		return (outMax + outMin) / 2;
        	}
        } else {
            // Not clamped: mapping 0.5 from 0..1 onto 100..1000 gives 550, while 1.5 gives 1450.
            return ((value - inMin)/(inMax - inMin))*(outMax-outMin)+outMin;
        }
    }


    public static void main(String[] args) {
        Ward newgame = new Ward();

        newgame.init();
        newgame.play();
    }

    public void mixup (int array[]) {
        // Each pair i<j is swapped when D(1) rolls 3 or less; only positions change, so the array
        // keeps the same values.
        for (int i=0; i<array.length-1; i++) {
            for (int j=i+1; j<array.length; j++) {
                if (Rnd.D(1)<=3) {
                    int temp =array[i];
                    array[i]=array[j];
                    array[j]=temp;
                }
            }
        }
    }

    void planTurn (Child childs[]) {
        for (int i=0; i<childs.length; i++) {
            childs[i].planTurn();
        }
        return;
    }
    
    void play() {
        // Runs 96 turns, then prints every child's status with its family's debug flag switched
        // on.
        for (int turn=0; turn<96; turn++) {
            turn();
        }

        Child childs[] = new Child[children.size()];
        children.copyInto(childs);

        for (int i=0; i<childs.length; i++) {
            childs[i].family.debug = true;
            childs[i].dumpStatus();
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // The universe is transient, so it is rebuilt first; the date must be read before
        // defaultReadObject to match the order writeObject uses.
        setupUniverse();
        long date = in.readLong();
        Galaxy.setDate(date);
        in.defaultReadObject();
    }


    void setupActivities() {
        int abilities[] =  new int[knights.length];
        // Each ability gives twelve activities, at it and the next alternately, spread over the
        // knights' demesnes in shuffled order.
        for (int ability=Ability.A_bla; ability<=Ability.A_bra; ability+=2) {
            // Get a different set of knights each time
            for (int i=0; i<abilities.length; i++) {
                // Knight i gets ability or ability+1 by parity, so each pass holds six of each
                // before mixup shuffles them.
                abilities[i]=i%2+ability;
            }
            mixup(abilities);
            for (int i=0; i<abilities.length; i++) {
                new Activity(abilities[i],knights[i].getDemense());
            }
        }
    }

    void setupChildren() {
        children = new Vector();
        for (int f=0; f<families.length; f++) {
            int childages; int childage;
            // The last four families, all knights, get one slot starting from age 10; the others
            // draw D(1) slots starting from age 7.
            if (f<families.length-4) {
                childages= Rnd.D(1);
                childage=7;
            } else {
                childages=1;
                childage=10;
            }

            while (childages>0) {
                // Each child is older than the last by (D(1)+1)/3 in integer division, and an age
                // past 18 ends the family's children. Slots drop by two per child, so 5 slots give
                // at most three children.
                childage+=(Rnd.D(1)+1)/3;
                if (childage>18) break;
                Child child = new Child(families[f],childage);
                children.addElement(child);
                childages-=2;
            }
        }

        // Add darling
        Child darling = new Child(families[families.length-1],10);
        children.addElement(darling);
        // Only the darling's family, the last one, gets debug output and indulgency 0.5; the
        // darling, aged 10, comes on top of that family's other children.
        families[families.length-1].debug=true;
        families[families.length-1].indulgency=0.5;
    }

    void setupFamilies() {
        int famNow=0; int barNow; int kniNow;
        barons=new Family[BARONS_NUM];
        knights=new Family[KNIGHTS_NUM];
        families=new Family[NOBLES_NUM];

        // Pick distinct random arms
        int coarms[]=new int[NOBLES_NUM];
        for (int i=0; i<coarms.length; i++) {
            while (true) {
                coarms[i]=Rnd.Rand()%MAX_ARMS;
                int j;
                for (j=0; j<i; j++) {
                    if (coarms[i]==coarms[j]) break;
                }

                // j reaches i only when no earlier entry matched, so the draw is kept; otherwise
                // it is redrawn, which keeps all seventeen arms distinct.
                if (j==i) break;
            }
        }
        int coarmNow=0;

        // A single comital family
        count=new Family(this, 12);
        count.arms=coarms[coarmNow++];
        families[famNow++]=count;

        // Four baronial families
        for (barNow=0; barNow<barons.length; barNow++) {
            barons[barNow]= new Family(this, 11);
            barons[barNow].arms=coarms[coarmNow++];
            families[famNow++]=barons[barNow];
            // Every baron becomes a retainer of the count.
            count.addRetainer(barons[barNow]);
        }

        // 12 knights establish one fief each
        for (kniNow=0; kniNow<knights.length; kniNow++) {
            knights[kniNow]= new Family(this,10);
            knights[kniNow].arms=coarms[coarmNow++];
            families[famNow++]=knights[kniNow];

            // This call and the one after addFief below name the same baron, so addRetainer is
            // called twice for each knight.
            barons[kniNow/KNIGHTS_PER_BARON].addRetainer(knights[kniNow]);

            // Knight i's fief is atlas[i], one of the twelve richest worlds, and the same world is
            // also added to its baron's and the count's fiefs.
            knights[kniNow].addFief(atlas[kniNow]);
            barons[kniNow/KNIGHTS_PER_BARON].addFief(atlas[kniNow]);
            barons[kniNow/KNIGHTS_PER_BARON].addRetainer(knights[kniNow]);
            count.addFief(atlas[kniNow]);
        }
    }

    void setupJobs() {
        int jobs[] = new int [knights.length];

        for (int ability=Ability.A_bla; ability<=Ability.A_bra; ability+=4) {
            // Get a different set of knights each time
            for (int i=0; i<jobs.length; i++) {
                // i%4 spreads four consecutive abilities over the twelve knights, three knights
                // each, before shuffling; each pass gives every demesne one job.
                jobs[i]=i%4+ability;
            }
            mixup(jobs);
            for (int i=0; i<jobs.length; i++) {
                knights[i].getDemense().addJob(new Job(jobs[i],knights[i]));
            }
        }
    }

    void setupTutors() {
        int instructors[] = new int [knights.length];
        // The first twelve tutors teach abilities 0 to 5, two tutors each, placed on shuffled
        // demesnes.
        for (int i=0; i<instructors.length; i++) instructors[i]=i%6;
        mixup(instructors);
        for (int i=0; i<instructors.length; i++)
            (knights[i].getDemense()).addTutor(
            										new Tutor(instructors[i],knights[i]));


        for (int ability=Ability.A_bla; ability<=Ability.A_bra; ability+=4) {
            // Get a different set of knights each time
            for (int i=0; i<instructors.length; i++) {
                // Same spread as setupJobs, so each pass adds one tutor to every knight's demesne.
                instructors[i]=i%4+ability;
            }
            mixup(instructors);
            for (int i=0; i<instructors.length; i++) {
                (knights[i].getDemense()).addTutor(new Tutor(instructors[i],knights[i]));
            }
        }
    }


    void setupUniverse() {
        this.Galaxy = new TImperium();
        Atlas atlas = new Atlas(this.Galaxy);
        // The Atlas serves as the galaxy's store manager.
        this.Galaxy.setStoreManager(atlas);
        System.out.println("Setting up universe.");
    }

    void setupWorlds() {
        Galaxy.setDate(402595L);

        // A ward.subsector system property overrides the default subsector.
        TOrd ord = new TOrd(System.getProperty("ward.subsector", Ward.WARD_SUBSECTOR));
        TSystem systems[] = Galaxy.generateWithinSub(ord);

        // Ends the program when there are fewer than seventeen systems, which also guarantees the
        // twelve fiefs and six festival worlds used later exist.
        if (systems.length < NOBLES_NUM) {
            System.err.println("Only " + systems.length + " systems in subsector "
            				   + ord + ". Need at least " + NOBLES_NUM + ".");
            System.exit(1);
        }


        this.atlas = new World[systems.length];
        for (int i=0; i<systems.length; i++) {
            this.atlas[i]=new World(this, systems[i]);
        }

        // Richest worlds first
        for (int i=0; i<this.atlas.length-1; i++) {
            for (int j=i+1; j<this.atlas.length; j++) {
                // Exchange sort on revenue(0), highest first, so the richest worlds become the
                // fiefs and festival hosts.
                if (this.atlas[i].mw.revenue(0)
                    < this.atlas[j].mw.revenue(0)) {
                    World temp = this.atlas[i];
                    this.atlas[i] = this.atlas[j];
                    this.atlas[j] = temp;
                }
            }
        }

        // Abilities 6, 10, 14, 18, 22 and 26 give festivals to atlas[0] through atlas[5].
        for (int ability=Ability.A_bla; ability<Ability.A_bra; ability+=4) {
            // (ability-A_bla)/4 maps each step of 4 onto the next atlas index.
            atlas[(ability-Ability.A_bla)/4].setFestival(ability);
        }
    }

    /**
     * Sort (descending!) the data array by its keys.  Sort is in place,
     * which means the input arrays are reordered.  Elements a gap apart
     * are exchanged until none are out of order, then the gap shrinks.
     *
     * @param data Data to be sorted.
     * @param keys Sort keys, one per data element.
     */
    public static void sort(Object[] data, double[] keys) {
	// The gap falls by one each round, and each gap repeats until a pass makes no swaps, so the
	// final gap of 1 leaves the keys fully descending: keys {1,3,2} at gap 1 become {3,1,2}, then
	// {3,2,1}. Fewer than two keys give gap 0 and leave both arrays untouched.
	int gap = keys.length / 2;

	while (gap > 0) {
	    boolean swaps;

	    do {
		int i;

		swaps = false;
		for (i = 0; i < (keys.length - gap); i++) {
		    // data must be at least as long as keys, since every key swap also moves the matching
		    // data element.
		    if (keys[i] < keys[i + gap]) {
			double tkey = keys[i];
			Object tdata = data[i];
			keys[i] = keys[i + gap];
			data[i] = data[i + gap];
			keys[i + gap] = tkey;
			data[i + gap] = tdata;
			swaps = true;
		    }
		}
	    } while (swaps);
	    gap--;
	}
    }

    public void turn() {
        // The child list is copied once, so every phase of the turn acts on the same children.
        Child children[] = new Child[this.children.size()];
        this.children.copyInto(children);
        // Pay families
        for (int i=0; i<families.length; i++) {
            (families[i]).income();
        }
        // Who'll we be celebrating at next?
        nextFestival=findNextFestival();
        // Rank each child's abilities
        for (int i=0; i<children.length; i++) children[i].rankAbilities();
        // Every child plans before any week of the turn runs.
        planTurn(children);
        executeTurn(children);
    }


    private void writeObject(ObjectOutputStream out)
        throws IOException {
        // The date is written ahead of the default fields, because Galaxy is transient and would
        // otherwise not be saved.
        out.writeLong(Galaxy.getDate());
        out.defaultWriteObject();
    }
}
