/*
 * Report entry that holds a free text message about one child.
 */
package ttg.ward;

public class RepText extends RepItem {
    String msg;

    Child c;

    public RepText(long date, Child child, String msg) {
        super(date);
        this.msg = msg;
        this.c = child;
    }

    public Child getChild() {
        return c;
    }

    public String getMessage() {
        return msg;
    }
}
