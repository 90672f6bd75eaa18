package ttg.ward;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public
class Child
	implements Serializable
{
	Ward
	Game;
	String
	firstName;
	Family
	family;
	/**
	 * Current world; orderedAt is where the child will be once every queued move has run.
	 */
	World
	at;
	World
	orderedAt;
	boolean
	gender;
	long
	birthDay;
	Vector
	orders;

	ToDo
	ToDos[];
	double
	ToDoRanks[];
	/**
	 * Bounds of the child ranks seen since assignTaskRanks last reset them to 0; executeOrder
	 * scales stress by them.
	 */
	double
	lowRank;
	double
	highRank;
	double
	familyIndulgency;
	double
	stress;
	Child
	rival;
	/**
	 * Ability index the rivalry is about, or A_nul when there is no rival.
	 */
	int
	rivalAt;
	long
	lastFight;
	Vector
	report;

	Ability
	abilities[];
	/**
	 * The same Ability objects as abilities, reordered by rankAbilities; callers read the top from
	 * the last index.
	 */
	Ability
	rankedAbilities[];
	double
	lowScore;
	double
	highScore;
	double
	deltaScore;
	/**
	 * Counts of executed orders by kind; rankAbilities balances task types from the first three.
	 */
	int
	worked;
	int
	learned;
	int
	played;
	int
	vacationed;
	int
	moved;
	double
	workMod;
	double
	learnMod;
	double
	playMod;
	Child
	friends[];
	double
	friendRanks[];
	/**
	 * Set whenever a rank changes, so getBestFriends re-sorts only when needed.
	 */
	boolean
	friendSort;
	boolean
	wantToGoToFestival;


public Child( Family family, int ageInYears )
{
	int days;

	this.family = family;
	Game = family.Game;
	family.addChild( this );
	report = new Vector();

	gender = Game.Rnd.D( 1 ) <= 3;	// 50% female
	do
	{
		if( gender )
			firstName = Tables.getFemalename();
		else
			firstName = Tables.getMalename();
	} while( Game.childNameTaken( firstName ) );
	days = ageInYears*365 + Game.Rnd.roll( 1, 365, -182 );
	birthDay = Game.Galaxy.getDate() - days;
	// Family.getDemense reads fief 0, so the family needs at least one fief before any child is
	// built.
	at = family.getDemense();
	at.addChild( this );
	orderedAt = at;
	orders = new Vector();
	rival = null;
	rivalAt = Ability.A_nul;

	abilities = new Ability[Ability.A_NUM];
	rankedAbilities = new Ability[Ability.A_NUM];
	for( int c = 0; c < abilities.length; c++ )
	{
		abilities[c] = new Ability( c, this );
		rankedAbilities[c] = abilities[c];
	}

	// Initialize stats
	worked = 0;
	learned = 0;
	played = 0;
	moved = 0;
	stress = 0.0;
	friends = new Child[0];
	friendRanks = new double[0];
	friendSort = false;

	return;
}
/**
 * A new friend is placed at the front with rank 0, and both parallel arrays grow by one.
 */
public
void addFriend( Child other, double addToRank )
{
	int i = getFriendIndex( other );

	if( i < 0 )
	{
		Child tempChild[] = new Child[friends.length + 1];
		System.arraycopy( friends, 0, tempChild, 1, friends.length );
		friends = tempChild;
		double tempDouble[] = new double[friendRanks.length + 1];
		System.arraycopy( friendRanks, 0, tempDouble, 1, friendRanks.length );
		friendRanks = tempDouble;
		friends[0] = other;
		friendRanks[0] = 0.0;
		i = 0;
	}
	if( other == rival )
		addToRank = -addToRank;	// Time spent with a rival lowers the friendship rank
	friendRanks[i] += addToRank;
	friendSort = true;

	return;
}
/**
 * Reserves the cost in the family's doshMod so getModifiedDosh shows the money left after queued
 * orders. executeOrder hands the amount back and takes it from dosh.
 */
public
void addOrder( Order order )
{
	orders.addElement( order );
	calcOrderedAt();

	family.adjustDoshMod( -order.getCost() );
	return;
}
/**
 * Newest items go first, and items dated 365 days or more before the new one are dropped from the
 * end. The new item always passes that test, so the loop stops before the list is empty.
 */
public
void addReport( RepItem item )
{
	long expirationDate;

	report.insertElementAt( item, 0 );
	expirationDate = item.getDate() - 365;
	while( ((RepItem)report.lastElement()).getDate() <= expirationDate )
		report.removeElementAt( report.size() - 1 );
	return;
}
public
void addStress( double adjustStress )
{
	stress += adjustStress;
}
void adjust( int which, int by )
{
	if( which != Ability.A_nul )
		abilities[which].adjustRawValue( by );
	return;
}
/**
 * Resets the bounds so that rankChild, called through rankCompromise, rebuilds them for this pass.
 */
void assignTaskRanks()
{
	lowRank = 0.0;
	highRank = 0.0;

	for( int i = 0; i < ToDos.length; i++ )
		ToDoRanks[i] = rankCompromise( ToDos[i] );
	return;
}
/**
 * The last move in the queue wins; with no move orders, the child stays at its current world.
 */
public
void calcOrderedAt()
{
	orderedAt = at;
	for( Enumeration e = orders.elements(); e.hasMoreElements(); )
	{
		World w = ((Order)e.nextElement()).getMoveTo();
		if( w != null )
			orderedAt = w;
	}
	return;
}
/**
 * Needs no current rival and a third-best ability of at least 0.25 raw, read from rankedAbilities,
 * so rankAbilities must have run first.
 */
boolean canBeRival()
{
	if( rival != null )
		return false;
	if( rankedAbilities[rankedAbilities.length - 3].getRawValue() < 0.25 )
		return false;
	return true;
}
/**
 * Returns the first of this child's top skills, in its own order, that also appears among the
 * other child's top three.
 */
int commonTopAbility( Child other )
{
	int mySkill[] = getTopSkills();
	int theirSkill[] = other.getTopSkills();

	for( int i = 0; i < mySkill.length; i++ )
	for( int j = 0; j < theirSkill.length; j++ )
		if( mySkill[i] == theirSkill[j] )
			return mySkill[i];
	return Ability.A_nul;
}
public
void dumpStatus()
{
	System.out.println( "Name        : " + getTitle() );
	System.out.println( "Family      : " + getFamily().getSurname() );
	System.out.println( "Age         : " + getAge() );
	System.out.println( "At          : " + getAt() );
	for( int i = 0; i < Ability.A_NUM; i++ )
		System.out.println( "  " + getAbility( i ).getName() + ": " + getAbility( i ).getStringValue() );
	System.out.println( "Rival       : " + getRival() );
	Child best[] = getBestFriends();
	for( int i = 0; i < 5 && i < best.length; i++ )
		System.out.println( "Best friend : " + best[i] );
	System.out.println();
	return;
}
/**
 * Pops the first order and settles its reserved cost; each task order counts toward learned,
 * worked or played.
 */
void executeOrder()
{
	Order order;
	ToDo task;
	double stressChange;

	if( orders.size() == 0 )
	{
		addReport( new RepText( Game.Galaxy.getDate(), this, "No orders. Thumb twiddling time." ) );
		return;
	}
	order = getNextOrder();
	orders.removeElementAt( 0 );
	family.adjustDoshMod( order.getCost() );
	family.adjustDosh( -order.getCost() );
	if( order.isMove() )
	{
		moved++;
		setAt( order.getMoveTo() );
		addReport( new RepMove( Game.Galaxy.getDate(), this, at ) );
	}
	else if( order.isToDo() )
	{
		task = order.getToDo();
		if( task instanceof Tutor )
			learned++;
		else if( task instanceof Job )
			worked++;
		else
			played++;

		// Arguments are evaluated left to right, so rankChild widens lowRank and highRank before
		// they are read here. The second term is a tenth of what the task returns.
		stressChange = Ward.interpolate( rankChild( task ), lowRank, highRank, 1.0, -1.0 ) + task.execute( this )/10.0;
		stress += stressChange;
	}
	else
	{
		double vacCost = order.getPocketMoney();
		// For example, a 30-dosh vacation gives vacRoll 4, which Rnd.D uses for the stress cut.
		int vacRoll = 1 + (int)(vacCost/10.0);
		double mod = Game.Rnd.D( vacRoll );
		stress -= mod;
		vacationed++;
	}
	return;
}
public
ToDo[] findMostDesirable()
{
	if( ToDos == null )
	{
		ToDos = new ToDo[Game.ToDos.size()];
		Game.ToDos.copyInto( ToDos );
		ToDoRanks = new double[ToDos.length];
	}

	assignTaskRanks();
	Ward.sort( ToDos, ToDoRanks );
	return ToDos;
}
public
Ability getAbility( int which )
{
	if( which == Ability.A_nul )
		return null;
	return abilities[which];
}
public
int getAge()
{
	return (int)(getExactAge());
}
public
World getAt()
{
	return at;
}
public
double getAverageAbility()
{
	double total = 0.0;

	for( int i = 0; i < abilities.length; i++ )
		total += abilities[i].getRawValue();
	return total/(double)(abilities.length);
}
public
String getAverageAbilityString()
{
	return Ability.formatStringValue( getAverageAbility() );
}
/**
 * Returns the internal array, sorted with its ranks only when friendSort shows they changed.
 */
public Child[] getBestFriends()
{
	if( friendSort )
	{
		Ward.sort( friends, friendRanks );
		friendSort = false;
	}
	return friends;
}
public
double getExactAge()
{
	return (double)(Game.Galaxy.getDate() - birthDay)/365.0;
}
public
Family getFamily()
{
	return family;
}
public double getFriend( Child other )
{
	int i = getFriendIndex( other );
	if( i < 0 )
		return 0.0;
	return friendRanks[i];
}
public int getFriendIndex( Child other )
{
	for( int i = 0; i < friends.length; i++ )
		if( friends[i] == other )
			return i;
	return -1;
}
public
String getFullName()
{
	return getName() + " " + getFamily().getSurname();
}
public
String getName()
{
	return firstName;
}
public Order getNextOrder()
{
	if( orders.size() == 0 )
		return null;
	return (Order)orders.elementAt( 0 );
}
public
World getOrderedAt()
{
	return orderedAt;
}
public
Enumeration getOrders()
{
	return orders.elements();
}
public
int getOrdersSize()
{
	return orders.size();
}
public
Vector getReport()
{
	return report;
}
public
Child getRival()
{
	return rival;
}
public
int getRivalAt()
{
	return rivalAt;
}
public
double getStress()
{
	return stress;
}
public
String getTitle()
{
	String word;

	if( gender )
		word = "Miss ";
	else
		word = "Master ";
	return word + firstName + " " + family.getSurname();
}
public
Ability getTopAbility()
{
	return rankedAbilities[rankedAbilities.length - 1];
}
/**
 * Walks down from the top of rankedAbilities and keeps the first three skills; with 24 skill
 * indices, the array is always filled.
 */
int[] getTopSkills()
{
	int res[] = new int[3];
	int looked = 0;
	int got = 0;

	for( looked = rankedAbilities.length - 1; looked >= 0; looked-- )
		if( rankedAbilities[looked].isSkill() )
		{
			res[got++] = rankedAbilities[looked].getWhich();
			if( got == 3 )
				break;
		}
	return res;
}
/**
 * Close means one of the first three entries of friends. That order comes from the last sort, plus
 * any new friends placed at the front since then.
 */
boolean isCloseFriend( Child other )
{
	int i = getFriendIndex( other );

	return (i >= 0) && (i <= 2);
}
public boolean isRival( Child other )
{
	return (rival == other);
}
/**
 * Returns A_nul, which equals -1, when either child has a rival already or is too weak, when they
 * are close friends, or when they share no top skill. Otherwise it returns the shared skill.
 */
int isRivalCandidate( Child other )
{
	int skill;

	if( !canBeRival() || !other.canBeRival() )
		return Ability.A_nul;
	if( isCloseFriend( other ) || other.isCloseFriend( this ) )
		return -1;
	skill = commonTopAbility( other );
	if( skill == Ability.A_nul )
		return -1;
	return skill;
}
/**
 * Queues orders until the turn holds four. Stress above the family target is worked off first,
 * with vacation orders worth 10 dosh per full 5 stress points over.
 */
public
void planTurn()
{
	ToDo mostDesirable[];
	double targetStress = family.getTargetStress();
	double stressOver = getStress() - targetStress;

	if( stressOver > 0 )
	{
		// For example, 12 over target needs 2 bribes. With more than 20 dosh, one 20-dosh vacation
		// is queued; with 15 dosh, one 10-dosh vacation plus one unpaid one.
		int bribesNeeded = (int)(stressOver/5.0);
		double playerMoney = family.getDosh();

		if( playerMoney > (10.0*bribesNeeded) )
			addOrder( new Order( this, 10.0*bribesNeeded ) );
		else if( playerMoney > 10.0 )
		{
			int bribesToGive = (int)(playerMoney/10.0);
			addOrder( new Order( this, 10.0*bribesToGive ) );
			bribesNeeded -= bribesToGive;
			int i = bribesNeeded;
			while( i-- > 0 )
				addOrder( new Order( this, 0.0 ) );
		}
		if( getOrdersSize() >= 4 )
			return;		// Turn already filled with vacation orders
	}

	mostDesirable = findMostDesirable();
	for( int i = 0; i < mostDesirable.length; i++ )
	{
		// Tutors the family cannot afford, and tasks carrying the -1000 parental veto, are
		// skipped.
		if( getOrdersSize() >= 4 )
			break;
		else if( mostDesirable[i] instanceof Tutor && (mostDesirable[i].getCost( this ) > family.getDosh()) )
			continue;
		else if( ToDoRanks[i] < -900 )
			continue;		// Don't do undesirable todos
		// addOrder updates orderedAt, so later tasks on the same world need no extra move.
		if( mostDesirable[i].getAt() != orderedAt )
		{
			Order newOrder = new Order( this, mostDesirable[i].getAt() );
			addOrder( newOrder );
			if( getOrdersSize() >= 4 )
				break;		// The move took the turn's last slot
		}
		Order newOrder = new Order( this, mostDesirable[i] );
		addOrder( newOrder );
	}
}
/**
 * Fixes lowScore and highScore from the two ends of rankedAbilities. It also sets the per-type
 * modifiers, built from how often each task kind was done, plus the family indulgency and the
 * festival wish.
 */
void rankAbilities()
{
	double
	preRank[] = new double[rankedAbilities.length];

	for( int i = 0; i < rankedAbilities.length; i++ )
		preRank[i] = 1.0 - rankedAbilities[i].getRawValue();
	Ward.sort( rankedAbilities, preRank );
	lowScore = rankedAbilities[0].getRawValue();
	highScore = rankedAbilities[rankedAbilities.length - 1].getRawValue();
	deltaScore = highScore - lowScore;

	double avgTaskCount = ((double)(learned + worked + played))/3.0;
	workMod = Ward.interpolate( (double)worked, 0.0, avgTaskCount, 2.0, 0.0 );
	learnMod = Ward.interpolate( (double)learned, 0.0, avgTaskCount, 2.0, 0.0 );
	playMod = Ward.interpolate( (double)played, 0.0, avgTaskCount, 2.0, 0.0 );

	familyIndulgency = family.getIndulgency( this );
	wantToGoToFestival = Game.nextFestival.isFestivalFor( rivalAt );
	// The festival is wanted for the rival's ability or for any of the five abilities at the top
	// end of rankedAbilities.
	for( int i = 1; i <= 5; i++ )
		if( Game.nextFestival.isFestivalFor( rankedAbilities[rankedAbilities.length - i].getWhich() ) )
		{
			wantToGoToFestival = true;
			break;
		}
	return;
}
/**
 * A_nul gives -1, and an ability above 0.99 raw gives 0 because it has no room left to grow.
 */
double rankAbilityChild( int which )
{
	if( which < 0 )
		return -1.0;
	if( abilities[which].getRawValue() > 0.99 )
		return 0.0;
	double rank = Ward.interpolate( abilities[which].getRawValue(), lowScore, highScore, 0.0, 1.0 );
	// The square root raises ranks between 0 and 1, so 0.25 becomes 0.5 and the rival's ability
	// draws more interest.
	if( which == rivalAt )
		rank = Math.sqrt( rank );
	return rank;
}
double rankAbilityParent( int which )
{
	if( which < 0 )
		return -1.0;
	if( abilities[which].getRawValue() > 0.99 )
		return 0.0;
	// Works like rankAbilityChild, but with the output ends swapped and no rival bonus.
	return Ward.interpolate( abilities[which].getRawValue(), lowScore, highScore, 1.0, 0.0 );
}
/**
 * Parents weigh the main, minor and opposite abilities at 4, 2, -2 for tutors and 2, 1, -1 for
 * jobs, and only the main one for other tasks; -1000 is a veto.
 */
double rankAdult( ToDo task )
{
	double rank;

	if( !task.parentalApproval() )
		rank = -1000.0;
	else
	{
		if( task instanceof Tutor )
		{
			rank = 4.0*rankAbilityParent( task.getWhich() ) +
				   2.0*rankAbilityParent( task.getMinor() ) +
				  -2.0*rankAbilityParent( task.getOpposite() );
		}
		else if( task instanceof Job )
		{
			rank = 2.0*rankAbilityParent( task.getWhich() ) +
				   1.0*rankAbilityParent( task.getMinor() ) +
				  -1.0*rankAbilityParent( task.getOpposite() );
		}
		else
		{
			rank = 1.0*rankAbilityParent( task.getWhich() );
		}
	}
	return rank;
}
/**
 * Adds the task-type modifier to the child's weights. The rank is doubled for the wanted festival
 * world and halved for tasks away from orderedAt, and lowRank and highRank widen as a side effect.
 */
double rankChild( ToDo task )
{
	double childRank;

	if( task instanceof Tutor )
	{
		childRank = 4.0*rankAbilityChild( task.getWhich() ) +
				    2.0*rankAbilityChild( task.getMinor() ) +
				   -2.0*rankAbilityChild( task.getOpposite() ) +
				    1.0*learnMod;
	}
	else if( task instanceof Job )
	{
		childRank = 2.0*rankAbilityChild( task.getWhich() ) +
				    1.0*rankAbilityChild( task.getMinor() ) +
				   -1.0*rankAbilityChild( task.getOpposite() ) +
				    1.0*workMod;
	}
	else
	{
		childRank = 1.0*rankAbilityChild( task.getWhich() ) +
				    1.0*playMod;
	}
	if( wantToGoToFestival && Game.nextFestival == task.getAt() )
		childRank *= 2;
	else
	{
		if( task.getAt() != orderedAt )
			childRank *= 0.5;
	}

	if( childRank < lowRank )
		lowRank = childRank;
	else if( childRank > highRank )
		highRank = childRank;
	return childRank;	// Wants ToDos
}
double rankCompromise( ToDo task )
{
	double childRank = rankChild( task );
	double adultRank = rankAdult( task );

	// only let children get to kill themselves on parentalApproval ToDos if they have an indulgency of 80%
	if( (adultRank < -900) && (familyIndulgency < 0.8) )
		return adultRank;

	// For example, indulgency 0.5 with child rank 2 and adult rank 1 gives 1.5. At exactly 0.8 a
	// veto is not kept and becomes childRank*0.8 - 200.
	return childRank*familyIndulgency + adultRank*(1.0 - familyIndulgency);
}
/**
 * Only children on the same world bond: each gains 1 rank toward the other, and 5 more when their
 * next orders compare equal. A rival has these amounts subtracted instead.
 */
void rankFriend( Child other )
{
	if( other.getAt() != getAt() )
		return;

	Order myOrder = getNextOrder();
	addFriend( other, 1.0 );
	other.addFriend( this, 1.0 );
	if( myOrder != null && myOrder.equals( other.getNextOrder() ) )
	{
		addFriend( other, 5.0 );
		other.addFriend( this, 5.0 );
	}

	return;
}
public
void setAt( World theWorld )
{
	at = theWorld;
	return;
}
public
void setRival( Child rival, int rivalLand )
{
	this.rival = rival;
	rivalAt = rivalLand;
	return;
}
public
String toString()
{
	return getTitle();
}
}
