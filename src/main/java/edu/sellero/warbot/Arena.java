/*
 * Runs a match: each team's agents are built by reflection from the team's package, food is
 * scattered, and on every tick each living agent's brain returns an action name that perform
 * applies to its body before the rockets advance. Agents, food and rockets draw ids from one
 * counter, so an id from a percept or message can be looked up with find. Damage goes through
 * hurt, which removes dead agents and, with a team's last base, the whole team. play prints status
 * lines and stops when at most one team has agents left.
 */
package edu.sellero.warbot;

import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The arena: a 400 x 300 field where the teams' agents act once a tick, and the match between
 * the teams named on the command line.
 */
public class Arena {

	static final double WIDTH = 400, HEIGHT = 300;
	/**
	 * BAG is the most food an agent carries, REACH the greatest distance for take and give, MEAL
	 * the energy one eaten item adds, capped at the agent's max.
	 */
	static final int BAG = 4, REACH = 5, MEAL = 200;
	static final String BASE = "WarBase", EXPLORER = "WarExplorer", LAUNCHER = "WarRocketLauncher",
			FOOD = "WarFood", ROCKET = "WarRocket";
	/**
	 * A rocket advances ROCKET_STEP per tick and is dropped once flown reaches ROCKET_RANGE, so it
	 * lives 23 steps (69 / 3).
	 */
	static final int ROCKET_STEP = 3, ROCKET_RANGE = 69, ROCKET_DAMAGE = 500, RELOAD_COST = 200,
			RELOAD_TICKS = 10;

	/** A food item or a rocket. */
	static class Item {
		int id;
		String type, team;
		double x, y, heading, flown;
	}

	/**
	 * Creation order is the order agents act in; being removed from this list is what death means.
	 */
	List<WarBrain> agents = new ArrayList<WarBrain>();
	List<Item> food = new ArrayList<Item>(), rockets = new ArrayList<Item>();
	Random random = new Random();
	// agents, food and rockets share the ids
	int nextId;

