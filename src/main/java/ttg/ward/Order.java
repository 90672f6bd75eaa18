package ttg.ward;

import java.io.Serializable;

/**
 * Class provides a single order that a child may be issued.
 */
public class Order implements Serializable{
    Child child;

    double pocketMoney;

    ToDo toDo;

    World moveTo;

    /**
     * Copied from the child so that setParticipants can register moves through addShip.
     */
    Ward Game;

    private Order(Child child) {
        Game = child.Game;
        this.child = child;
        moveTo = null;
        toDo = null;
        pocketMoney = -1;
    }

    public Order(Child child, double money) {
        this(child);
        pocketMoney = money;
    }

    public Order(Child child, ToDo todo) {
        this(child);
        toDo = todo;
    }

    public Order(Child child, World move) {
        this(child);
        moveTo = move;
    }

    public boolean equals(Order second) {
        if (second == null) {
            return false;
        }
        if (isToDo()) {
            if (second.isToDo()) {
                return getToDo() == second.getToDo();
            } else {
                return false;
            }
        } else if (isMove()) {
            if (second.isMove()) {
                return getMoveTo() == second.getMoveTo();
            } else {
                return false;
            }
        }
        return second.isVacation();
    }

    public double getCost() {
        if (isMove()) {
            return 100;
        } else if (isVacation()) {
            return pocketMoney;
        }

        return toDo.getCost(child);
    }

    public World getMoveTo() {
        return moveTo;
    }

    public double getPocketMoney() {
        return pocketMoney;
    }

    public ToDo getToDo() {
        return toDo;
    }

    public boolean isMove() {
        return moveTo != null;
    }

    public boolean isToDo() {
        return toDo != null;
    }

    public boolean isVacation() {
        return pocketMoney >= 0;
    }

    public void setParticipants() {
        if (isMove()) {
            // Ships are keyed by a string such as "A->B", built from the toString values of the
            // current and target worlds.
            Game.addShip(child.getAt().toString() + "->" + moveTo.toString(),
                    child);
        } else if (isVacation()) {
            // A vacationer is listed both as living on the current world and as vacationing there.
            child.getAt().addChild(child);
            child.getAt().addVacationer(child);
        } else {
            child.getAt().addChild(child);
            toDo.addParticipant(child);
        }
    }

    /** This is the string used to represent this order in user applications. */
    public String toString() {
        if (isToDo()) {
            return "Activity " + toDo.toString();
        } else if (isMove()) {
            return "Move To " + moveTo.toString();
        }
        // Pocket money is a double, so 25 prints as 25.0.
        return "Vacation with " + pocketMoney + " spending allowance.";
    }
}
