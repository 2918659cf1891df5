/*
 * Rerolls a random heading until no longer blocked, then requests a move every turn.
 */
package edu.sellero.warbot.victime0;

import edu.sellero.warbot.WarBrain;

public class BrainRocketLauncher extends WarBrain{

	public BrainRocketLauncher() {}

	@Override
	public String action() {
		while(isBlocked()){
			this.setRandomHeading();
		}
		return "move";
	}
	
}