	/**
	 * Adds an agent of the team at a point, on a random heading; null when the team has no brain
	 * for that type.
	 */
	public WarBrain add(String team, String type, double x, double y) {
		WarBrain b;
		try {
			// The class name joins the team with the type minus its first three letters: team
			// karibouh and WarExplorer give edu.sellero.warbot.karibouh.BrainExplorer. If the
			// class or its no-arg constructor is missing, add returns null before any id is used.
			b = (WarBrain) Class.forName("edu.sellero.warbot." + team + ".Brain" + type.substring(3))
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
		// arena must be set before setRandomHeading, which draws from the arena's random.
		b.arena = this;
		b.id = nextId++;
		b.team = team;
		b.type = type;
		// Base, explorer and launcher get max energy 12000/6000/8000, sight radius 80/50/30 and
		// step 0/1.2/0.8; each starts at full energy.
		b.max = type.equals(BASE) ? 12000 : type.equals(EXPLORER) ? 6000 : 8000;
		b.radius = type.equals(BASE) ? 80 : type.equals(EXPLORER) ? 50 : 30;
		b.speed = type.equals(BASE) ? 0 : type.equals(EXPLORER) ? 1.2 : 0.8;
		b.energy = b.max;
		b.x = x;
		b.y = y;
		b.setRandomHeading();
		agents.add(b);
		return b;
	}

	public void addFood(double x, double y) {
		food.add(item(FOOD, "", x, y));
	}

	/**
	 * Every agent alive at the start acts once, in the order of creation; then the rockets fly.
	 */
	public void tick() {
		// A copy is iterated because creations and deaths change the list mid-loop: agents created
		// this tick first act on the next, and contains skips any killed earlier this tick.
		for (WarBrain a : new ArrayList<WarBrain>(agents)) {
			if (!agents.contains(a)) continue;
			// The countdown runs at the start of the agent's own turn, so a reload started with 10
			// lets the launcher fire on the 10th turn after.
			if (a.reloading > 0 && --a.reloading == 0) a.reloaded = true;
			perform(a, a.action());
		}
		for (Item r : new ArrayList<Item>(rockets)) fly(r);
	}

	void perform(WarBrain a, String action) {
		// String.valueOf turns a null action into "null", which, like "idle" or any unknown name,
		// matches no case and does nothing.
		switch (String.valueOf(action)) {
		case "move":
			// A blocked move is skipped whole, not shortened, so an agent at the border stays put
			// until its brain turns it.
			if (!a.isBlocked()) {
				a.x += a.speed * Math.cos(Math.toRadians(a.heading));
				a.y += a.speed * Math.sin(Math.toRadians(a.heading));
			}
			break;
		case "take":
			Item nearest = null;
			for (Item f : food) {
				// distance truncates to int, so food 5.9 away counts as 5 and is in reach.
				if (distance(a, f.x, f.y) <= REACH && (nearest == null || distance(a, f.x, f.y) < distance(a, nearest.x, nearest.y)))
					nearest = f;
			}
			if (nearest != null && a.bag < BAG) {
				food.remove(nearest);
				a.bag++;
			}
			break;
		case "eat":
			if (a.bag > 0) {
				a.bag--;
				a.energy = Math.min(a.max, a.energy + MEAL);
			}
			break;
		case "give":
			WarBrain to = find(a.agentToGive);
			// agentToGive starts at -1, which no agent has since ids count up from 0, so a give
			// without a target does nothing.
			if (to != null && a.bag > 0 && to.bag < BAG && distance(a, to.x, to.y) <= REACH) {
				a.bag--;
				to.bag++;
			}
			break;
		case "create":
			// Any other nextAgentCreate, null included, costs 0 and is refused below.
			int cost = "Explorer".equals(a.nextAgentCreate) ? 2000 : "RocketLauncher".equals(a.nextAgentCreate) ? 3000 : 0;
			// Energy must exceed the cost: 3000 cannot buy a launcher, 3001 can and leaves 1. The
			// cost is paid only when add built the agent, placed at the base's point.
			if (a.type.equals(BASE) && cost > 0 && a.energy > cost && add(a.team, "War" + a.nextAgentCreate, a.x, a.y) != null)
				a.energy -= cost;
			break;
		case "fire":
			if (a.type.equals(LAUNCHER) && a.reloaded) {
				a.reloaded = false;
				Item r = item(ROCKET, a.team, a.x, a.y);
				r.heading = degrees(a.angleTurret);
				rockets.add(r);
			}
			break;
		case "reload":
			// The cost goes through hurt, so a launcher at 200 energy or less dies by reloading.
			if (a.type.equals(LAUNCHER) && !a.reloaded && a.reloading == 0) {
				a.reloading = RELOAD_TICKS;
				hurt(a, RELOAD_COST);
			}
			break;
		}
	}

	/**
	 * A rocket steps forward and hits the first agent of another team near it, or is gone at the
	 * end of its range.
	 */
	void fly(Item r) {
		r.x += ROCKET_STEP * Math.cos(Math.toRadians(r.heading));
		r.y += ROCKET_STEP * Math.sin(Math.toRadians(r.heading));
		r.flown += ROCKET_STEP;
		for (WarBrain a : agents) {
			// A hit needs 10 or less from a base, 4 or less from other agents; the rocket's own
			// team is passed over, and the first match in creation order takes the one hit.
			if (!a.team.equals(r.team) && Math.hypot(a.x - r.x, a.y - r.y) <= (a.type.equals(BASE) ? 10 : 4)) {
				rockets.remove(r);
				hurt(a, ROCKET_DAMAGE);
				return;
			}
		}
		if (r.flown >= ROCKET_RANGE) rockets.remove(r);
	}

	/**
	 * An agent at 0 or below leaves the arena, and with a team's last base the whole team leaves.
	 */
	void hurt(WarBrain a, int damage) {
		a.energy -= damage;
		// Exactly 0 counts as dead.
		if (a.energy > 0) return;
		agents.remove(a);
		if (!a.type.equals(BASE)) return;
		for (WarBrain b : agents) {
			if (b.team.equals(a.team) && b.type.equals(BASE)) return;
		}
		// Removing the rest of the team ends their turns, since tick skips agents no longer
		// listed.
		agents.removeIf(b -> b.team.equals(a.team));
	}

	List<Percept> percepts(WarBrain a) {
		List<Percept> seen = new ArrayList<Percept>();
		for (WarBrain b : agents) {
			// The edge counts: a thing exactly radius away is seen.
			if (b != a && Math.hypot(b.x - a.x, b.y - a.y) <= a.radius)
				seen.add(new Percept(b.type, b.team, b.id, angle(a, b.x, b.y), distance(a, b.x, b.y), b.heading, b.energy));
		}
		for (List<Item> items : List.of(food, rockets)) {
			for (Item i : items) {
				if (Math.hypot(i.x - a.x, i.y - a.y) <= a.radius)
					seen.add(new Percept(i.type, i.team, i.id, angle(a, i.x, i.y), distance(a, i.x, i.y), i.heading, 0));
			}
		}
		return seen;
	}

	/**
	 * Messages stay in the sender's team.
	 */
	void deliver(WarBrain from, WarBrain to, String message, String[] content) {
		// A message to another team is dropped; angle and distance run from the receiver to where
		// the sender is now.
		if (to.team.equals(from.team))
			to.inbox.add(new WarMessage(from.id, from.type, message, content, angle(to, from.x, from.y), distance(to, from.x, from.y)));
	}

	WarBrain find(int id) {
		for (WarBrain b : agents) {
			if (b.id == id) return b;
		}
		return null;
	}

	private Item item(String type, String team, double x, double y) {
		Item i = new Item();
		i.id = nextId++;
		i.type = type;
		i.team = team;
		i.x = x;
		i.y = y;
		return i;
	}

	static boolean inside(double x, double y) {
		return x >= 0 && x <= WIDTH && y >= 0 && y <= HEIGHT;
	}

	/** An angle in degrees, kept in [0,360). */
	static double degrees(double angle) {
		// Java's % keeps the sign: -90 % 360 is -90, and adding 360 gives 270.
		angle %= 360;
		return angle < 0 ? angle + 360 : angle;
	}

	static int angle(WarBrain from, double x, double y) {
		// atan2 measures from +x toward +y; a point at dx 50, dy -30 gives -30.96, normalized to
		// 329.04 and truncated to 329.
		return (int) degrees(Math.toDegrees(Math.atan2(y - from.y, x - from.x)));
	}

	static int distance(WarBrain from, double x, double y) {
		return (int) Math.hypot(x - from.x, y - from.y);
	}

	/**
	 * Plays a match: Arena &lt;team&gt; &lt;team&gt;... [ticks].
	 */
	public static void main(String[] args) {
		if (!play(args)) System.exit(1);
	}

	/**
	 * The match; false when it is refused.
	 */
	static boolean play(String[] args) {
		int n = args.length, ticks = 3000;
		// A last all-digit argument is the tick count and leaves the team list; otherwise 3000.
		if (n > 0 && args[n - 1].matches("\\d+")) ticks = Integer.parseInt(args[--n]);
		if (n < 2) {
			System.err.println("usage: java edu.sellero.warbot.Arena <team> <team>... [ticks]");
			return false;
		}
		Arena arena = new Arena();
		String[] teams = new String[n];
		for (int i = 0; i < n; i++) {
			teams[i] = args[i];
			int before = arena.agents.size();
			// Each team gets a base, two explorers and two launchers at one point, teams spread
			// evenly on the middle line: with two teams, x 133.3 and 266.7 at y 150.
			for (String type : new String[] {BASE, EXPLORER, EXPLORER, LAUNCHER, LAUNCHER})
				arena.add(teams[i], type, WIDTH * (i + 1) / (n + 1), HEIGHT / 2);
			// A team counts as unknown only when none of its five agents could be built.
			if (arena.agents.size() == before) {
				System.err.println("unknown team: " + teams[i]);
				return false;
			}
		}
		// 60 food items before the first tick, then one at the start of every tick.
		for (int i = 0; i < 60; i++) arena.addRandomFood();
		for (int t = 1; t <= ticks; t++) {
			arena.addRandomFood();
			arena.tick();
			List<String> in = new ArrayList<String>();
			for (String team : teams) {
				for (WarBrain b : arena.agents) {
					if (b.team.equals(team)) {
						in.add(team);
						break;
					}
				}
			}
			// Status lines every 500 ticks, at the last tick, and when the match ends early.
			if (t % 500 == 0 || t == ticks || in.size() <= 1) {
				for (String team : teams) System.out.println(arena.status(t, team));
			}
			if (in.size() <= 1) {
				System.out.println(in.isEmpty() ? "no winner" : "winner: " + in.get(0));
				return true;
			}
		}
		System.out.println("no winner");
		return true;
	}

	private void addRandomFood() {
		addFood(random.nextDouble() * WIDTH, random.nextDouble() * HEIGHT);
	}

	/**
	 * The team's units of each kind and its base's energy.
	 */
	String status(int tick, String team) {
		int bases = 0, explorers = 0, launchers = 0, energy = 0;
		for (WarBrain b : agents) {
			if (!b.team.equals(team)) continue;
			if (b.type.equals(BASE)) {
				bases++;
				energy += b.energy;
			} else if (b.type.equals(EXPLORER)) explorers++;
			else launchers++;
		}
		return "tick " + tick + " " + team + ": " + bases + " base, " + explorers + " explorers, "
				+ launchers + " rocket launchers, base energy " + energy;
	}
}
