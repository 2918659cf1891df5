/*
 * Runs the noTeam brains in small Scenes and checks their orders, moves, creations, meals and
 * rockets, including the messages recorded by the Scene. The bases share a static spy flag, so
 * after every test it is set back to true by reflection, keeping one test's changes from reaching
 * the next.
 */
package edu.sellero.warbot;

import static edu.sellero.warbot.Arena.*;
import static edu.sellero.warbot.Scene.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * The noTeam team's jobs, played by its own brains in the arena.
 */
public class NoTeamTest {

	Scene s = new Scene();

	/** The bases share one spy flag; a test that lowers it raises it again. */
	@After
	public void raiseSpyFlag() throws Exception {
		// The field is static, so set takes null as its owner object.
		java.lang.reflect.Field spy = Class.forName("edu.sellero.warbot.noTeam.BrainBase").getDeclaredField("spy");
		spy.setAccessible(true);
		spy.set(null, true);
	}

	@Test
	public void baseCallsTheRollAndFansTheUnitsOut() {
		s.put(N, BASE, 200, 150, 0);
		WarBrain explorer = s.put(N, EXPLORER, 200, 150, 0), launcher = s.put(N, LAUNCHER, 200, 150, 0);
		s.ticks(5);
		// numbers 2, 4 and 6 (the launcher built on tick 1), step 360 / (8 / 2)
		assertEquals(180, explorer.getHeading(), 0);
		assertEquals(0, launcher.getHeading(), 0);
		assertEquals(180, s.agents.get(3).getHeading(), 0);
	}

	@Test
	public void baseTurnsAReportedEnemyBaseIntoAnAttackOrder() {
		WarBrain launcher = s.put(N, LAUNCHER, 100, 150, 0), explorer = s.put(N, EXPLORER, 100, 190, 0);
		s.put(N, BASE, 100, 150, 0);
		// From the base at (100,150) the enemy base lies at dx 40, dy 40: angle 45, distance 40 ×
		// √2 = 56.57, sent as decimal strings.
		s.put(K, BASE, 140, 190, 0);
		s.tick();
		assertNotNull(s.heard(explorer, "findFood"));
		String[] attack = s.heard(launcher, "attack").getContent();
		assertEquals(45, Double.parseDouble(attack[0]), 0.01);
		assertEquals(56.57, Double.parseDouble(attack[1]), 0.01);
		s.tick();
		// The order is sent again on the next tick.
		assertNotNull(s.heard(launcher, "attack"));
	}

	@Test
	public void baseDefendsItselfAgainstNearEnemies() {
		WarBrain base = s.put(N, BASE, 100, 150, 0);
		// 3200 is enough for one launcher at 3000.
		base.energy = 3200;
		s.put(V, LAUNCHER, 120, 150, 0);
		s.tick();
		assertEquals(0, s.count(N, LAUNCHER));
		s.tick();
		assertEquals(1, s.count(N, LAUNCHER));

		// an explorer alone: one protector, then back to stand
		Scene t = new Scene();
		WarBrain launcher = t.put(N, LAUNCHER, 100, 150, 0);
		t.put(N, BASE, 100, 150, 0);
		t.put(V, EXPLORER, 150, 150, 0);
		t.ticks(2);
		assertNotNull(t.heard(launcher, "protect"));
		assertNotNull(t.heard(launcher, "findEnnemi"));

		// the all-clear stands down, and a second intrusion gets its protector again
		Scene u = new Scene();
		WarBrain guard = u.put(N, LAUNCHER, 122, 150, 0), home = u.put(N, BASE, 100, 150, 0);
		home.energy = 3000;
		WarBrain intruder = u.put(V, LAUNCHER, 100, 172, 0);
		u.ticks(2);
		assertNotNull(u.heard(guard, "protect"));
		// Removing the intruder from the list makes it vanish without damage.
		u.agents.remove(intruder);
		u.tick();
		assertNotNull(u.heard(guard, "findEnnemi"));
		// The all-clear is sent once, not every tick.
		for (int i = 0; i < 10; i++) {
			u.tick();
			assertNull(u.heard(guard, "findEnnemi"));
		}
		u.put(V, LAUNCHER, 100, 172, 0);
		u.ticks(2);
		assertNotNull(u.heard(guard, "protect"));
	}

