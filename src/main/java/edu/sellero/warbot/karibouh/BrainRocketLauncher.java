/*
 * Picks one action string per tick for a rocket launcher agent. action() reads the current
 * percepts and messages, clears resultat, then runs a fixed chain of helpers. The helpers that
 * choose an action return early once resultat is set, so the first one to set it wins and the rest
 * are skipped; "move" is the default. The state kept across ticks lives in memoire: the role
 * chosen on the first tick, the flee flag, the current target and the flags set by incoming
 * messages. The defensive routine runs for every tank until an enemy base has been reported and
 * goFight has been heard; after that, the role-specific routines take over.
 */
package edu.sellero.warbot.karibouh;

import edu.sellero.warbot.WarBrain;
import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.util.List;

public class BrainRocketLauncher extends WarBrain {

	/**
	 * State that must survive between ticks, because the other fields are rebuilt at the start of
	 * every call to action().
	 */
	Memoire memoire = new Memoire();
	
	List<Percept> listePercept;
	List<WarMessage> listeMessage;
	
	/**
	 * Action chosen for this tick. null means no helper has decided yet, which is what lets the
	 * early-return chain work.
	 */
	String resultat;
	
	@Override
	public String action() {
		listePercept = getPercepts();
		listeMessage = getMessage();
		resultat = null;
		
		// The message, self-report and role helpers below run every tick, whatever action is
		// chosen, because they never set resultat.
		repondreMessages();
		//M'annonce dans une base si je suis trop faible
		sayNeedHeal(0.6);
		//Je dis ce que je vois
		sayWhatISee();
		//action au premier tik
		firstTik();		
		//dit si je vais mourir
		sayIWillDie();
		//me fuire
		fuire();
		//passe en mode b, une fois on a trouv la base
		debutCombat();
		//Protecteur de base
		protectBase();
		//destructeur de base
		destructBase();
		//Débloque si bloqué
		deblock();

		// Nothing in the chain acted, for example offensive placement with no enemy base in view,
		// so the tank keeps moving.
		if (resultat == null) {
			resultat = "move";
		}
		return resultat;
	}
		
	private void debutCombat() {	
		// Both conditions come from repondreMessages. Nothing here sets debutCombat back to true,
		// so this switch happens once.
		if (memoire.enemyBaseIsFound && memoire.goFight) {
		memoire.debutCombat = false;}
		
		// Before the fight both roles run the same defensive routine, with feedBase placed before
		// stockInBase so bases low on energy are served first.
		if (memoire.debutCombat) {
			reload();
			fireTank();
			takeNouriture();
			feedBase(0.5);
			stockInBase();
			feedMe(0.1);
			placementDeffensif();
		}
	}

	/**
	 * After the opening phase, protectors keep the defensive routine and destructors use
	 * destructBase.
	 */
	private void protectBase() {
		if (!memoire.debutCombat) {
			if (memoire.protector()) {
				reload();
				fireTank();
				takeNouriture();
				feedBase(0.5);
				stockInBase();
				feedMe(0.1);
				placementDeffensif();
			}
		}
	}
	
