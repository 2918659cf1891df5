/*
 * Runs an explorer that hunts for the enemy base, gathers food and brings it home, steered by the
 * base's messages. Each action reads percepts and messages, reacts to the base's commands, and
 * then calls the public no-argument method whose name is stored in task through reflection. The
 * tasks hand over to one another: findEnnemi becomes spy once an enemy base is seen, and spy goes
 * back to findEnnemi when that base is lost. findFood becomes goBase when the bag fills or the
 * base is low, and goBase goes back to findFood once the bag is empty.
 */
package edu.sellero.warbot.noTeam;

import edu.sellero.warbot.WarBrain;
import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.lang.reflect.Method;
import java.util.List;

/**
	Class that implements the behavior of the explorers. It is in charge of getting food and finding enemies.
 */
public class BrainExplorer extends WarBrain{

	String task;
	List<Percept> listeP;
	List<WarMessage> listeM;
	int num, angleBase;
	boolean urgence;
	double distanceCible, angleCible;

	/**
	 * spy holds the id of the enemy base being watched and stays -1 until findEnnemi sees one.
	 */
	int rotationVariation = 90, spy = -1;
	static int nb = 0;

	/**
		Constructor
	 */
	public BrainExplorer() {
		task = "findEnnemi";
		num = 0;
		angleBase =-1;
		urgence = false;
	}

	/**
		Function call for each action
	 */
	public String action() {
		listeP = getPercepts();
		listeM = getMessage();
		
		for(WarMessage m: listeM){
			if(m.getMessage().equals("ready?")){
				reply(m, "yes", null);
			}
			else if(m.getMessage().equals("number")){
				num = Integer.parseInt(m.getContent()[0]);
			}
			else if(m.getMessage().equals("rotate")){
				// num is the count the base sent in its "number" reply, so each agent gets a
				// different multiple of the base's step angle; a step of 60 and num 3 give heading
				// 180.
				setHeading(Integer.parseInt(m.getContent()[0])*num);
			}
			else if(m.getMessage().equals("findFood")){
				// An explorer that is spying keeps its task when the base broadcasts findFood.
				if(!task.equals("spy"))
					task = m.getMessage();
			}
			else if(m.getMessage().equals("urgence")){
				urgence = true;
			}
			else if(m.getMessage().equals("noUrgence")){
				urgence = false;
			}
			else if(m.getMessage().equals("findEnnemiHere")){
				task = "findEnnemi";

				// Adds the target's vector from the content (angle, distance) to the message's own
				// angle and distance to place the target relative to this explorer.
				double aAB = Math.toRadians(Double.parseDouble(m.getContent()[0]));
				double xAB = (Double.parseDouble(m.getContent()[1]))*Math.cos(aAB);
				double yAB = (Double.parseDouble(m.getContent()[1]))*Math.sin(aAB);

				double aMA = Math.toRadians(m.getAngle());
				double xMA = (m.getDistance())*Math.cos(aMA);
				double yMA = (m.getDistance())*Math.sin(aMA);

				double xBM = xAB + xMA;
				double yBM = yAB + yMA;

				distanceCible = Math.sqrt(xBM*xBM+yBM*yBM);

				if(xBM+distanceCible!=0){
					// 2*atan(y/(x+r)) gives the same angle as atan2; it needs the guard below,
					// where x=-3, y=0 makes r=3 and x+r=0, so the angle is 180.
					angleCible =Math.toDegrees( 2*Math.atan(yBM/(xBM+distanceCible)));
				}
				else{
					angleCible = 180;
				}

				setHeading(angleCible);
			}
		}

		if(isBlocked()) {
			// The sign of rotationVariation flips when the explorer is blocked, and otherwise on
			// about one tick in twenty, when the random draw lands in [0.05, 0.1).
			rotationVariation *= -1;
		}
		else if ((int)(Math.random()*20) == 1)
			rotationVariation *= -1;

		//Life under 650 calls for help.
		if(getEnergy() <650){ 
			broadcastMessage("WarBase", "death", null);
			// A spy also sends new_spy, which leads the base to send the enemy position to another
			// explorer it can see.
			if(task.equals("spy"))
				broadcastMessage("WarBase", "new_spy", null);
		}

		// The explorer heads home when its bag is full, or when the base has signalled urgence and
		// the bag is not empty, but not while it is searching or spying.
		if( (fullBag() || (urgence &&!emptyBag()))  && !task.equals("findEnnemi") && !task.equals("spy")){
			broadcastMessage("WarBase","where", null);
			task = "goBase";
		}

		String actionName = "idle";
		try {
			// task must name a public method with no parameters; if it doesn't, the exception is
			// printed and the action stays "idle".
			Method m = this.getClass().getMethod(task);
			if (m != null)
				actionName = (String) m.invoke(this);
		} 
			catch (Exception e) {
			e.printStackTrace();
		}

		while (isBlocked())
			setRandomHeading();

		return actionName;
	}

