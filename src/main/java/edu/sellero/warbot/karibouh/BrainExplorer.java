/*
 * Each call to action picks one action for an explorer, using the same refresh, clear-res and
 * first-setter-wins scheme as the base. On the first tick, an explorer whose id is divisible by 3
 * becomes a seeker. A seeker holds a snapped heading until it sees an enemy base. It then becomes
 * a stayer and tells the other explorers to stop seeking. A stayer circles that base at an offset
 * angle. All other explorers gather food, carry it to their own base and dodge rockets. deblock
 * runs last and can still change the heading after an action is chosen.
 */
package edu.sellero.warbot.karibouh;

import edu.sellero.warbot.WarBrain;
import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.util.List;

public class BrainExplorer extends WarBrain {
	Memoire memoire = new Memoire();
	List<Percept> listePercept ;
	List<WarMessage>listeMessage ;

	@Override
	public String action() {
		listePercept = getPercepts();
		listeMessage = getMessage();
		memoire.res = null;

		
		// ===============================================
		//      MINOR :
		// ===================================================
		repondreMessages();
		sayWhatISee();

		// ======================================
		//				1ER TIK :
		// =======================================
		firstTik();
		
		// ========================================
		//     MAJOR :
		// =========================================
		sayIWillDie();
		// seekBase always sets res to move for a seeker, so the food steps after it return early.
		seekBase();
		stayNeerEnemyBase();
		
		feed();
		deblock();
		
		if (memoire.res == null) memoire.res="move";
		return memoire.res;
	}

	private void feed() {
		// Seekers and stayers never gather or deliver food.
		if (memoire.imSeeker || memoire.imStayer) return; 

		iAmGiving();
		findNouriture();
		stockInBase();
		esquive(90,30);
	}

	private void esquive(int angle, int distance) {
		if (memoire.res != null) return ;
		for(Percept p : listePercept) {
			if (p.getType().equals("WarRocket") && !p.getTeam().equals("karibouh")
					&& p.getDistance() <= distance 
					&& Math.abs((p.getAngle()-getHeading()+540)%360-180)<angle) {
				// The explorer flees along the rocket's own heading reversed.
				setHeading(p.getHeading()+180);
				memoire.res = "move";
				return ;
			}
		}
		
	}

	private void firstTik() {
		if (memoire.firstTik) {
			memoire.firstTik = false ;
			// Roughly a third of the explorers become seekers, decided only by id.
			if (getID() % 3 == 0) {
				memoire.imSeeker = true;
			}
		}
	}

	private void seekBase() {
		if (!memoire.imSeeker) return;
		if (isBlocked())
			setHeading(getHeading()+90);
		// Headings strictly inside a quadrant snap to just past its start, such as 135 to 91. 30
		// and 210 are exempt, and 0, 90, 180 and 270 are left unchanged.
		if (getHeading()!=30 && getHeading()!=210) {
			if (getHeading() > 0 && getHeading() < 90) setHeading(1);
			else if (getHeading() > 90 && getHeading() < 180) setHeading(91);
			else if (getHeading() > 180 && getHeading() < 270) setHeading(181);
			else if (getHeading() > 270 && getHeading() < 360) setHeading(271);
			
		}
		for(Percept p : listePercept) {
			if (p.getType().equals("WarBase") && !p.getTeam().equals("karibouh")) {
				// The stayer role takes effect in the same tick, since stayNeerEnemyBase runs
				// right after.
				memoire.imStayer = true;
				memoire.imSeeker = false;
				broadcastMessage("WarExplorer","imStayer",null);
			}
		}
		memoire.res = "move";
	}

	private void stayNeerEnemyBase() {
		if (!memoire.imStayer) return ;
		feedMe(1.0);
		if ("eat".equals(memoire.res)) return;
		if (isBlocked()) {
			memoire.changeAngleToPlacement();
		}
		for(Percept p : listePercept) {
			if (p.getType().equals("WarBase") && !p.getTeam().equals("karibouh")) {
				// Closer than 48, the explorer backs straight away from the base. Otherwise it
				// moves at the stored offset from the base's angle, which a block changes.
				if (p.getDistance() < 48) {
					setHeading(p.getAngle()+180);
					memoire.res = "move";
					return;
				}
				setHeading(p.getAngle()+memoire.angleToPlacement);
				memoire.res = "move";
				return;
			}
		}
		// With the enemy base out of view, the explorer only dodges and keeps moving.
		esquive(90,30);
		memoire.res = "move";
	}

	private void iAmGiving() {
		if (memoire.iAmGiving) {
			stockInBase();
		}
	}

	private void sayWhatISee() {
		for(Percept p : listePercept) {
			// Food is skipped only when the bag is full.
			if (p.getType().equals("WarFood") && fullBag()) continue;
			if (!p.getTeam().equals("karibouh") && p.getType().equals("WarRocketLauncher")) {
				String[] content = {String.valueOf(p.getId()),
									String.valueOf(p.getAngle()),
									String.valueOf(p.getDistance())};
				broadcastMessage("WarRocketLauncher","enemyTankHere",content);				
			}
			else if ((!p.getTeam().equals("karibouh") && p.getType().equals("WarExplorer"))) {
				continue;
			}
			else if (!p.getTeam().equals("karibouh") && p.getType().equals("WarBase")) {
				String[] content = {String.valueOf(p.getId()),
						String.valueOf(p.getAngle()),
						String.valueOf(p.getDistance())};
				broadcastMessage("WarRocketLauncher","enemyBaseHere",content);
			}
			
		}
	}

