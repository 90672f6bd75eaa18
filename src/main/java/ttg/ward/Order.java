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

    Ward Game;

    /**
     * A pocketMoney of -1 marks "not a vacation". Each public constructor sets exactly one kind of
     * order.
     */
    private Order(Child parent) {
        Game = parent.Game;
        child = parent;
        moveTo = null;
        toDo = null;
        pocketMoney = -1;
    }

    public Order(Child parent, double money) {
        this(parent);
        pocketMoney = money;
    }

    public Order(Child parent, ToDo todo) {
        this(parent);
        toDo = todo;
    }

    public Order(Child parent, World move) {
        this(parent);
        moveTo = move;
    }

    /**
     * This overloads equals rather than overriding it, so collections that call equals(Object)
     * compare by identity. Targets are compared by reference. Two vacation orders count as equal
     * whatever their money.
     */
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

    /**
     * Zero pocket money is still a vacation; only negative values, such as the -1 default, are
     * not.
     */
    public boolean isVacation() {
        return pocketMoney >= 0;
    }

    /**
     * Only one branch applies, checked in the order move, vacation, activity. A child who moves is
     * not added to the current world's children.
     */
    public void setParticipants() {
        if (isMove()) {
            Game.addShip(new StringBuffer(child.getAt().toString()).append("->").append(moveTo.toString()).toString(),
                    child);
        } else if (isVacation()) {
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
            return new StringBuffer("Activity ").append(toDo.toString()).toString();
        } else if (isMove()) {
            return new StringBuffer("Move To ").append(moveTo.toString()).toString();
        }
        return new StringBuffer("Vacation with ").append(pocketMoney).append(" spending allowance.").toString();
    }
}