	/**
	 * Fires only when a missile is already loaded. It prefers the nearest enemy rocket launcher in
	 * view, then the nearest one reported by allies within firing range.
	 */
	private void fireTank() {
		if (resultat != null) {
			return;
		}

		if (!isReloaded()) {
			return;
		}

		//vois un tank
		Percept bestPercept = null;
		// Team is compared against the literal "karibouh", which has the same value as
		// Const.myTeam.
		for (Percept p :listePercept) {
			if  (p.getType().equals("WarRocketLauncher") && !p.getTeam().equals("karibouh") ) {
				if (bestPercept == null) {
					bestPercept = p;
				} else if (p.getDistance() < bestPercept.getDistance()) {
					bestPercept = p;
				}
			}
		}

		if (bestPercept != null) {
			setAngleTurret(bestPercept.getAngle());
			resultat = "fire";
			return;
		}
		
		//ecoute un tank
		WarMessage bestMessage = null;
		int bestDistance = 1000;
		// Content follows sayWhatISee: [0] id, [1] angle from the sender, [2] distance from the
		// sender. m.getAngle() and m.getDistance() place the sender relative to this tank.
		for (WarMessage m :listeMessage) {
			if  (m.getMessage().equals("enemyTankHere")) {
				//renvoie la direction par rapport a a direction du messageur
				int angle = Integer.valueOf(m.getContent()[1]);
				int distance = Integer.valueOf(m.getContent()[2]);
				// The enemy's distance from this tank is rebuilt by adding two vectors. With the
				// sender at angle 0 and distance 30, and the enemy at angle 90 and distance 40
				// from the sender, the result is sqrt(30²+40²) = 50.
				int distanceRes = getDistancePolaire(angle, m.getAngle(), distance, m.getDistance());
				// Reports farther than 69 are dropped, even when they are the only ones.
				if (distanceRes > Const.distance_tire) {
					continue;
				}
				if (bestMessage == null) {
					bestMessage = m;
					bestDistance = distanceRes;
				} else if (distanceRes < bestDistance) {
					bestMessage = m;
					bestDistance = distanceRes;
				}
			}
		}
		if (bestMessage != null) {
			//renvoie la direction par rapport a a direction du messageur
			int angle = Integer.valueOf(bestMessage.getContent()[1]);
			
			int distance = Integer.valueOf(bestMessage.getContent()[2]);
			
			// The same example gives atan2(40, 30) ≈ 53 degrees, which becomes the turret angle.
			int direction = getDirectionPolaire(angle,bestMessage.getAngle(), distance, bestMessage.getDistance());
			setAngleTurret(direction);
			resultat = "fire";
			return;
		}
	}
	
	
	//Tire sur une base ennemie
	private void fireBase() {
		// Keeps firing at the unit stored in memoire while any percept with that id is still
		// visible. Otherwise it picks the visible enemy base with the most energy. If there is
		// none, it moves toward a reported base without firing.
		if (resultat != null) {
			return;
		}

		if (!isReloaded()) {
			return;
		}
		
		//continue de tirer sur la cible choisie si elle est encore visible
		if (memoire.idUnityImKilling != -1) {
			// The match is on id alone, so the stored target is followed whatever its type.
			for (Percept p :listePercept) {
				if  (p.getId() == memoire.idUnityImKilling) {
					setAngleTurret(p.getAngle());
					resultat = "fire";
					return;
				}
			}
			// The target is out of sight, so it is forgotten and a new one is picked below.
			memoire.idUnityImKilling =-1;
		}
		
		//vois une base
		Percept bestPercept = null;
		for (Percept p :listePercept) {
			//vois une base
			if  (p.getType().equals("WarBase") && !p.getTeam().equals("karibouh") ) {
				if (bestPercept == null) {
					bestPercept = p;
				} else if (p.getEnergy() > bestPercept.getEnergy()) {
					bestPercept = p;
				}
			}
		}

		if (bestPercept != null) {
			memoire.idUnityImKilling = bestPercept.getId();
			memoire.typeUnityElu = bestPercept.getType();
			setAngleTurret(bestPercept.getAngle());
			resultat = "fire";
			return;
		}
		
		//ecoute une base ennemie
		WarMessage bestMessage = null;
		// Picks the report from the nearest sender, not the one with the nearest base.
		for (WarMessage m :listeMessage) {
			if  (m.getMessage().equals("enemyBaseHere")) {
				if (bestMessage == null) {
					bestMessage = m;
				} else if (m.getDistance() < bestMessage.getDistance()) {
					bestMessage = m;
				}
			}
		}
		if (bestMessage != null) {
			// Content [0] is the base id, so the base is recognised by id once it comes into view.
			memoire.idUnityImKilling = Integer.valueOf(bestMessage.getContent()[0]);
			memoire.typeUnityElu = Const.typeWarBase;
			
			//renvoie la direction par rapport a a direction du messageur
			int angle = Integer.valueOf(bestMessage.getContent()[1]);
			int distance = Integer.valueOf(bestMessage.getContent()[2]);
			int direction = getDirectionPolaire(angle,bestMessage.getAngle(), distance, bestMessage.getDistance());
			
			// The hull is steered, not the turret, so the tank closes in and fires on a later tick
			// when the base is in its percepts.
			setHeading(direction);
			resultat = "move";
			return;
		}
	}
	
	
	//Tire sur un explorer ennemi
	private void fireExplorer() {
		if (resultat != null) {
			return;
		}

		if (!isReloaded()) {
			return;
		}

		//vois un explorer
		Percept bestPercept = null;
		for (Percept p :listePercept) {
			if  (p.getType().equals("WarExplorer") && !p.getTeam().equals("karibouh") ) {
				if (bestPercept == null) {
					bestPercept = p;
				} else if (p.getDistance() < bestPercept.getDistance()) {
					bestPercept = p;
				}
			}
		}

		if (bestPercept != null) {
			setAngleTurret(bestPercept.getAngle());
			resultat = "fire";
			return;
		}
		
		//ecoute un WarExplorer
		WarMessage bestMessage = null;
		int bestDistance = 1000;
		for (WarMessage m :listeMessage) {
			if  (m.getMessage().equals("enemyExplorerHere") && m.getSenderType().equals("WarBase")) {
				//renvoie la direction par rapport a a direction du messageur
				int angle = Integer.valueOf(m.getContent()[1]);
				int distance = Integer.valueOf(m.getContent()[2]);
				int distanceRes = getDistancePolaire(angle, m.getAngle(), distance, m.getDistance());
				if (distanceRes > Const.distance_tire) {
					continue;
				}
				if (bestMessage == null) {
					bestMessage = m;
					bestDistance = distanceRes;
				} else if (distanceRes < bestDistance) {
					bestMessage = m;
					bestDistance = distanceRes;
				}
			}
		}
		if (bestMessage != null) {
			//renvoie la direction par rapport a a direction du messageur
			int angle = Integer.valueOf(bestMessage.getContent()[1]);
			int distance = Integer.valueOf(bestMessage.getContent()[2]);
			int direction = getDirectionPolaire(angle,bestMessage.getAngle(), distance, bestMessage.getDistance());
			setAngleTurret(direction);
			resultat = "fire";
			return;
		}
	}
	
	
	/**
	 * Destructor order: reload, shoot a base, pick up food, eat below 80% (6400), dodge rockets
	 * within 30 units and within 90 degrees of the heading, then approach the enemy base.
	 */
	private void destructBase() {
		if (!memoire.debutCombat){
			if (memoire.destructor()){
				reload();
				fireBase();
				takeNouriture();
				feedMe(0.8);
				esquive(90, 30);
				placementOffensif();
			}
		}
	}
	
