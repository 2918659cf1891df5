/*
 * Holds one brain's state between ticks. BrainRocketLauncher reads and writes the package-private
 * fields directly, and a fresh instance starts in the opening phase. It also keeps a queue of unit
 * names to create: setFirstAgentToCreate appends names in an order set by a flag, and
 * getFirstAgentToCreate takes them from the front.
 */
package edu.sellero.warbot.karibouh;

import java.util.ArrayList;

public class Memoire {

	boolean firstTik = true;
	boolean enemyBaseIsFound = false;
	
	String res;
	
	/**
	 * Offset added to a bearing so a tank circles a base. Flipping the sign switches between 89
	 * and −89.
	 */
	int angleToPlacement = 89;
	
	public void changeAngleToPlacement() {
		angleToPlacement = -angleToPlacement;
	}
	
	int nbTank = 0;
	int nbExplorer = 0;
	int nbBase = 0;
	
	double nbTikBeforFight = 1000;
	
	ArrayList<String> listeAgentToCreate ;

	/**
	 * Removes and returns the front name, or null when the queue is empty.
	 */
	public String getFirstAgentToCreate() {
		if (listeAgentToCreate.size() != 0) {
			return listeAgentToCreate.remove(0);
		}
		return null;
	}
	

	/**
	 * Appends to the queue without clearing it. For example, (2, 1, true) adds RocketLauncher,
	 * Explorer, Explorer.
	 */
	public void setFirstAgentToCreate(int exlorer, int tank, boolean firstTank) {
		if (firstTank) {
			//d'abord les tank
			for (int i =0; i<tank; i++) {
				listeAgentToCreate.add(Const.createTank);
			}
			for (int i =0; i<exlorer; i++) {
				listeAgentToCreate.add(Const.createExplorer);
			}
		}
		else {
			//d'abord les explorer
			for (int i =0; i<exlorer; i++) {
				listeAgentToCreate.add(Const.createExplorer);
			}
			for (int i =0; i<tank; i++) {
				listeAgentToCreate.add(Const.createTank);
			}
		}
	}

	/**
	 * Set on the first tick. protector() and destructor() are exact opposites, so each tank has
	 * one role.
	 */
	boolean tankProtector = false;
	
	boolean dejaVuBase = false;
	boolean goFight = false;
	//en fuite : ne fait que ramasser de la nourriture
	boolean iWiggle = false;
	
	/**
	 * True during the opening phase. The brain sets it to false once an enemy base is known and
	 * goFight has been received.
	 */
	boolean debutCombat = true;
	
	/**
	 * Id of the unit being fired at, or −1 when no target is stored.
	 */
	int idUnityImKilling = -1;
	String typeUnityElu = null;
	
	public boolean protector() {
		return tankProtector;
	}
	public boolean destructor() {
		return !tankProtector;
	}
	
	
	boolean imSeeker = false;
	boolean imStayer = false;
	
	boolean iAmGiving = false;
	
	boolean ditQueJallaisMourrir = false;
	
	public Memoire() {
		res = new String();
		listeAgentToCreate = new ArrayList<String>() ;
	}
}
