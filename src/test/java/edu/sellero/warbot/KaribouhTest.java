/*
 * Runs the karibouh brains in small Scenes and checks what each base, explorer and launcher does
 * on its turns: creations, meals, moves, headings, rockets, and the messages agents received, read
 * back through the Scene's heard. Several tests build a second or third Scene for a separate case,
 * so agents from one case never affect another.
 */
package edu.sellero.warbot;

import static edu.sellero.warbot.Arena.*;
import static edu.sellero.warbot.Scene.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The karibouh team's jobs, played by its own brains in the arena.
 */
public class KaribouhTest {

	Scene s = new Scene();

	@Test
	public void baseCountsItsTroopsAndCreatesFromTheQueue() {
		WarBrain base = s.put(K, BASE, 100, 100, 0);
		s.put(K, EXPLORER, 100, 100, 0);
		s.put(K, LAUNCHER, 100, 100, 0).energy = 500;
		String made = "";
		for (int i = 0; i < 11; i++) {
			int n = s.agents.size();
			// Reset every tick so any creation is affordable and cost never decides the order.
			base.energy = 8500;
			s.tick();
			// charAt(3) is the letter after "War": E for explorer, R for rocket launcher.
			if (s.agents.size() > n) made += s.agents.get(n).type.charAt(3);
		}
		// an explorer while none is counted, 5 launchers then 3 explorers, the launcher that said iWillDie
		assertEquals("ERRRRREEER", made);
		int n = s.agents.size();
		base.energy = 9601;
		s.tick();
		assertEquals(n + 1, s.agents.size());

		// a lone base creates one explorer, not one a tick
		Scene t = new Scene();
		t.put(K, BASE, 100, 100, 0).energy = 8000;
		t.ticks(5);
		assertEquals(1, t.count(K, EXPLORER));
	}

	@Test
	public void baseEatsAtOrBelow11800() {
		WarBrain base = s.put(K, BASE, 100, 100, 0);
		base.bag = 2;
		// 11800 + 200 is 12000. On the second tick it keeps its item and energy drops by 2000, an
		// explorer's cost; the third tick eats.
		base.energy = 11800;
		s.tick();
		assertEquals(12000, base.energy);
		s.tick();
		assertEquals(1, base.bag);
		assertEquals(10000, base.energy);
		s.tick();
		assertEquals(10200, base.energy);
	}

	@Test
	public void baseReportsEnemiesAndSendsGoFightAfterItsCountdown() {
		WarBrain launcher = s.put(K, LAUNCHER, 100, 100, 0);
		for (int i = 0; i < 10; i++) s.put(K, LAUNCHER, 100, 100, 0);
		s.put(K, BASE, 100, 100, 0);
		// Seen from the base at (100,100): the launcher 60 away at angle 0, the explorer 60 away
		// at 90.
		WarBrain tank = s.put(V, LAUNCHER, 160, 100, 0), scout = s.put(V, EXPLORER, 100, 160, 0);
		s.tick();
		assertArrayEquals(new String[] {"" + tank.id, "0", "60"}, s.heard(launcher, "enemyTankHere").getContent());
		assertArrayEquals(new String[] {"" + scout.id, "90", "60"}, s.heard(launcher, "enemyExplorerHere").getContent());
		// 1000 ticks in all bring no goFight; it comes on the 1001st.
		s.ticks(999);
		assertNull(s.heard(launcher, "goFight"));
		s.tick();
		assertNotNull(s.heard(launcher, "goFight"));
	}

	@Test
	public void explorerTakesFoodAndGivesItToTheBase() {
		WarBrain base = s.put(K, BASE, 100, 100, 0), explorer = s.put(K, EXPLORER, 160, 100, 0);
		s.addFood(170, 100);
		// the base is out of sight once the food is taken: where:here leads the explorer home
		s.ticks(100);
		assertTrue(s.food.isEmpty() && explorer.emptyBag());
		// an explorer and a launcher created, then one meal
		assertEquals(12000 - 2000 - 3000 + 200, base.energy);
	}

