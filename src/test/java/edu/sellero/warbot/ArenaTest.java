/*
 * Checks the arena's rules through a Scene: a full match with its output captured, refused
 * matches, and single rules (moving at the border, sight radius, messages, food, creation costs,
 * rockets and reloading) set up by placing agents and calling perform, fly or tick directly. Each
 * test gets a fresh Scene from its field.
 */
package edu.sellero.warbot;

import static edu.sellero.warbot.Arena.*;
import static edu.sellero.warbot.Scene.*;
import static org.junit.Assert.*;

import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The match and the arena's rules that the teams' jobs rest on.
 */
public class ArenaTest {

	Scene s = new Scene();

	@Test
	public void matchPlaysUntilAWinnerOrItsLastTick() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream was = System.out;
		// Status lines are captured here; finally restores System.out even if the match throws.
		System.setOut(new PrintStream(out));
		try {
			Arena.main(new String[] {"karibouh", "noTeam", "600"});
		} finally {
			System.setOut(was);
		}
		String text = out.toString();
		// Whatever the result, the output ends with one status line per team, in argument order,
		// then the result line.
		assertTrue(text.matches("(?s).*\ntick \\d+ karibouh: \\d+ base, \\d+ explorers, \\d+ rocket launchers, base energy \\d+\n"
				+ "tick \\d+ noTeam: .*\n(winner: (karibouh|noTeam)|no winner)\n"));
	}

	@Test
	public void matchIsRefusedWithoutTwoKnownTeams() {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream was = System.err;
		System.setErr(new PrintStream(err));
		try {
			// With "3000" taken as the tick count only one team is left; "nobody" has no brain
			// classes.
			assertFalse(Arena.play(new String[] {"karibouh", "3000"}));
			assertFalse(Arena.play(new String[] {"karibouh", "nobody"}));
		} finally {
			System.setErr(was);
		}
		assertTrue(err.toString().startsWith("usage: "));
		assertTrue(err.toString().endsWith("unknown team: nobody\n"));
	}

	@Test
	public void victimsWanderWithoutLeavingTheArena() {
		// Headings 225 from (1,1) and 45 from (399,299) both point out of the arena.
		WarBrain explorer = s.put(V, EXPLORER, 1, 1, 225), launcher = s.put(V, LAUNCHER, 399, 299, 45);
		// both start heading out of the arena: they turn, then move
		s.tick();
		// A full step of each speed from the start: the turn and the move happened in the same
		// tick.
		assertEquals(1.2, Math.hypot(explorer.x - 1, explorer.y - 1), 1e-9);
		assertEquals(0.8, Math.hypot(launcher.x - 399, launcher.y - 299), 1e-9);
		for (int t = 0; t < 1000; t++) {
			s.tick();
			assertTrue(inside(explorer.x, explorer.y) && inside(launcher.x, launcher.y));
		}
	}

	@Test
	public void eachKindSeesWithinItsRadius() {
		String[] types = {BASE, EXPLORER, LAUNCHER};
		int[] radius = {80, 50, 30};
		for (int i = 0; i < 3; i++) {
			// Agents at (100,100), (220,160) and (340,220) are 134 apart, beyond any radius here,
			// so each sees only its own food.
			WarBrain b = s.put(K, types[i], 100 + 120 * i, 100 + 60 * i, 0);
			// One item exactly at the radius straight toward smaller y, seen at angle 270; one at
			// radius + 1, out of sight.
			s.addFood(b.x, b.y - radius[i]);
			s.addFood(b.x + radius[i] + 1, b.y);
		}
		for (int i = 0; i < 3; i++) {
			List<Percept> seen = s.agents.get(i).getPercepts();
			assertEquals(1, seen.size());
			Percept food = seen.get(0);
			assertEquals(FOOD + " 270 " + radius[i], food.getType() + " " + food.getAngle() + " " + food.getDistance());
			assertEquals("", food.getTeam());
		}
	}

	@Test
	public void messagesStayInTheTeamPointToTheSenderAndComeOnce() {
		// From the receiver the sender is at dx -30, dy -40: distance 50, atan2 gives -126.87,
		// normalized 233.13, truncated 233.
		WarBrain from = s.put(V, EXPLORER, 100, 100, 0), to = s.put(V, LAUNCHER, 130, 140, 0);
		WarBrain enemy = s.put(K, LAUNCHER, 100, 100, 0);
		from.broadcastMessage(LAUNCHER, "hello", null);
		WarMessage m = to.getMessage().get(0);
		assertEquals(EXPLORER + " 233 50", m.getSenderType() + " " + m.getAngle() + " " + m.getDistance());
		assertTrue(to.getMessage().isEmpty());
		assertTrue(enemy.getMessage().isEmpty());
		to.reply(m, "back", null);
		assertEquals("back", from.getMessage().get(0).getMessage());
	}

	@Test
	public void foodIsTakenEatenAndGivenWithinReach() {
		WarBrain a = s.put(V, EXPLORER, 100, 100, 0), b = s.put(V, LAUNCHER, 105.9, 100, 0);
		s.addFood(106, 100);
		s.addFood(105.9, 100);
		// The item at 102 goes first, then 105.9 (distance 5); 106 (distance 6) stays.
		s.addFood(102, 100);
		s.perform(a, "take");
		s.perform(a, "take");
		s.perform(a, "take");
		// the nearest first; 5.9 is 5 as a percept gives it, 6 is out of reach
		assertEquals(2, a.bag);
		assertEquals(106, s.food.get(0).x, 0);
		a.setAgentToGive(b.id);
		// With 3 items b has room for one, so the second give is refused.
		b.bag = 3;
		s.perform(a, "give");
		s.perform(a, "give");
		assertEquals(1, a.bag);
		assertTrue(b.fullBag());
		// 7900 + 200 is capped at 8000, and the second meal still uses an item.
		b.energy = 7900;
		s.perform(b, "eat");
		s.perform(b, "eat");
		assertEquals(8000, b.energy);
		assertEquals(2, b.bag);
	}

	@Test
	public void baseCreatesForMoreThanTheCost() {
		WarBrain base = s.put(K, BASE, 100, 100, 0);
		base.setNextAgentCreate("RocketLauncher");
		base.energy = 3000;
		s.perform(base, "create");
		assertEquals(1, s.agents.size());
		base.energy = 3001;
		s.perform(base, "create");
		base.setNextAgentCreate("Explorer");
		base.energy = 2001;
		s.perform(base, "create");
		assertEquals(1, base.energy);
		WarBrain launcher = s.agents.get(1), explorer = s.agents.get(2);
		assertEquals(LAUNCHER + " 8000 " + EXPLORER + " 6000", launcher.type + " " + launcher.energy + " " + explorer.type + " " + explorer.energy);
		assertEquals(0, s.apart(base, explorer), 0);
		// add returns null when that team has no brain class for the type.
		assertNull(s.add(V, BASE, 200, 200));
	}

	@Test
	public void rocketHitsAnotherTeamOnceAndTheLauncherReloads() {
		WarBrain launcher = s.put(V, LAUNCHER, 100, 100, 0);
		s.put(V, EXPLORER, 103, 100, 0);
		// The rocket flies along y = 100: the own explorer at 103 is passed over, aside is 5 off
		// the line, beyond 4, and after 15 steps the rocket is at 145, exactly 10 from the base.
		WarBrain aside = s.put(K, LAUNCHER, 130, 105, 0), base = s.put(K, BASE, 155, 100, 0);
		WarBrain far = s.put(K, EXPLORER, 300, 250, 0);
		// 500 makes one rocket lethal.
		base.energy = 500;
		s.perform(launcher, "fire");
		s.perform(launcher, "fire");
		assertEquals(1, s.rockets.size());
		for (int i = 0; i < 15; i++) {
			for (Item r : new ArrayList<Item>(s.rockets)) s.fly(r);
		}
		// the base, 10 from the rocket, is destroyed and its team leaves
		assertTrue(s.rockets.isEmpty());
		assertEquals(8000, aside.energy);
		assertFalse(s.agents.contains(aside) || s.agents.contains(far));
		s.perform(launcher, "reload");
		assertEquals(7800, launcher.energy);
		// Nine countdowns leave 1; the tenth sets reloaded.
		s.ticks(9);
		assertTrue(launcher.isReloading() && !launcher.isReloaded());
		s.tick();
		assertTrue(launcher.isReloaded());
		s.perform(launcher, "fire");
		// 23 steps of 3 reach the 69 range.
		for (int i = 0; i < 23; i++) s.fly(s.rockets.get(0));
		assertTrue(s.rockets.isEmpty());
	}
}
