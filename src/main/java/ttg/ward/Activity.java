/*
 * A free leisure task tied to one ability index and one world, and registered with that world when
 * created. Executing it rolls successes, logs a report and trains the matching ability by that
 * many steps. It returns a stress value that falls as successes rise.
 */
package ttg.ward;

public
class Activity
	extends ToDo
{
	/**
	 * Row order matches Ability's index constants, so an ability index picks its pastime name.
	 */
	static String
	abilitiyStrings[][] =
		{
		{"str",	"Arm wrestling"},
		{"dex",	"Tennis"},
		{"end",	"Skiing"},
		{"int",	"Mastermind"},
		{"edu",	"Trivial Pursuit"},
		{"soc",	"Party"},
		{"bla",	"Sparring"},
		{"gun",	"Hunting"},
		{"tac",	"Laser Tag"},
		{"lea",	"Scouts"},
		{"com",	"Hacking"},
		{"mec",	"Tinkering"},
		{"ele",	"Prototyping"},
		{"med",	"Playing Doctor"},
		{"spa",	"Star Tag"},
		{"air",	"Hang Gliding"},
		{"gro",	"Racing"},
		{"wat",	"Water Skiing"},
		{"ett",	"Court"},
		{"dan",	"Disco"},
		{"equ",	"Riding"},
		{"lia",	"Meet the People"},
		{"adm",	"Volunteer work"},
		{"ins",	"Public Education"},
		{"rec",	"Club Activities"},
		{"cmm",	"Youth Magazine"},
		{"gam",	"Casino"},
		{"srt",	"Star Town"},
		{"car",	"Rave"},
		{"bra",	"Barhopping"}
		};

	boolean
	gender;

Activity( int which, World world )
{
	super( world.Game, which );
	world.addActivity( this );
	return;
}
public
double execute( Child child )
{
	int successes = tryRun( child );
	child.addReport( new RepToDo( child.Game.Galaxy.getDate(), child, level( child ), this, successes ) );
	child.adjust( which, successes );

	// Child.executeOrder adds a tenth of this to stress, so 3 successes add 0.7.
	return (double)(10 - successes);
}
public
double getCost( Child child )
{
	return 0.0;
}
public static
String getLevel( int level )
{
	// Levels 4 and up, and any negative level, fall to the default.
	switch( level )
	{
		case 0:
			return " watches ";
		case 1:
			return " trys out ";
		case 2:
			return " engages in ";
		case 3:
			return " plays league ";
		default:
			return " plays expert ";
	}
}
public String getLevel( Child child )
{
	return getLevel( level( child ) );
}
public String getName()
{
	return abilitiyStrings[which][Ability.A_SKILL];
}
public static String getName( int which )
{
	return abilitiyStrings[which][Ability.A_SKILL];
}
public String toString()
{
	return getName();
}
}