	@Test
	public void baseBuildsEatsCallsUrgenceAndReplacesItsSpy() {
		WarBrain base = s.put(N, BASE, 200, 150, 0);
		s.ticks(5);
		String made = "";
		for (int i = 0; i < 4; i++) {
			int n = s.agents.size();
			base.energy = 10800;
			s.tick();
			made += s.agents.get(n).type.charAt(3);
		}
		// the roll call counted 4 launchers: explorers stay two below
		assertEquals("EERE", made);
		base.bag = 1;
		s.tick();
		// 10800 less 2000 for the last explorer plus a 200 meal.
		assertEquals(9000, base.energy);

		Scene t = new Scene();
		WarBrain explorer = t.put(N, EXPLORER, 100, 150, 0), poor = t.put(N, BASE, 100, 150, 0);
		// 5999 brings urgence; at 6000 noUrgence follows.
		poor.energy = 5999;
		t.tick();
		assertNotNull(t.heard(explorer, "urgence"));
		poor.energy = 6000;
		t.tick();
		assertNotNull(t.heard(explorer, "noUrgence"));

		// a dying spy asks once for a new one: built at home, sent to the enemy base once, and no more
		t = new Scene();
		WarBrain home = t.put(N, BASE, 50, 50, 0);
		t.put(K, BASE, 300, 200, 0);
		WarBrain spy = t.put(N, EXPLORER, 300, 240, 0);
		spy.energy = 600;
		while (t.heard(home, "new_spy") == null) t.tick();
		t.hurt(spy, spy.energy);
		t.tick();
		assertEquals(1, t.count(N, EXPLORER));
		WarBrain fresh = t.agents.stream().filter(b -> b.team.equals(N) && b.type.equals(EXPLORER)).findFirst().get();
		t.tick();
		// From home (50,50) to the enemy base (300,200): atan2(150, 250) is 30.96, within 1 of the
		// expected heading.
		assertEquals(30.7, fresh.getHeading(), 1);
		t.ticks(100);
		// said holds every message sent; findEnnemiHere appears once.
		assertEquals(1, java.util.Collections.frequency(t.said, "findEnnemiHere"));
		assertEquals(1, t.count(N, EXPLORER));
	}

	@Test
	public void explorerReportsTheEnemyBaseSpiesAndTellsItsEnd() {
		WarBrain home = s.put(N, BASE, 50, 50, 0), explorer = s.put(N, EXPLORER, 300, 240, 0);
		WarBrain enemy = s.put(K, BASE, 300, 200, 0);
		// The food 1 away is taken on the first tick.
		s.addFood(300, 241);
		s.tick();
		assertNotNull(s.heard(home, "baseEnnemi"));
		assertEquals(1, explorer.bag);
		s.ticks(40);
		// 40 away at 1.2 per tick it needs about 34 ticks to close in.
		assertTrue(s.apart(explorer, enemy) < 2);
		assertNotNull(s.heard(home, "baseEnnemi"));
		s.hurt(enemy, enemy.energy);
		s.tick();
		assertNotNull(s.heard(home, "EnnemiDeath"));
	}

	@Test
	public void explorerBringsFoodHomeWhenFullOrInUrgence() {
		WarBrain home = s.put(N, BASE, 100, 150, 0), explorer = s.put(N, EXPLORER, 180, 150, 0);
		for (int i = 0; i < 4; i++) s.addFood(190 + 3 * i, 150);
		home.broadcastMessage(EXPLORER, "findFood", null);
		s.ticks(150);
		assertTrue(s.food.isEmpty() && explorer.emptyBag());
		// a launcher built on tick 1, then four meals
		assertEquals(12000 - 3000 + 800, home.energy);

		Scene t = new Scene();
		WarBrain poor = t.put(N, BASE, 100, 150, 0);
		poor.energy = 5000;
		t.put(N, EXPLORER, 180, 150, 0);
		t.addFood(190, 150);
		poor.broadcastMessage(EXPLORER, "findFood", null);
		t.ticks(150);
		// In urgence its one item comes home: 5000 + 200.
		assertEquals(5200, poor.energy);
	}