	/**
	 * Runs before the role routines, so while fleeing, food pickup takes priority. When no food is
	 * seen, resultat stays null and the later helpers still run.
	 */
	private void fuire() {
		if (resultat != null) {
			return;
		}
		
		// Enters flee mode at 8000/16 = 500 energy or less.
		if (getEnergy() <= (Const.MAX_HP_TANK/16)) {
			memoire.iWiggle = true;
		}
		
		// Leaves flee mode only above 4000. Between 500 and 4000 the previous mode is kept, so the
		// tank doesn't switch back and forth.
		if (getEnergy() > Const.MAX_HP_TANK/2) {
			memoire.iWiggle = false;
		}
		
		if (memoire.iWiggle) {
			takeNouriture();
		}
	}
	
	/**
	 * Helps own bases whose energy is at most ratioFeedUnity × 12000 (6000 with 0.5). It gives
	 * when one is within 5, heads for one it can see, and otherwise heads for the nearest base
	 * that has sent needHeal.
	 */
	private void feedBase(double ratioFeedUnity) {
		
		if (resultat != null) {
			return;
		}
		
		// Nothing to give, so the tick is left to later helpers.
		if (emptyBag()) {
			return;
		}

		
		//vois une base
		for (Percept p :listePercept) {
			// Only the first qualifying base within 5 is served.
			if  	(	p.getType().equals("WarBase") &&
						p.getTeam().equals(Const.myTeam) &&
						p.getDistance() <= 5 &&
						p.getEnergy() <= (Const.MAX_HP_BASE)*(ratioFeedUnity)) {
				setAgentToGive(p.getId());
				resultat = "give";
				return;
			}
		}
		
		Percept bestPercept = null;
		// Among the eligible bases farther away, it heads for the one with the most energy.
		for (Percept p :listePercept) {
			if  	(	p.getType().equals("WarBase") &&
						p.getTeam().equals(Const.myTeam) &&
						p.getEnergy() <= (Const.MAX_HP_BASE)*(ratioFeedUnity)) {
				if (bestPercept == null) {
					bestPercept = p;
				} else if (p.getEnergy() > bestPercept.getEnergy()) {
					bestPercept = p;
				}
			}
		}

		
		if (bestPercept != null) {
			setHeading(bestPercept.getAngle());
			resultat = "move";
			return;
		}
		//ENTENDRE BASE
		WarMessage bestMessage = null;
		// Only needHeal messages sent by a WarBase count, and the one from the nearest sender is
		// chosen.
		for (WarMessage m :listeMessage) {
			if (m.getSenderType().equals("WarBase")) {
		      if(m.getMessage().equals(Message.needHeal)) {
		    	  if (bestMessage == null) {
		    		  bestMessage = m;
		    	  } else if (m.getDistance()<bestMessage.getDistance()) {
		    		  bestMessage = m;
		    	  }
			}}
		}

		if (bestMessage != null) {
			setHeading(bestMessage.getAngle());
			resultat = "move";
			return;
		}
	}
	
