/*
 * Holds a noble family: names, fiefs whose first entry is the home world, vassal and liege links,
 * children, money, and an indulgency that sets how much stress its children may carry. Money is
 * split into dosh and doshMod. Children reserve the cost of queued orders in doshMod until those
 * orders run.
 */
package ttg.ward;

import java.io.Serializable;
import java.util.Vector;

// Should keep track of all child's doings and report changes in family pasttime (at least)

public
class Family
	implements Serializable
{
	Ward
	Game;
	String
	mr;
	String
	mrs;
	String
	surname;
	Vector
	fiefs;
	Vector
	retainers;
	Family
	liege;
	Vector
	children;
	double
	social;
	double
	indulgency;
	double
	dosh;
	/**
	 * Lowered by each queued child order's cost and raised back when it runs; getModifiedDosh adds
	 * it to dosh.
	 */
	double
	doshMod;
	boolean
	debug;
	int
	arms;
	String
	player;


public Family( Ward game, double social )
{
	Game = game;
	this.social = social;
	mrs = Tables.getFemalename();
	mr = Tables.getMalename();
	do
	{
		surname = Tables.getSurname();
	} while( Game.familyNameTaken( surname ) );
	fiefs = new Vector();
	retainers = new Vector();
	liege = null;
	children = new Vector();
	indulgency = Ward.interpolate( (double)(Game.Rnd.D( 2 )), 2.0, 12.0, 0.2, 0.80 );
	dosh = 0.0;
	doshMod = 0.0;
	debug = false;
	player = null;
	return;
}
public
void addChild( Child child )
{
	children.addElement( child );
	return;
}
public
void addFief( World theWorld )
{
	fiefs.addElement( theWorld );
	return;
}
public
void addRetainer( Family vassal )
{
	retainers.addElement( vassal );
	vassal.setLiege( this );
	return;
}
public
void adjustDosh( double addMoney )
{
	dosh += addMoney;
	return;
}
public
void adjustDoshMod( double addMoney )
{
	doshMod += addMoney;
	return;
}
public
int getArms()
{
	return arms;
}
public
Child[]	getChildren()
{
	Child theirChildren[] = new Child[children.size()];
	children.copyInto( theirChildren );
	return theirChildren;
}
public
World getDemense()
{
	// Vector.elementAt throws if the family holds no fief yet.
	return (World)fiefs.elementAt( 0 );
}
public
double getDosh()
{
	return Math.floor( dosh );
}
public
double getIncome()
{
	// Each call of income adds 1000 for social 12 or more, 750 for social from 11 to under 12, and
	// 500 for anything lower.
	if( social >= 12.0 )
		return 1000.0;
	else if( social >= 11.0 )
		return 750.0;
	return 500.0;
}
public
double getIndulgency( Child child )
{
	double targetStress = getTargetStress();
	double stress = child.getStress();

	// More than 10 points away from the target on either side, the result is pinned at 0.2 or 0.8.
	// Child.rankCompromise lifts parental vetoes only at 0.8.
	if( stress > (targetStress + 10.0) )
		return 0.8;
	if( stress < (targetStress - 10.0) )
		return 0.2;
	return Ward.interpolate( stress, targetStress - 10.0, targetStress + 10.0, 0.2, 0.8);
}
public
Family getLiege()
{
	return liege;
}
public
String getMatriarch()
{
	return mrs + " " + surname;
}
public
double getModifiedDosh()
{
	return Math.floor( dosh + doshMod );
}
public
String getPatriarch()
{
	return mr + " " + surname;
}
public
String getPlayer()
{
	return player;
}
public
int getSocial()
{
	return (int)social;
}
public
String getSurname()
{
	return surname;
}
public
double getTargetStress()
{
	// Ward.interpolate gets indulgency over the range 0 to 1 with ends 10 and -10. Child.planTurn
	// queues vacations when stress exceeds this value.
	return Ward.interpolate( indulgency, 0.0, 1.0, 10.0, -10.0 );
}
void income()
{
	dosh += getIncome();
	return;
}
public
void printFamilyTree( String player )
{
	return;
}
public
void setDoshMode( double newMode )
{
	doshMod = newMode;
	return;
}
public
void setLiege( Family family )
{
	liege = family;
	return;
}
public
void setPlayer( String player )
{
	this.player = player;
	return;
}
}