	@Test
	public void seekerStaysAroundTheEnemyBase() {
		// These two are far beyond the seeker's sight; the enemy base is 40 from the seeker,
		// inside an explorer's radius of 50.
		WarBrain other = s.put(K, EXPLORER, 300, 250, 0), launcher = s.put(K, LAUNCHER, 300, 250, 0);
		s.addFood(390, 290);
		WarBrain seeker = s.put(K, EXPLORER, 140, 150, 0), enemy = s.put(N, BASE, 100, 150, 0);
		s.tick();
		assertNotNull(s.heard(other, "imStayer"));
		assertEquals("" + enemy.id, s.heard(launcher, "enemyBaseHere").getContent()[0]);
		double x = seeker.x;
		s.ticks(60);
		assertEquals(48, s.apart(seeker, enemy), 2);
		assertTrue(Math.abs(seeker.x - x) > 10);
	}

	@Test
	public void explorerAnswersWarnsOnceAndDodgesRockets() {
		WarBrain base = s.put(K, BASE, 100, 100, 0), launcher = s.put(K, LAUNCHER, 100, 100, 0);
		WarBrain explorer = s.put(K, EXPLORER, 100, 100, 0);
		explorer.energy = 500;
		// Both questions are answered on the explorer's next turn.
		launcher.sendMessage(explorer.id, "where", null);
		launcher.sendMessage(explorer.id, "stock", null);
		s.tick();
		assertNotNull(s.heard(launcher, "where:here"));
		assertNotNull(s.heard(launcher, "stock:yes"));
		assertNotNull(s.heard(base, "comptezVous:moi"));
		assertNotNull(s.heard(base, "iWillDie"));
		s.tick();
		assertNull(s.heard(base, "iWillDie"));

		Scene t = new Scene();
		// The shooter is 20 from the explorer; turret 90 sends the rocket toward larger y.
		WarBrain shooter = t.put(V, LAUNCHER, 120, 100, 0), e = t.put(K, EXPLORER, 100, 100, 0);
		e.bag = 1;
		shooter.setAngleTurret(90);
		t.perform(shooter, "fire");
		t.tick();
		assertEquals(270, e.getHeading(), 0);
	}

	@Test
	public void launcherFiresAtTheNearestSeenOrReportedLauncherThenReloads() {
		WarBrain launcher = s.put(K, LAUNCHER, 100, 100, 0);
		// Both enemies are in sight, 12 and 20 away; only the nearer takes the 500 damage, and the
		// 200 reload cost follows.
		WarBrain near = s.put(V, LAUNCHER, 112, 100, 0), far = s.put(V, LAUNCHER, 100, 80, 0);
		s.ticks(4);
		assertEquals(7500, near.energy);
		assertEquals(8000, far.energy);
		assertTrue(launcher.isReloading());
		assertEquals(7800, launcher.energy);

		// the base reports a launcher at 58 from one of its launchers and 86 from the other
		Scene t = new Scene();
		t.put(K, BASE, 100, 100, 0);
		t.put(K, LAUNCHER, 100, 130, 0);
		t.put(K, LAUNCHER, 100, 170, 0);
		t.put(V, LAUNCHER, 150, 100, 0);
		t.tick();
		assertEquals(1, t.rockets.size());
		// The launcher 58 away fires: from (100,130) to (150,100) atan2 gives -30.96, normalized
		// and truncated to 329.
		assertEquals(329, t.rockets.get(0).heading, 0);
	}