	//A OPTI
	private void stockInBase() {
		//vois une base
		if (resultat != null) {
			// Same as feedBase without the energy limit, so a full-ish bag is dropped at any own
			// base.
			return;
		}
		
		if (emptyBag()) {
			return;
		}
		
		for (Percept p :listePercept) {
			if  	(	p.getType().equals("WarBase") &&
						p.getTeam().equals(Const.myTeam) &&
						p.getDistance() <= 5
				) {
				setAgentToGive(p.getId());
				resultat = "give";
				return;
			}
		}
		
		Percept bestPercept = null;
		for (Percept p :listePercept) {
			if  	(	p.getType().equals("WarBase") &&
						p.getTeam().equals(Const.myTeam)
						) {
				if (bestPercept == null) {
					bestPercept = p;
				} else if (p.getEnergy() > bestPercept.getEnergy()) {
					bestPercept = p;
				}
			}
		}

		
		if (bestPercept != null) {
			setHeading(bestPercept.getAngle());
			resultat = "move";
			return;
		}
		
		// Last fallback: it heads for the first base that answered "where:here", not the nearest.
		for (WarMessage m :listeMessage) {
			if  	(m.getSenderType().equals("WarBase") &&
					 m.getMessage().equals("where:here")){
				setHeading(m.getAngle());
				resultat = "move";
				return;
			}
		}
	}
	
	/**
	 * The role is fixed on the first tick from the agent ID: even IDs protect, odd IDs destroy.
	 */
	private void firstTik() {
		if (memoire.firstTik) {
			memoire.firstTik = false;
			if (getID()%2 == 0){
				memoire.tankProtector = true;
			}
			else {
				memoire.tankProtector = false;
			}
		}
	}
	
	/**
	 * Keeps the tank near its own base. It always sets resultat, so helpers after it never act in
	 * the same tick.
	 */
	private void placementDeffensif() {
		if (resultat != null) {
			return;
		}
		// When blocked, the tank switches between the +89 and -89 offsets, so it circles the other
		// way.
		if (isBlocked()) {
			memoire.changeAngleToPlacement();
		}
		//allez autour de la base
		for (Percept p :listePercept) {
			// (heading − angle + 540) % 360 − 180 is the signed angle difference in [−180, 180).
			// For a heading of 350 and an angle of 10, it gives −20, whose absolute value is below
			// 30. The tank then waits instead of pushing into a friendly rocket launcher directly
			// ahead.
			if ((
					p.getType().equals("WarRocketLauncher") &&
					p.getTeam().equals(Const.myTeam)) &&
					p.getDistance()<=Const.taille_tank &&
					Math.abs((getHeading()-p.getAngle()+540)%360-180) < 30) {
				resultat = "idle";return;
						}
		}
		
		// Only the first own base in the percept list is used.
		for (Percept p :listePercept) {
			if (p.getType().equals("WarBase") &&
				p.getTeam().equals(Const.myTeam)) {
					// Closer than 29, the tank moves straight away. Otherwise it moves at 89
					// degrees to the base's bearing, which makes it circle around the base.
					if (p.getDistance()<29) {
						setHeading(p.getAngle()+180);
						resultat = "move";
						return;
					}
					setHeading(p.getAngle()+memoire.angleToPlacement);
					resultat = "move";
					return;
			}
		}
		
		// No base in view: it heads toward a base that answered "where:here", but only while
		// farther than 30.
		for (WarMessage m :listeMessage) {
			if (
					m.getMessage().equals("where:here") &&
					m.getSenderType().equals("WarBase") &&
					m.getDistance()>Const.distance_perceptTank){
				setHeading(m.getAngle());
				resultat = "move";
				return;
			}
		}
		
		resultat = "move";
		return;
	}
	
