/*
 * Each call to action picks one action for the base by running its steps in a fixed order. It
 * first refreshes the percepts and messages and clears memoire.res. The minor steps only broadcast
 * or update counters. Of the major steps, feedMe and creerAgent return early once res is set, so
 * an earlier choice wins. If neither of them chooses anything, the base idles. Memoire holds the
 * running counts of explorers, tanks and bases, built from count replies and death notices, plus
 * the queue of agents to recreate.
 */
package edu.sellero.warbot.karibouh;

import edu.sellero.warbot.WarBrain;
import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.util.List;
import java.util.Random;

public class BrainBase extends WarBrain {
	
	List<Percept> listePercept ;
	List<WarMessage>listeMessage ;
	Memoire memoire = new Memoire();
	
	@Override
	public String action() {
		// Every helper reads these two fields, so they must be refreshed before any step runs.
		listePercept = getPercepts();
		listeMessage = getMessage();
		// Clearing res every tick lets each later step test for null to know whether an action is
		// already chosen.
		memoire.res = null;
		
		//======================================
		// MINEURE :
		//======================================
		repondreMessages();
		sayNeedHeal(0.5);
		sayWhatISee();

		// ====================================
		//             1ER TIK :
		// ====================================
		firstTik();
		
		// =====================================
		//        MAJEUR
		// =====================================
		ordres();
		// With ratio 1 the base eats whenever its bag holds food and its energy is at most
		// MAX_HP_BASE and at most 11800. Because this runs before creerAgent, eating wins over
		// creating.
		feedMe(1); 
		creerAgent();
		
		// =======================================
		//        RIEN N'A REPONDU
		// ========================================
		if (memoire.res == null) memoire.res = "idle";
		return memoire.res;
	}

	private void ordres() {
		// This is a countdown between attack orders. At zero with more than 10 counted tanks it
		// resets to 1000 and broadcasts goFight. With 10 or fewer tanks it stays at zero and is
		// checked again every tick.
		if (memoire.nbTikBeforFight>0) 
			memoire.nbTikBeforFight--;
		else if (memoire.nbTikBeforFight<=0 && memoire.nbTank>10) {
			memoire.nbTikBeforFight = 1000;
			System.out.println("go fight Nb explorer : "+memoire.nbExplorer+" nb Tank : "+memoire.nbTank);
			broadcastMessage("WarRocketLauncher", "goFight", null);
			System.out.println("Gofight");
		}
	}

	/**
	 * Priorities run in order: a lost last explorer is replaced at once; queued replacements need
	 * energy above 0.7 of MAX_HP_BASE; a random creation needs above 0.8. Counters are raised when
	 * the request is made.
	 */
	private void creerAgent() {
		if (memoire.res != null) return;
		double ratioListe = 0.7;
		double ratio = 0.8;
		if (memoire.nbExplorer == 0) {
			System.out.println("Plus d'explorer faut en recreer");
			setNextAgentCreate("Explorer");
			memoire.nbExplorer++;
			memoire.res = "create";
			return;
		}
		else if (memoire.listeAgentToCreate.size() !=0 
				 && getEnergy() > Const.MAX_HP_BASE * ratioListe) {
			// Any queued name other than Explorer is counted as a tank.
			String nextAgent = memoire.getFirstAgentToCreate();			
			if (nextAgent.equals("Explorer"))
				memoire.nbExplorer++;
			else
				memoire.nbTank++;
			System.out.println(memoire.nbTank);
			setNextAgentCreate(nextAgent);
			memoire.res = "create";
			return;
		}
		else if (getEnergy() > Const.MAX_HP_BASE * ratio) {
			Random r = new Random();
			// This is a fifty-fifty choice between a rocket launcher and an explorer.
			if (r.nextBoolean()) {
				setNextAgentCreate("RocketLauncher");
				memoire.nbTank++;
			}
			else {
				setNextAgentCreate("Explorer");
				memoire.nbExplorer++;
			}
			memoire.res = "create";
			return;
		}
		
		
	}

