/*
 * Wanders each turn by picking random headings while blocked, then returning the move action.
 */
package edu.sellero.warbot.victime0;

import edu.sellero.warbot.WarBrain;

public class BrainExplorer extends WarBrain{

	public BrainExplorer() {}

	@Override
	public String action() {				
		while(isBlocked()){
			this.setRandomHeading();
		}
		
		return "move";
	}

}
