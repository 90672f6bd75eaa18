package ttg.ward;

public class RepToDo extends RepItem {
    Child c;

    ToDo which;

    int successes;

    int level;

    public RepToDo(long date, Child child, int level, ToDo which, int successes) {
        super(date);
        this.c = child;
        this.level = level;
        this.which = which;
        this.successes = successes;
    }

    public Child getChild() {
        return c;
    }

    public int getLevel() {
        return level;
    }

    public int getSuccesses() {
        return successes;
    }

    public ToDo getWhich() {
        return which;
    }
}