	/**
		Find the enemy rotating and calls the base if found.
	 */
	public String findEnnemi(){
		for(Percept p: listeP){

			if(p.getType().equals("WarBase")	&& !p.getTeam().equals(getTeam())){
				String[] s = new String[2]; s[0] = Integer.toString(p.getAngle()); s[1] = Integer.toString(p.getDistance());
				broadcastMessage("WarBase", "baseEnnemi", s);
				spy = p.getId();
				task = "spy";
				break;
			}
		}
		// Food within 5 is still taken on the tick the enemy base is spotted.
		if(!fullBag()){
			for(Percept p: listeP){
				if(p.getType().equals("WarFood")&&
					p.getDistance()<5){
					return "take";
				}
			}
		}

		while (isBlocked()) {
			setHeading(getHeading()+80);
		}

		return "move";
	
	}

	/**
		Goes to the base and to give the food.
	 */
	public String goBase(){

		if(emptyBag()){
			// Once the bag is empty the task switches here, but this tick still ends in "move" or
			// "give".
			task="findFood";
		}
		broadcastMessage("WarBase","where",null);
		for(WarMessage m : listeM){
			if(m.getSenderType().equals("WarBase")){
				// The base answers every message with "here", so the angle of its latest reply
				// points the way home; it stays -1 until one arrives.
				angleBase = m.getAngle();
			}
		}
		setHeading(angleBase);

		for(Percept p: listeP){

			if(p.getType().equals("WarBase")	&& p.getTeam().equals(getTeam())){
				if(p.getDistance()<5){
					setAgentToGive(p.getId());
					return "give";
				}
				else{
					setHeading(p.getAngle());
				}
			}
		}

		return "move";
	}

	/**
		Search for the food or goes to the base.
	 */
	public String findFood() {
		while (isBlocked()) {
			setRandomHeading();
		}

		Percept nearest = null;
		Percept base = null;

		for(Percept p: listeP){
			if(p.getType().equals("WarFood") ){ //Search nearest food

				// Because && binds tighter than ||, this keeps the first food seen and then
				// replaces it with any food that is closer.
				if(nearest!= null && nearest.getDistance()>p.getDistance() || nearest==null){
					nearest = p;
				}
			}
			else if(p.getType().equals("WarBase")	&& p.getTeam().equals(getTeam())){
				base =p;
			}
		}

		if(nearest!=null){
			if(nearest.getDistance()<=5){
				return "take";
			}
			else{
				setHeading(nearest.getAngle());
				return "move";
			}
		}
		else if(base!=null && !emptyBag()){
			task="goBase";
			return "move";
		}
		else{
			return "move";
		}
	}
	
	/**
		Look at the enemy from the maximum distance and warn the base.
	 */
	public String spy(){
		Percept one = null;
		for(Percept p : listeP){
			if(p.getId()== spy){
				one = p;
			}
		}

		if(one== null){
			// Losing sight of the watched base sends EnnemiDeath, after which the base tells its
			// rocket launchers to search again.
			broadcastMessage("WarBase","EnnemiDeath",null);
			task = "findEnnemi";
		}
		else{
			if(one.getDistance()>1.2){
				setHeading(one.getAngle());
				return "move";
			}
			else{
				// Within 1.2 of the enemy base the explorer stays idle and repeats its position to
				// the base on every tick.
				String[] s = new String[2]; s[0] = Integer.toString(one.getAngle()); s[1] = Integer.toString(one.getDistance());
				broadcastMessage("WarBase", "baseEnnemi", s);
			}
		}
		return "idle";
	}
}