	/**
	 * Same circling as placementDeffensif, but around an enemy base. It has no fallback, so with
	 * no enemy base in view, resultat stays null.
	 */
	private void placementOffensif() {
		if (resultat != null) {
			return;
		}
		if (isBlocked()) {
			memoire.changeAngleToPlacement();
		}
		
		for (Percept p :listePercept) {
			if (p.getType().equals("WarBase") &&
				!p.getTeam().equals(Const.myTeam)) {
					if (p.getDistance()<29) {
						setHeading(p.getAngle()+180);
						resultat = "move";
						return;
					}
					setHeading(p.getAngle()+memoire.angleToPlacement);
					resultat = "move";
					return;
			}
		}
	}
	
	//fais layer si il y a de la nouriture
	private void takeNouriture() {
		// Skips when the bag is full, because take would not help.
		if (resultat != null) {
			return;
		}
		if (fullBag()) {
			return;
		}
		//si il voit de la nouriture allez tiens
		Percept bestPercept = null;
		for (Percept p :listePercept) {	
			if  	(p.getType().equals(Const.typeWarFood)) {
				// Any food closer than 5 is taken at once, even when other food is nearer.
				// Otherwise it heads for the nearest food.
				if (p.getDistance()<5) {
					resultat = "take";
					return;
				} else if (bestPercept == null) {
					bestPercept = p;
				} else if (p.getDistance() < bestPercept.getDistance()) {
					bestPercept = p;
				}
			}
		}
		
		if (bestPercept != null) {
			setHeading(bestPercept.getAngle());
		resultat = "move";
		return;
		}
	
	}
	
	
	/**
	 * Broadcasts each enemy rocket launcher and base in view to the rocket launchers, once per
	 * percept every tick. Enemy explorers are not reported.
	 */
	private void sayWhatISee() {
		for (Percept p :listePercept) {	
			if  	(!p.getType().equals(Const.typeWarFood)) {
					if (!p.getTeam().equals("karibouh") && p.getType().equals("WarRocketLauncher")) {
						// The sender's relative angle and distance go in the message, so a
						// receiver can locate the target with getDirectionPolaire and
						// getDistancePolaire.
						String[] content = {String.valueOf(p.getId()), String.valueOf(p.getAngle()), String.valueOf(p.getDistance())};
						broadcastMessage("WarRocketLauncher", "enemyTankHere", content);
					}
					else if (!p.getTeam().equals("karibouh") && p.getType().equals("WarExplorer")){
						
					}
					else if (!p.getTeam().equals("karibouh") && p.getType().equals("WarBase")) {
						String[] content = {String.valueOf(p.getId()), String.valueOf(p.getAngle()), String.valueOf(p.getDistance())};
						broadcastMessage("WarRocketLauncher", "enemyBaseHere", content);
					}
		}
		}
	}
	
	/**
	 * With 0.6, it calls for explorers at 4800 energy or less, on every tick until healed.
	 */
	private void sayNeedHeal(double ratio ) {
		if (getEnergy() <= Const.MAX_HP_TANK*ratio) {
			broadcastMessage("WarExplorer", "needHeal", null);
		}
	}
	
	
	/**
	 * Answers position and stock requests and sets memoire flags. Bag space is offered only while
	 * the bag is not full.
	 */
	private  void repondreMessages() {
		for (WarMessage m :listeMessage) {
			if  	(m.getMessage().equals(Message.where)) {
				reply(m, Message.where$here, null);
			}
			else if (m.getMessage().equals(Message.stock)) {
				if (!fullBag()) {
					reply(m, Message.stock$yes, null);
				}
			}
			else if (m.getMessage().equals(Message.enemyBaseHere)) {
				memoire.enemyBaseIsFound = true;
			}
			else if (m.getMessage().equals(Message.goFight)) {
				memoire.goFight = true;
			}
			else if (m.getMessage().equals(Message.comptezVous)) {
				reply(m, Message.comptezVous$moi, null);
			}
		}
	}
	
	
	/**
	 * Eats only at or below ratio × 8000. The second test, energy ≤ 7800, keeps one 200-energy
	 * meal from going past the maximum.
	 */
	private void feedMe(double ratio) {
		if (resultat != null) {
			return;
		}
		
		if (emptyBag()) {
			return;
		}
		
		// With 0.1, this means 800 energy or less. destructBase uses 0.8, so that role eats at
		// 6400.
		if (getEnergy() <= Const.MAX_HP_TANK*(ratio) && getEnergy()<=Const.MAX_HP_TANK-Const.ONE_EAT_HP) {
			resultat = "eat";
			return;
		}
	}
	
	
	
