/*
 * Reports a group of children on a world, tagged with one of the three type codes. The Vector
 * passed in is kept itself rather than copied, so later changes to it show in the report.
 */
package ttg.ward;

import java.util.Vector;

public class RepGroup extends RepItem {
    World w;

    Vector children;

    int type;

    public static final int T_LIVINGON = 0, T_VACATIONINGON = 1, T_FESTIVAL = 2;

    public RepGroup(long date, World world, int type, Vector children) {
        super(date);
        this.w = world;
        this.type = type;
        this.children = children;
    }

    public Vector getChildren() {
        return children;
    }

    public int getType() {
        return type;
    }

    public World getWorld() {
        return w;
    }
}
