/*
 * Represents one weighted line of a table and expands its text when rolled. expand copies the text
 * while resolving backslash escapes and '<' function calls. function dispatches on the character
 * after '<', and eval and perform reduce integer expressions, including dice terms, strictly left
 * to right. Function arguments arrive unexpanded, and each function expands them itself, which
 * lets nested calls and table rolls work at any depth.
 */
package ttg.table;

import java.io.File;

import ttg.TObject;

public class TableEntry
{
    public int chance = 0;
    public String text = null;
    Table theTable;

    public TableEntry(Table tt)
    {
	theTable = tt;
    }

    /**
     * Splits at the first colon, so "3:foo:bar" gives weight 3 and text "foo:bar"; without a colon
     * the entry keeps weight 0 and null text.
     */
    public TableEntry(Table tt, String text1)
    {
	this(tt);
	int i = text1.indexOf(":");
	if (i < 0)
	    return;

	chance = TObject.atoi(text1.substring(0, i));
	text = text1.substring(i + 1);
    }

    /**
     * Applies operators in reading order with no precedence, so "2+3*4" gives (2+3)*4 = 20. For
     * "2d6+3", 2 and 6 go to Tables.rnd.roll and 3 is added to the result. Characters that are
     * neither operators nor digits, such as spaces, are skipped.
     */
    int eval(String expr1)
    {
	String expr = expand(expr1);
	char[] chars = expr.toCharArray();
	int res = 0;
	int old = 0;
	char oop = '+';
	int ii;

	for (ii = 0; ii < chars.length; ii++)
	    switch (chars[ii]) {
	    case '%':
	    case '*':
	    case '+':
	    case '-':
	    case '/':
	    case '=':
	    case 'd':
		res = perform(res, oop, old);
		oop = chars[ii];
		old = 0;
		break;
	    case '0':
	    case '1':
	    case '2':
	    case '3':
	    case '4':
	    case '5':
	    case '6':
	    case '7':
	    case '8':
	    case '9':
		old = old * 10;
		old += (chars[ii] - '0');
		break;
	    default:
		// other characters are skipped
		break;
	    }
	res = perform(res, oop, old);
	return res;
    }

    public String evaluate()
    {
	return expand(text);
    }

    String expand(String text1)
    {
	char c;

	// look for functions and escapes
	StringBuffer res = new StringBuffer();

	for (int i = 0; i < text1.length(); i++) {
	    switch (c = text1.charAt(i)) {
	    case '<':
		// run a function
		int deep = 0, j = i + 1;

		// Finds the '>' matching this '<' by counting nested pairs: "<#2|<~x>>" passes code '#'
		// and argument "2|<~x>".
		for (; j < text1.length(); j++) {
		    char nn = text1.charAt(j);

		    if (nn == '<')
			deep++;

		    if (nn == '>') {
			deep--;
			if (deep < 0)
			    break;
		    }
		}

		res.append(function(text1.charAt(i + 1), text1.substring(i + 2, j)));
		i = j;
		break;
	    case '\\':
		c = text1.charAt(++i);
		// Escapes other than r, n and t yield the character itself, so "\<" gives a literal '<';
		// the missing break lets the character fall through into default, which appends it.
		switch (c) {
		case 'r':
		    c = '\r';
		    break;
		case 'n':
		    c = '\n';
		    break;
		case 't':
		    c = '\t';
		    break;
		}
	    default:
		res.append(c);
	    }
	}
	return res.toString();
    }

    String function(char c, String expr1)
    {
	int i, cc;
	StringBuffer rr;
	String pre, expr;

	switch (c) {
	case 'r':
	    return String.valueOf(eval(expr1));

	    // value of a system property
	case '?':
	    // An unset property gives null, which StringBuffer.append renders as "null".
	    return System.getProperties().getProperty(expr1);

	case '=':
	    // Assigment
	    i = expr1.indexOf('|');
	    if (i < 0)
		return expr1;

	    // Set up the value of a Property
	    String val = expand(expr1.substring(i + 1));

	    pre = expand(expr1.substring(0, i));
	    System.getProperties().put(pre, val);
	    return "";

	    // if we get a tilde, roll a new table line
	case '~':
	    String fName = expand(expr1);

	    // check for line number
	    i = fName.indexOf("::");
	    // "name::n" rolls the entry at position n instead of a random one; either form resolves
	    // the name relative to this table's directory.
	    if (i < 0)
		// just a table name
		return Tables.findTable(new File(theTable.name.getParent(), fName)).roll();
	    int v = TObject.atoi(fName.substring(i + 2));
	    pre = fName.substring(0, i);
	    return Tables.findTable(new File(theTable.name.getParent(), pre)).roll(v);

	    // # repeats the expression after '|' as many times as the value before it
	case '#':
	    i = expr1.indexOf('|');
	    if (i < 0)
		return expr1;
	    cc = eval(expr1.substring(0, i));
	    expr = expr1.substring(i + 1);
	    rr = new StringBuffer();
	    // expr is expanded again on each pass, so nested table rolls give a fresh result every
	    // time.
	    while (cc-- > 0)
		rr.append(expand(expr));
	    return rr.toString();

	    // evaluated as an integer expression
	case '$':
	    return String.valueOf(eval(expr1));
	default:
	    System.err.println("Unknown function : " + c);
	    return expr1;
	}
    }

    int perform(int res, char oop, int old)
    {
	switch (oop) {
	case '+':
	    res += old;
	    break;
	case '-':
	    res -= old;
	    break;
	case '*':
	    res *= old;
	    break;
	case '/':
	    res /= old;
	    break;
	case '%':
	    res %= old;
	    break;
	case 'd':
	    // res holds the count written before 'd' and old the value written after it.
	    res = Tables.rnd.roll(res, old);
	    break;
	case '=':
	    res = res == old ? 1 : 0;
	    break;
	default:
	    res = old;
	}
	return res;
    }

    public String toString()
    {
	return String.valueOf(chance) + ":" + text;
    }
}