	/**
	 * Adds the vector to the sender and the sender's vector to the contact, then returns the
	 * bearing of the sum in degrees.
	 */
	private int getDirectionPolaire(int angleContact, int angleMoi, int distanceContact, int distanceMoi) {

		// Je converti mes valeurs polaire en valeur cartesiannes
		// Je crée un vecteur de moi a la base (vecteurMoi)
		double x = distanceMoi*Math.cos(Math.toRadians(angleMoi));
		double y = distanceMoi*Math.sin(Math.toRadians(angleMoi));
		//Je crée un vecteur de moi a contacte (vecteurContacte)
		double x2 = distanceContact*Math.cos(Math.toRadians(angleContact));
		double y2 = distanceContact*Math.sin(Math.toRadians(angleContact));
		//Je fais l'addition du vecteur(contacte-moibby) et vecteur(ma base)
		double x3 = x2 + x;//Abscisse
		double y3 = y2 + y;//Ordone
		//je cherche l'angle de vecteur Contacte-bby
		double resAngle = Math.toDegrees(Math.atan2(y3, x3));

		// atan2 returns values in (−180, 180], so negative angles are shifted into [0, 360).
		if (resAngle<0) {
			resAngle+=360;
		}
		return (int)(resAngle);
	}
	
	/**
	 * Uses the same vector sum as getDirectionPolaire, but returns its length, cut down to an int.
	 */
	private int getDistancePolaire(int angleContact, int angleMoi, int distanceContact, int distanceMoi) {

		// Je converti mes valeurs polaire en valeur cartesiannes
		// Je crée un vecteur de moi a la base (vecteurMoi)
		double x = distanceMoi*Math.cos(Math.toRadians(angleMoi));
		double y = distanceMoi*Math.sin(Math.toRadians(angleMoi));
		//Je crée un vecteur de moi a contacte (vecteurContacte)
		double x2 = distanceContact*Math.cos(Math.toRadians(angleContact));
		double y2 = distanceContact*Math.sin(Math.toRadians(angleContact));
		//Je fais l'addition du vecteur(contacte-moibby) et vecteur(ma base)
		double x3 = x2 + x;//Abscisse
		double y3 = y2 + y;//Ordone
		//je cherche la distance
		double resDistance = Math.sqrt(Math.pow(x3, 2) + Math.pow(y3, 2));
		return (int)(resDistance);
	}


	
	/**
	 * Reloads only when nothing else has been chosen, the weapon is empty and idle, and at least
	 * 200 energy is left for one missile.
	 */
	private void reload() {
		if (		resultat == null &&
					!isReloaded() &&
					!isReloading() && 
					getEnergy() >= Const.cout_missile ) {
			resultat = "reload";
		}
	}
	
	/**
	 * Runs last and doesn't touch resultat. It keeps drawing random headings while isBlocked() is
	 * true, which changes only the direction of the chosen action.
	 */
	private void deblock() {
		while (isBlocked()) {
			 setRandomHeading();
		}
	}
	
	/**
	 * Warns the bases once, at 500 energy or less, using a flag in memoire so the message is not
	 * repeated.
	 */
	private void sayIWillDie() {
		if 	( (getEnergy() <= Const.MAX_HP_TANK/16)) {
			if 	(!memoire.ditQueJallaisMourrir) {
					memoire.ditQueJallaisMourrir = true;
					broadcastMessage("WarBase", Message.iWillDie, null);
					System.out.println("Je sui sun tank mourant");
					
			}
		}
	}
	
	/**
	 * Reacts to an enemy rocket within distance units whose bearing is within angle degrees of
	 * this tank's heading.
	 */
	private void esquive(int angle, int distance) {
		if (resultat != null) {
			return;
		}
		
		for (Percept p :listePercept) {
			if (p.getType().equals("WarRocket") &&
					!p.getTeam().equals(Const.myTeam)    &&
					p.getDistance() <= distance          &&
					Math.abs((p.getAngle()-getHeading()+540)%360-180) < angle ) {
				 // Steers about 89 degrees off the rocket's own heading to step sideways out of
				 // its path.
				 setHeading(p.getHeading()+memoire.angleToPlacement); 
				 resultat = "move";
				 return;
			} 
		}
	}
}
