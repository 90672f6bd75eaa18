/*
 * Base report entry that carries only the date it was recorded on.
 */
package ttg.ward;

import java.io.Serializable;

public class RepItem implements Serializable {
    long date;

    public RepItem(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
