package edu.sellero.warbot;

import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent of the arena: the team's brain answers action() once a tick with an action's name,
 * and the arena keeps its body (place, energy, bag, turret) in the fields below.
 */
public abstract class WarBrain {

	/**
	 * Set by Arena.add before the brain's first action. Percepts, messages and random headings all
	 * go through it.
	 */
	Arena arena;
	int id;
	String team, type;
	// energy at start and at most, perception radius, step of a move
	int max;
	double radius, speed;

	double x, y, heading;
	int energy, bag;
	/**
	 * -1 matches no agent id, since ids start at 0, so a "give" before setAgentToGive does
	 * nothing.
	 */
	int agentToGive = -1;
	String nextAgentCreate;
	int angleTurret;
	/**
	 * Launchers start loaded and can fire on their first tick.
	 */
	boolean reloaded = true;
	// ticks left until reloaded
	int reloading;
	List<WarMessage> inbox = new ArrayList<WarMessage>();

	/**
	 * "move", "take", "eat", "give", "create", "fire", "reload" or "idle".
	 */
	public abstract String action();

	public List<Percept> getPercepts() {
		return arena.percepts(this);
	}

	/**
	 * The messages that arrived since this agent's previous tick; each is returned once.
	 */
	public List<WarMessage> getMessage() {
		List<WarMessage> messages = inbox;
		// The inbox is swapped rather than cleared, so later deliveries never change the list
		// handed out.
		inbox = new ArrayList<WarMessage>();
		return messages;
	}

	public void broadcastMessage(String agentType, String message, String[] content) {
		for (WarBrain b : arena.agents) {
			// Other teams are filtered out by deliver, so a broadcast reaches only this agent's
			// team.
			if (b != this && b.type.equals(agentType)) arena.deliver(this, b, message, content);
		}
	}

	public void sendMessage(int id, String message, String[] content) {
		WarBrain b = arena.find(id);
		if (b != null) arena.deliver(this, b, message, content);
	}

	public void reply(WarMessage m, String message, String[] content) {
		sendMessage(m.getSenderID(), message, content);
	}

	public int getEnergy() {
		return energy;
	}

	public double getHeading() {
		return heading;
	}

	public void setHeading(double heading) {
		// Every heading is kept in [0, 360), e.g. -90 is stored as 270.
		this.heading = Arena.degrees(heading);
	}

	public void setRandomHeading() {
		setHeading(arena.random.nextDouble() * 360);
	}

	/**
	 * True when a move along the heading would leave the arena.
	 */
	public boolean isBlocked() {
		double a = Math.toRadians(heading);
		return !Arena.inside(x + speed * Math.cos(a), y + speed * Math.sin(a));
	}

	public boolean emptyBag() {
		return bag == 0;
	}

	public boolean fullBag() {
		return bag == Arena.BAG;
	}

	public void setAgentToGive(int id) {
		agentToGive = id;
	}

	/**
	 * "Explorer" or "RocketLauncher", for a base's next "create".
	 */
	public void setNextAgentCreate(String kind) {
		nextAgentCreate = kind;
	}

	public int getID() {
		return id;
	}

	public String getTeam() {
		return team;
	}

	public boolean isReloaded() {
		return reloaded;
	}

	public boolean isReloading() {
		return reloading > 0;
	}

	public void setAngleTurret(int angle) {
		angleTurret = angle;
	}
}
