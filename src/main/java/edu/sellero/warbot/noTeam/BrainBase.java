package edu.sellero.warbot.noTeam;

import edu.sellero.warbot.WarBrain;
import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
    Class that implements the base. It is in charge of coordinating the attack and creating the army.
 */
public class BrainBase extends WarBrain{

	String task;
	List<Percept> listeP;
	List<WarMessage> listeM;
	int tour, nbR = 1, nbE = 0, nbRkill = 0, nbEkill = 0, nbBase = 0;
	static boolean anticipation, spy = true, newRound = true;
	double distanceBaseEnnemi, angleBaseEnnemi;
	boolean detecte;
	int kamikaseId;
	ArrayList<Integer> nbRocket;
	boolean isProtector;
	
	/**
		Constructor
	 */
	public BrainBase() {
		// newRound is static, so counters reset only when the previous base set it; initTroups
		// sets it again on tick 1 and 4.
		if(newRound){
			nbE = 0; nbR = 1; nbEkill = 0; nbRkill = 0;nbBase = 0;}
		task = "stand";
		tour = 0;
		distanceBaseEnnemi = -1; angleBaseEnnemi = -1;
		detecte = false;
		kamikaseId = -1;
		anticipation = false;
		nbRocket = new ArrayList<Integer>();
		isProtector = false;
		// Counts bases built in this round; it is not reset unless newRound is true.
		nbBase++;
	}

