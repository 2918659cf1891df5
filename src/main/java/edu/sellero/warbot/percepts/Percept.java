package edu.sellero.warbot.percepts;

/**
 * What an agent sees of one thing in its radius, from where it stands: angle in degrees and
 * distance, both truncated to int.
 */
public class Percept {

	/**
	 * Every field is final and has no setter, so a percept never changes after it is built.
	 */
	private final String type, team;
	private final int id, angle, distance, energy;
	private final double heading;

	public Percept(String type, String team, int id, int angle, int distance, double heading, int energy) {
		this.type = type;
		this.team = team;
		this.id = id;
		this.angle = angle;
		this.distance = distance;
		this.heading = heading;
		this.energy = energy;
	}

	public String getType() {
		return type;
	}

	/** The thing's team, "" for food. */
	public String getTeam() {
		return team;
	}

	public int getId() {
		return id;
	}

	public int getAngle() {
		return angle;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Unlike angle and distance, heading keeps its fraction.
	 */
	public double getHeading() {
		return heading;
	}

	/** The thing's energy, 0 for food and rockets. */
	public int getEnergy() {
		return energy;
	}
}