	@Test
	public void launcherClosesToItsTargetFiresReloadsAndCircles() {
		WarBrain home = s.put(N, BASE, 100, 150, 0), launcher = s.put(N, LAUNCHER, 100, 150, 0);
		home.energy = 10000;
		s.put(N, EXPLORER, 180, 150, 0);
		WarBrain enemy = s.put(K, BASE, 220, 150, 0);
		// too poor to build the units that would fire first or draw the base's defence
		enemy.energy = 2000;
		for (int t = 0; t < 200 && s.rockets.isEmpty(); t++) s.tick();
		// the aim is 6 left of and 6 below the base
		double aimX = enemy.x - 6, aimY = enemy.y + 6, x = launcher.x, y = launcher.y;
		// The rocket left from 56 away from the aim point, within 1.
		assertEquals(56, Math.hypot(aimX - x, aimY - y), 1);
		assertEquals(angle(launcher, aimX, aimY), s.rockets.get(0).heading, 2);
		s.tick();
		assertTrue(launcher.isReloading());
		// it circles, turning back now and then
		for (int t = 0; t < 9; t++) {
			x = launcher.x;
			y = launcher.y;
			s.tick();
			// Each tick is a full step of 0.8: it is never blocked or idle.
			assertEquals(0.8, Math.hypot(launcher.x - x, launcher.y - y), 1e-9);
		}
		assertEquals(56, Math.hypot(aimX - launcher.x, aimY - launcher.y), 3);
	}

	@Test
	public void protectorFacesRocketsFiresAtTheWeakestAndForagesWhenDying() {
		WarBrain launcher = s.put(N, LAUNCHER, 100, 150, 0), home = s.put(N, BASE, 80, 150, 0);
		WarBrain weak = s.put(V, LAUNCHER, 112, 150, 0), strong = s.put(V, LAUNCHER, 100, 130, 0);
		// Weaker of the two, the launcher 12 away at angle 0 is the first target.
		weak.energy = 7000;
		home.sendMessage(launcher.id, "protect", null);
		s.tick();
		assertEquals(0, s.rockets.get(0).heading, 0);
		s.tick();
		strong.setAngleTurret(270);
		s.perform(strong, "fire");
		Item rocket = s.rockets.get(s.rockets.size() - 1);
		int toRocket = angle(launcher, rocket.x, rocket.y);
		s.tick();
		assertEquals(toRocket, launcher.getHeading(), 0);

		// heads home with no enemy, eats below 5600, says death and remplacement below 600
		Scene t = new Scene();
		WarBrain base = t.put(N, BASE, 100, 150, 0), protector = t.put(N, LAUNCHER, 150, 150, 0);
		base.sendMessage(protector.id, "protect", null);
		t.tick();
		// With no enemy, it heads for the base 50 to its left, heading 180.
		assertEquals(180, protector.getHeading(), 0);
		protector.energy = 5500;
		protector.bag = 1;
		t.tick();
		// 5500 is below 5600, so it eats: 5700.
		assertEquals(5700, protector.energy);
		protector.energy = 599;
		t.addFood(protector.x, protector.y + 10);
		t.tick();
		assertNotNull(t.heard(base, "death"));
		assertNotNull(t.heard(base, "remplacement"));
		t.ticks(15);
		// It took the food 10 below and ate it: 599 + 200.
		assertEquals(799, protector.energy);
	}

	@Test
	public void launcherSpiesOnAnEnemyBaseAndFiresAtIt() {
		WarBrain home = s.put(N, BASE, 50, 50, 0), launcher = s.put(N, LAUNCHER, 300, 225, 0);
		WarBrain enemy = s.put(K, BASE, 300, 200, 0);
		// too poor to build anything
		enemy.energy = 2000;
		s.tick();
		assertNotNull(s.heard(home, "baseEnnemi"));
		s.ticks(45);
		assertTrue(s.apart(launcher, enemy) < 1);
		assertTrue(enemy.energy < 2000);
	}
}