	/**
		Function call for each action
	 */
	public String action() {
		listeP = getPercepts();
		listeM = getMessage();

		for(WarMessage m : listeM){
			if(m.getMessage().equals("baseEnnemi")){
				setBaseEnnemi(m);
				broadcastMessage("WarExplorer","findFood", null);
			}
			else if(m.getMessage().equals("death")){
				if(m.getSenderType().equals("WarRocketLauncher")){
					nbR-=2;}
				else{
					nbE-=2;}
			}
			else if(m.getMessage().equals("remplacement")){
				isProtector = false;
			}
			else if(m.getMessage().equals("yes")){
				// The reply carries the count before this sender is added, so each unit gets a
				// distinct number used later to spread headings.
				String[] s = new String[1]; s[0] = Integer.toString(nbE+nbR);
				if(m.getSenderType().equals("WarRocketLauncher")){
					// Counters move in steps of two, matching the division by two in the rotate
					// step and the "death" decrements.
					nbR+=2;}
				else{
					nbE+=2;}
				reply(m,"number",s);
			}
			else if(m.getMessage().equals("EnnemiDeath")){
				broadcastMessage("WarRocketLauncher", "findEnnemi", null);
			}
			else if(m.getMessage().equals("new_spy")){ //New Exploreur
				spy = false;
			}
			// Every message, whatever its kind, gets a "here" reply so rocket launchers learn the
			// base angle and distance.
			reply(m, "here", null);
		}

		initTroups();

		if(getEnergy() < 6000)
			broadcastMessage("WarExplorer", "urgence", null);
		else
			broadcastMessage("WarExplorer", "noUrgence", null);

		if(angleBaseEnnemi != -1){ //if the enemy base is known
			String[] s = new String[2]; 
			s[0] = Double.toString(angleBaseEnnemi);
			s[1] = Double.toString(distanceBaseEnnemi);
			broadcastMessage("WarRocketLauncher", "attack", s); //Spotted ennemies so we warn the rocketLaunchers
		}

		// spy is static and shared by all bases; once any explorer reports "new_spy", every base
		// tries to send or build a replacement.
		if(!spy){
			Percept s = null;
			for(Percept p : listeP){
				if(p.getType().equals("WarExplorer")	&& p.getTeam().equals(getTeam())){
					s = p;
					break;
				}
			}
			if(s!= null ){
				String[] ss = new String[2]; 
				ss[0] = Double.toString(angleBaseEnnemi);
				ss[1] = Double.toString(distanceBaseEnnemi);
				// Angle and distance may still be -1 here if the enemy base was never reported.
				sendMessage(s.getId(), "findEnnemiHere", ss);
				spy = true;
			}
			else
			if(getEnergy()>=4000){
				setNextAgentCreate("Explorer");
				return "create";
			}
		}
		
		String actionName = "idle";
		try {
			// The task string names a public no-argument method of this class; an unknown name
			// throws, is printed, and leaves the action as "idle".
			Method m = this.getClass().getMethod(task);
			if (m != null)
				actionName = (String) m.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Troop building only starts when no task action was chosen; explorers are kept at least
		// two below rocket launchers.
		if(actionName.equals("idle") && getEnergy()>= 10800){
			if(nbE<nbR-2){
				nbE++;
				setNextAgentCreate("Explorer");
				return "create";
			}
			else{
				nbR++;
				setNextAgentCreate("RocketLauncher");
				return "create";
			}
		}
		else if(actionName.equals("idle") && !emptyBag()){
			actionName = "eat";
		}
		return actionName;

	}

	/**
		Base task is spotted or not ennemies around
	 */
	public String stand(){
		boolean rocketEnnemy = false;

		if(!detecte){
			for(Percept p: listeP){
				if(!p.getTeam().equals(getTeam())){
					if(p.getType().equals("WarRocketLauncher")	&&
						p.getDistance()<= 32) {
						detecte = true;
						rocketEnnemy = true;
						continue;
					}
					if(p.getType().equals("WarExplorer")	&& 
						p.getDistance()<=52){ //estimate of the range of the base
						detecte = true;
					}
				}
			}
		}

		if(detecte){
			task = "defensive";	
			// 3300 keeps a margin above the 3000 spent on a new rocket launcher.
			if(rocketEnnemy && getEnergy()>=(3000*1.1)){
				setNextAgentCreate("RocketLauncher");
				return "create";
			}
		}
		return "idle";
	}
	
	/**
		Uses the rockets to defend the base
	 */
	public String defensive(){
		boolean isRocket = false, isEnnemi = false;
		for(Percept p : listeP){


			// Only the first healthy allied launcher seen gets "protect"; isProtector stays true
			// until a "remplacement" message, a rebuild or the all-clear.
			if(p.getType().equals("WarRocketLauncher") && p.getTeam().equals(getTeam()) && p.getEnergy()> 1000){
				if(!isProtector){
					sendMessage(p.getId(), "protect", null);
					isProtector = true;
				} 
				isRocket = true;
			}
			else{
				if(p.getType().equals("WarRocketLauncher") && !p.getTeam().equals(getTeam()) && p.getDistance() < 40){
					isEnnemi = true;
				}
			}
		}
			
		if(!isEnnemi){
			broadcastMessage("WarRocketLauncher", "findEnnemi", null);
			task = "stand";
			detecte = false; isProtector = false;
		}
		else{
			if(!isRocket && getEnergy()>3000){ //Create a new rocket launcher
				isProtector = false;
				nbR++;
				setNextAgentCreate("RocketLauncher");
				return "create";
			}
		}
		return "idle";
	}

	/**
		The base prepares the rocketLaunchers and explorers.
	 */
	public void initTroups(){
		if(tour<5){
			if(tour ==1){
				broadcastMessage("WarRocketLauncher", "ready?", null);
				broadcastMessage("WarExplorer", "ready?", null);
				newRound = true;
			}
			if(tour ==4){
				// Integer division: with nbE+nbR = 7 the divisor is 3 and each unit turns by 120
				// times its number; a total below 2 makes the divisor zero and throws.
				String[] s = new String[1]; s[0] = Integer.toString(360/((nbE+nbR)/2));
				broadcastMessage("WarRocketLauncher", "rotate", s);
				broadcastMessage("WarExplorer", "rotate", s);
				newRound = true;
			}
			tour++;
		}
	}

	/**
		The base anticipates the enemy movements in order to protect itself.
	 */
	public void defenseAnticipative(){
		for(Percept ally : listeP){
			if(ally.getTeam().equals(getTeam()) && ally.getType().equals("WarRocketLauncher")){

				double aAE=-1000;
				Percept cible = null;

				for(Percept ennemy : listeP){
					if(!ennemy.getTeam().equals(getTeam())){

						// Tries flight times 1 to 19; a hit counts when the enemy's predicted
						// distance from the ally is within 9 of 3 units per tick.
						for(int i=1; i<20; i++){ // Time of shot
						 	
						 	double aEB = Math.toRadians(ennemy.getAngle());
						 	double xEB = (ennemy.getDistance())*Math.cos(aEB);
						 	double yEB = (ennemy.getDistance())*Math.sin(aEB);

						 	if(anticipation){
							 	double speed =0;
							 	if(ennemy.getType().equals("WarExplorer")){
						 			speed = 1.2;
							 	}
							 	else{
						 			speed = 0.8;
							 	}
							 	
						 		aEB = Math.toRadians(ennemy.getHeading()); // direction of the enemy movement
						 		
							 	double x = (i)*speed*Math.cos(aEB);
								double y = (i)*speed*Math.sin(aEB);

								xEB += x;
								yEB += y;
							}

						 	double aAB = Math.toRadians(ally.getAngle());
						 	double xAB = ally.getDistance()*Math.cos(aAB);
						 	double yAB = ally.getDistance()*Math.sin(aAB);

						 	double xAE = xEB - xAB;
						 	double yAE = yEB - yAB;

						 	double dAE = Math.sqrt(xAE*xAE+yAE*yAE);

						 	if(dAE<=(i) * 3.0 + 9.0
						 	&& dAE>=(i) * 3.0 - 9.0){ // The Rocket can reach it at the same time.

						 		double angle =180;
								if(xAE+dAE!=0){
									// Half-angle form of atan2: 2*atan(y/(r+x)) gives the
									// direction in degrees, with x = -r (pointing straight back)
									// handled as 180.
									angle = Math.toDegrees(2*Math.atan(yAE/(xAE+dAE)));//Angle for the target, it can shoot					
								}

								if(cible != null){
									if(cible.getEnergy()> ennemy.getEnergy()){// I shot at the weakest
										cible = ennemy;
									}
								}
								else{
									cible = ennemy;
								}
								if(cible == ennemy) aAE = angle;
						 	}
					 	}
					 }
				}
				if(cible!=null){
					// aAE is the angle of the chosen weakest target's last matching flight time.
					String[] s = new String[1]; s[0] = Double.toString(aAE);
					sendMessage(ally.getId(), "shoot", s);
				}
			}
		}
	}

	/**
		Set the characteristics of the enemy base for the explorer and rocketLaunchers.
	 */
	public void setBaseEnnemi(WarMessage m){
		double aAB = Math.toRadians(Double.parseDouble(m.getContent()[0]));
		double xAB = (Double.parseDouble(m.getContent()[1]))*Math.cos(aAB);
		double yAB = (Double.parseDouble(m.getContent()[1]))*Math.sin(aAB);

		double aMA = Math.toRadians(m.getAngle());
		double xMA = (m.getDistance())*Math.cos(aMA);
		double yMA = (m.getDistance())*Math.sin(aMA);

		// The reported offset is relative to the sender, so adding the sender's own position gives
		// the enemy base relative to this base.
		double xBM = xAB + xMA;
		double yBM = yAB + yMA;

		distanceBaseEnnemi = Math.sqrt(xBM*xBM+yBM*yBM);
		if(xBM+distanceBaseEnnemi!=0){
			angleBaseEnnemi =Math.toDegrees( 2*Math.atan(yBM/(xBM+distanceBaseEnnemi)));
		}
		else{
			angleBaseEnnemi = 180;
		}
	}
	
	
}
