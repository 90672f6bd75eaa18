package ttg.ward;

/**
 * Records the movement of a child to another world.
 */

public class RepMove extends RepItem {
	/**
	 * Records the world the child moves to.
	 */
	World to;
	Child c;
	
	public RepMove(long date, Child child, World to) {
		super(date);
		this.to = to;
		this.c = child;
		
	}
	
	public Child getChild() {
		return this.c;
	}
	
	public World getWorld() {
		return this.to;
		}
}
