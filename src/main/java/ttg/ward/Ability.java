/*
 * Holds one of a child's thirty abilities as a raw value kept between 0 and 1, and converts it for
 * display and for rolls. Indices 0 to 5 are attributes, scored as 1 plus fifteen times the raw
 * value. The rest are skills, scored at six times the raw value. Each Child builds one instance
 * per index, and training moves the raw value toward 1 or toward 0 in small geometric steps.
 */
package ttg.ward;

import java.io.Serializable;

public
class Ability
  implements Serializable
{
	/**
	 * Marks no ability: Child.adjust ignores it and Child.getAbility returns null for it.
	 */
	public static final int A_nul = -1;
	public static final int A_str =  0;
	public static final int A_dex =  1;
	public static final int A_end =  2;
	public static final int A_int =  3;
	public static final int A_edu =  4;
	public static final int A_soc =  5;
	public static final int A_bla =  6;
	public static final int A_gun =  7;
	public static final int A_tac =  8;
	public static final int A_lea =  9;
	public static final int A_com = 10;
	public static final int A_mec = 11;
	public static final int A_ele = 12;
	public static final int A_med = 13;
	public static final int A_spa = 14;
	public static final int A_air = 15;
	public static final int A_gro = 16;
	public static final int A_wat = 17;
	public static final int A_ett = 18;
	public static final int A_dan = 19;
	public static final int A_equ = 20;
	public static final int A_lia = 21;
	public static final int A_adm = 22;
	public static final int A_ins = 23;
	public static final int A_rec = 24;
	public static final int A_cmm = 25;
	public static final int A_gam = 26;
	public static final int A_srt = 27;
	public static final int A_car = 28;
	public static final int A_bra = 29;
	/**
	 * Count of indices, equal to the number of rows in the name table below.
	 */
	public static final int A_NUM = 30;

	/**
	 * Column indices into the name tables here and in Activity.
	 */
	public static final int A_ABB	= 0;
	public static final int A_SKILL	= 1;

	static String
	abilities[][] =
		{
		{"str",	"Strength"},
		{"dex",	"Dexterity"},
		{"end",	"Endurance"},
		{"int",	"Intelligence"},
		{"edu",	"Education"},
		{"soc",	"Social"},
		{"bla",	"Blade"},
		{"gun",	"Gun"},
		{"tac",	"Tactics"},
		{"lea",	"Leader"},
		{"com",	"Computer"},
		{"mec",	"Mechanical"},
		{"ele",	"Electronic"},
		{"med",	"Medical"},
		{"spa",	"Space Craft"},
		{"air",	"Air Craft"},
		{"gro",	"Ground Craft"},
		{"wat",	"Water Craft"},
		{"ett",	"Ettiquite"},
		{"dan",	"Dance"},
		{"equ",	"Equestrian"},
		{"lia",	"Liason"},
		{"adm",	"Admin"},
		{"ins",	"Instruction"},
		{"rec",	"Recruiting"},
		{"cmm",	"Commo"},
		{"gam",	"Gambling"},
		{"srt",	"Streetwise"},
		{"car",	"Carousing"},
		{"bra",	"Brawling"}
		};

	int
	which;
	/**
	 * Raw value, clamped to [0,1] at construction; adjustRawValue keeps it inside that range.
	 */
	double
	value;
		Ward
		Game;

Ability( int which, Child child )
{
	Game = child.Game;
	this.which = which;
	if( isAttribute() )
	{
		double ageFactor = (child.getExactAge() - 9.0)/9.0;				// 0 for 9-year-old, 1 for 18-year-old
		// At age 9 the random term is multiplied by zero, so value is 1/15 and the attribute score
		// comes out at exactly 2.
		value = ( 1.0 + ageFactor*((Game.Rnd.D( 2 )) - 1.0) )/15.0;
	}
	else
		value = 0.0;
	if( value < 0.0 )
		value = 0.0;
	else if( value > 1.0 )
		value = 1.0;
	return;
}
/**
 * Each negative step shrinks the value by 0.1% toward 0, and each positive step shrinks the gap to
 * 1 by 0.1%. For example, 0.5 with by=+1 becomes 0.5005, and with by=-1 becomes 0.4995.
 */
public void adjustRawValue( int by )
{
	while( by < 0 )
	{
		value *= 0.999;
		by++;
	}
	while( by > 0 )
	{
		value = 1.0 + ((value - 1.0)*0.999);
		by--;
	}

	return;
}
/**
 * Pads to five characters with two decimals: 3.5 gives " 3.50" and 12.0 gives "12.00". Values
 * below 10 get a leading space so columns line up.
 */
public static String formatStringValue( double val )
{
	String res = String.valueOf( val );
	if( val < 10.0 )
		res = " " + res;
	if( res.indexOf( "." ) < 0 )
		res += ".";
	res += "00";
	res = res.substring( 0, 5 );

	return res;
}
public double getDoubleValue()
{
	if( isAttribute() )
		return 1.0 + (value*15.0);
	else
		return value*6.0;
}
public int getIntValue()
{
	return (int)getDoubleValue();
}
public String getName()
{
	return abilities[which][A_SKILL];
}
public static String getName( int which )
{
	return abilities[which][A_SKILL];
}
public double getRawValue()
{
	return value;
}
/**
 * Attribute scores are divided by five, so the top score of 16 gives 3.2; skill scores are used
 * unchanged.
 */
public double getRollMod()
{
	if( isAttribute() )
		return getDoubleValue()/5.0;
	else
		return getDoubleValue();
}
public String getShortName()
{
	return abilities[which][A_ABB];
}
public static String getShortName( int which )
{
	return abilities[which][A_ABB];
}
public String getStringValue()
{
	return formatStringValue( getDoubleValue() );
}
public int getWhich()
{
	return which;
}
public boolean isAttribute()
{
	return (which >= A_str) && (which <= A_soc);
}
public boolean isSkill()
{
	return !isAttribute();
}
public String toString()
{
	return getShortName() + " " + getStringValue();
}
}
