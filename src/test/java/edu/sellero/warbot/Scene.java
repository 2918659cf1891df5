package edu.sellero.warbot;

import edu.sellero.warbot.message.WarMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The arena as the tests build it: agents put at a point on a heading, and what waits in an
 * agent's inbox.
 */
class Scene extends Arena {

	static final String K = "karibouh", N = "noTeam", V = "victime0";

	/** The name of every message sent, once per addressee (of any team, before delivery keeps it in the team). */
	List<String> said = new ArrayList<String>();

	@Override
	void deliver(WarBrain from, WarBrain to, String message, String[] content) {
		said.add(message);
		super.deliver(from, to, message, content);
	}

	WarBrain put(String team, String type, double x, double y, double heading) {
		WarBrain b = add(team, type, x, y);
		// Set after add, so this replaces whatever heading add gave the agent.
		b.setHeading(heading);
		return b;
	}

	void ticks(int n) {
		// With n zero or negative, no tick runs.
		for (int i = 0; i < n; i++) tick();
	}

	/** The first message of that name waiting for b, or null. */
	WarMessage heard(WarBrain b, String message) {
		// Inbox order decides which match is returned, and the match stays in the inbox.
		for (WarMessage m : b.inbox) {
			if (m.getMessage().equals(message)) return m;
		}
		return null;
	}

	double apart(WarBrain a, WarBrain b) {
		// Straight-line distance, e.g. agents at (0,0) and (3,4) are 5 apart.
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	int count(String team, String type) {
		int n = 0;
		for (WarBrain b : agents) {
			if (b.team.equals(team) && b.type.equals(type)) n++;
		}
		return n;
	}
}