	private void feedMe(double ratio) {
		if (memoire.res != null) return;
		if (emptyBag()) return;
		if (getEnergy() <= Const.MAX_HP_BASE * ratio
				&& getEnergy()<=11800) {
			memoire.res = "eat";
			return;
		}
	}

	private void sayWhatISee() {
		for(Percept p : listePercept) {
			if (p.getType().equals("WarFood")) continue ;
			// Sightings of enemy tanks and enemy explorers are sent to rocket launchers as id,
			// angle and distance, all as strings. Food is skipped before the team check.
			if (!p.getTeam().equals("karibouh") && p.getType().equals("WarRocketLauncher")) {
				String[] content = {String.valueOf(p.getId()),
									String.valueOf(p.getAngle()),
									String.valueOf(p.getDistance())};
				broadcastMessage("WarRocketLauncher","enemyTankHere",content);				
			}
			else if (!p.getTeam().equals("karibouh") && p.getType().equals("WarExplorer")) {
				String[] content = {String.valueOf(p.getId()),
						String.valueOf(p.getAngle()),
						String.valueOf(p.getDistance())};
				broadcastMessage("WarRocketLauncher","enemyExplorerHere",content);
			}
		}
	}
	/**
	 * The angle is found by converting the polar percept to x,y and moving it 10 units along the
	 * target's heading. It is then converted back and kept in [0,360). Example: distance 10, angle
	 * 0, heading 90 gives x=10, y=10, so 45.
	 */
	private int predictAngle(Percept p) {
		// position de la cible projetée de cst pas dans sa direction
		double r = p.getDistance();
		double o = Math.toRadians(p.getAngle());
		double x = r * Math.cos(o);
		double y = r * Math.sin(o);
		int cst = 10;
		x += Math.cos(Math.toRadians(p.getHeading()))*cst;
		y += Math.sin(Math.toRadians(p.getHeading()))*cst;
		
		double resAngle = Math.toDegrees(Math.atan2(y,x));
		if (resAngle < 0) resAngle += 360 ;	
		return (int)resAngle ;
	}

	private void sayNeedHeal(double ratio) {
		if (getEnergy() <= Const.MAX_HP_BASE*ratio) {
			broadcastMessage("WarExplorer","needHeal",null);
		}
	}

	/*
	 * voir si tank / explo répond
	 */
	private void repondreMessages() {
		// These position beacons go out every tick. Explorers steer by the angle of where:here
		// when their own base is out of sight.
		broadcastMessage("WarExplorer","where:here",null);
		broadcastMessage("WarRocketLauncher","where:here",null);
		
		for (WarMessage m : listeMessage) {
			// The counters grow from replies to the first-tick comptezVous broadcast. They shrink
			// on iWillDie, which also queues a replacement of the same kind.
			if (m.getMessage().equals("comptezVous:moi")) {
				if (m.getSenderType().equals("WarRocketLauncher")) memoire.nbTank++;
				else if (m.getSenderType().equals("WarExplorer")) memoire.nbExplorer++;
				else if (m.getSenderType().equals("WarBase")) memoire.nbBase++;
			}
			else if (m.getMessage().equals("iWillDie")) {
				if (m.getSenderType().equals("WarExplorer")) {
					memoire.listeAgentToCreate.add("Explorer");
					memoire.nbExplorer--;
					System.out.println("un explorer est mort");
				}
				else if (m.getSenderType().equals("WarRocketLauncher")) {
					memoire.listeAgentToCreate.add("RocketLauncher");
					memoire.nbTank--;
					System.out.println("Un tank est mort");
				}
			}
		}
		
	}

	//TODO : Completer avec le nbAgent de Tank
	// mettre plus d'explorer au debut,
	private void firstTik() {
		// The flag makes this run once. The replies reach repondreMessages on later ticks.
		if (memoire.firstTik) {
			memoire.firstTik=false;
			broadcastMessage("WarExplorer","comptezVous",null);
			broadcastMessage("WarRocketLauncher","comptezVous",null);
			broadcastMessage("WarBase","comptezVous",null);

			memoire.setFirstAgentToCreate(3, 5, true);
		}
		
	}

}