	private void repondreMessages() {
		for (WarMessage m : listeMessage) {
			if (m.getMessage().equals("where"))
				reply(m,"where:here",null);
			else if (m.getMessage().equals("stock")){
				// A full bag makes the explorer stay silent instead of refusing.
				if (!fullBag()) reply(m,"stock:yes",null);
			} 
			else if (m.getMessage().equals("imStayer")) {
				if (memoire.imSeeker) memoire.imSeeker = false;
			}
			else if (m.getMessage().equals("comptezVous")) {
				reply(m, "comptezVous:moi",null);
			}
		}
	}

	private void stockInBase() {
		if (memoire.res!=null) return ;
		// An empty bag ends a delivery, and only the end of a delivery scatters the explorer in a
		// random direction.
		if (emptyBag()) {
			// iAmGiving persists across ticks. Once the bag is non-empty, deliveries continue
			// through iAmGiving until it empties.
			if (memoire.iAmGiving) setRandomHeading();
			memoire.iAmGiving = false;
			return;
		}
		memoire.iAmGiving = true;
		Percept bestPercept=null;
		for (Percept p : listePercept) {
			if (p.getType().equals("WarBase") && p.getTeam().equals("karibouh")) {
				// Giving needs our base within 5. Otherwise the explorer heads to the nearest own
				// base in view, and failing that, to the angle of a base's where:here message.
				if (p.getDistance() <=5) {
					setAgentToGive(p.getId());
					memoire.res = "give";
					return;
				}
				if (bestPercept==null) {
					bestPercept = p;
				}
				else if (bestPercept.getDistance() > p.getDistance()) {
					bestPercept = p;
				}
			}
		}
		if (bestPercept!=null) {
			setHeading(bestPercept.getAngle());
			memoire.res = "move";
			return;
		}
		for (WarMessage m : listeMessage ) {
			if (m.getSenderType().equals("WarBase") && m.getMessage().equals("where:here")) {
				setHeading(m.getAngle());
				memoire.res = "move";
				return ;
			}
		}
	}


	private void findNouriture() {
		if (memoire.res != null) return;
		if (fullBag()) return;
		Percept bestPercept =null;
		for (Percept p : listePercept) {
			if (p.getType().equals("WarFood")){
				// Food closer than 5 is taken. Otherwise the explorer heads to the nearest food in
				// view.
				if (p.getDistance()<5) {
					memoire.res = "take";
					return ;
				}
				if (bestPercept==null) {
					bestPercept = p;
				}
				else if (p.getDistance() < bestPercept.getDistance()) bestPercept = p;
			}
		}
		if (bestPercept!=null) {
			setHeading(bestPercept.getAngle());
			memoire.res = "move";
			return ;
		}
	}

	private void feedBase(double ratioFeedUnity) {
		if (memoire.res != null) return;
		if (emptyBag()) return ;
		for (Percept p : listePercept) {
			if (p.getType().equals("WarBase") && p.getTeam().equals("karibouh")) {
				// An own base within 5 and at or below the energy threshold is fed first. Failing
				// that, the explorer moves toward the highest-energy base under the threshold.
				// Failing that, it steers toward the nearest needHeal message from a base.
				if (p.getDistance()<=5 && p.getEnergy()<=Const.MAX_HP_BASE*ratioFeedUnity) {
					setAgentToGive(p.getId());
					memoire.res = "give";
					return;
				}
			}
		}
		
		Percept bestPercept = null;
		for (Percept p : listePercept) {
			if (p.getType().equals("WarBase") && p.getTeam().equals("karibouh")
					&&p.getEnergy()<=Const.MAX_HP_BASE*ratioFeedUnity) {
				if (bestPercept == null) {
					bestPercept = p;
				}
				else if (p.getEnergy() > bestPercept.getEnergy())
					bestPercept = p;
			}
		}
		if (bestPercept != null) {
			setHeading(bestPercept.getAngle());
			memoire.res = "move";
			return ;
		}
		WarMessage bestMessage = null;
		for (WarMessage m : listeMessage) {
			if (m.getSenderType().equals("WarBase") && m.getMessage().equals("needHeal")) {
				if (bestMessage == null ) {
					bestMessage = m ;
				}
				else if (m.getDistance() < bestMessage.getDistance())
					bestMessage = m;
			}
		}
		if (bestMessage != null) {
			setHeading(bestMessage.getAngle());
			memoire.res = "move";
			return;
		}
	}
	

	private void deblock() {
		// This keeps drawing random headings for as long as isBlocked reports true.
		while (isBlocked()) {
			setRandomHeading();
		}
	}

	private void sayIWillDie() {
		// The flag makes the death notice go out once, so the base queues a single replacement
		// explorer.
		if (getEnergy() <=500 && !memoire.ditQueJallaisMourrir) {
			memoire.ditQueJallaisMourrir = true;
			broadcastMessage("WarBase","iWillDie",null);
			System.out.println("Je suis un explorer mourant");
		}
	}
	
	private void feedMe(double ratio) {
		if (memoire.res != null) return;
		if (emptyBag()) return;
		// With ratio 1 the 5800 bound decides, so an explorer at 6000 energy does not eat, while
		// one at 5800 with food does.
		if (getEnergy() <= 8000.0 * ratio
				&& getEnergy()<=5800) {
			memoire.res = "eat";
			return;
		}
	}

}
