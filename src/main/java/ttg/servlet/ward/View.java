/*
 * Base for each page view: copies the parent's request objects, then each field in thisFields from
 * the parent, skipping any that cannot be copied.
 */
package ttg.servlet.ward;

import java.lang.reflect.Field;

public class View extends DataList {

  public View(DataList parent) {
    srv = parent.srv;
    req = parent.req;
    res = parent.res;
    ssn = parent.ssn;
    uri = parent.uri;
    out = parent.out;

    query = parent.query;

    Field[] fa = thisFields;
    for (int x=0; x<fa.length; x++) {
      try {
        Object o = fa[x].get(parent);
        fa[x].set(this,o);
      } catch (Exception e) {
        continue;
      }
    }
  }
}