	@Test
	public void launcherGuardsFeedsAndStocksBeforeTheFight() {
		WarBrain base = s.put(K, BASE, 100, 100, 0), guard = s.put(K, LAUNCHER, 100, 110, 0);
		s.ticks(100);
		// The guard settles about 29 from the base, within 1.5.
		assertEquals(29, s.apart(guard, base), 1.5);

		// waits behind an own launcher straight ahead
		Scene t = new Scene();
		WarBrain behind = t.put(K, LAUNCHER, 100, 100, 0), ahead = t.put(K, LAUNCHER, 110, 100, 0);
		t.tick();
		// The own launcher 10 ahead holds this one back while the front one moves on.
		assertEquals(100, behind.x, 0);
		assertTrue(ahead.x > 110);

		// takes food and feeds a base at half energy or less
		t = new Scene();
		WarBrain hungry = t.put(K, BASE, 100, 100, 0), feeder = t.put(K, LAUNCHER, 100, 125, 0);
		hungry.energy = 1000;
		t.addFood(100, 140);
		t.ticks(60);
		assertTrue(t.food.isEmpty() && feeder.emptyBag());
		// 1000 plus one meal; half of 12000 is 6000, so 1000 is well under.
		assertEquals(1200, hungry.energy);

		// stocks food in a base out of sight, led by where:here
		t = new Scene();
		t.put(K, EXPLORER, 300, 250, 0);
		WarBrain stock = t.put(K, BASE, 100, 100, 0), carrier = t.put(K, LAUNCHER, 100, 160, 0);
		carrier.bag = 2;
		t.ticks(100);
		assertTrue(carrier.emptyBag());
		// Creations cost 5000, and the carrier's two items give 400.
		assertEquals(12000 - 2000 - 3000 + 400, stock.energy);

		// eats at 800
		t = new Scene();
		WarBrain weak = t.put(K, LAUNCHER, 100, 100, 0);
		weak.energy = 800;
		weak.bag = 1;
		t.tick();
		// 800 plus one meal.
		assertEquals(1000, weak.energy);
	}

	@Test
	public void oddLaunchersAttackTheEnemyBaseAndEvenOnesGuard() {
		WarBrain base = s.put(K, BASE, 100, 150, 0);
		WarBrain odd = s.put(K, LAUNCHER, 100, 180, 0), even = s.put(K, LAUNCHER, 100, 120, 0);
		s.put(K, EXPLORER, 160, 150, 0);
		WarBrain enemy = s.put(N, BASE, 200, 150, 0);
		base.broadcastMessage(LAUNCHER, "goFight", null);
		s.ticks(250);
		// Energy spent on creations is left out, so the base must have lost at least 1000 more,
		// the damage of two rockets.
		int spent = 3000 * s.count(N, LAUNCHER) + 2000 * s.count(N, EXPLORER);
		assertTrue(enemy.energy <= 12000 - spent - 1000);
		assertTrue(s.apart(odd, enemy) < 35);
		assertTrue(s.apart(even, base) < 35);

		// once in the fight and reloading, dodges an enemy rocket rather than take its place by the enemy base
		Scene t = new Scene();
		WarBrain shooter = t.put(V, LAUNCHER, 114, 114, 0);
		WarBrain fighter = t.put(K, LAUNCHER, 100, 100, 0), mate = t.put(K, LAUNCHER, 100, 100, 0);
		t.put(N, BASE, 100, 125, 0);
		mate.broadcastMessage(LAUNCHER, "goFight", null);
		mate.broadcastMessage(LAUNCHER, "enemyBaseHere", new String[] {"99", "45", "100"});
		fighter.reloaded = false;
		fighter.reloading = 5;
		shooter.setAngleTurret(135);
		t.perform(shooter, "fire");
		t.tick();
		// The rocket at heading 135 makes the fighter turn to 224.
		assertEquals(135 + 89, fighter.getHeading(), 0);
	}

	@Test
	public void weakLauncherSaysIWillDieOnceAndOnlyForagesUntilAbove4000() {
		WarBrain base = s.put(K, BASE, 100, 100, 0), launcher = s.put(K, LAUNCHER, 200, 100, 0);
		s.put(V, LAUNCHER, 210, 100, 0);
		s.addFood(200, 125);
		launcher.energy = 500;
		s.tick();
		assertNotNull(s.heard(base, "iWillDie"));
		s.tick();
		assertNull(s.heard(base, "iWillDie"));
		// At 4000 it still only forages; above, at 4001, it fires.
		launcher.energy = 4000;
		s.tick();
		assertTrue(s.rockets.isEmpty());
		launcher.energy = 4001;
		s.tick();
		assertEquals(1, s.rockets.size());
		// fleeing again, it goes for the food before it reloads
		launcher.energy = 400;
		s.tick();
		// Unchanged: no 200 reload cost was taken.
		assertEquals(400, launcher.energy);
	}
}
