/*
 * Runs a rocket launcher that searches for the enemy base, attacks it, guards its own base and
 * feeds itself when low. Each action first handles the base's messages, which can switch task or
 * set a target. It then eats or raises an alarm according to energy, orders a reload when the
 * weapon is empty, and finally calls the method named by task through reflection. The base's
 * "here" reply to every message keeps angleBase and distanceBase current for protect and defense.
 * attack messages keep refreshing the target used by attackCible.
 */
package edu.sellero.warbot.noTeam;

import edu.sellero.warbot.WarBrain;
import edu.sellero.warbot.message.WarMessage;
import edu.sellero.warbot.percepts.Percept;

import java.lang.reflect.Method;
import java.util.List;

public class BrainRocketLauncher extends WarBrain{

	String task;
	List<Percept> listeP;
	List<WarMessage> listeM;
	int num;
	double distanceCible, angleCible, angleBase, distanceBase;
	int rotationVariation = 90;
	boolean fixedAttack;
	/**
	 * Counts actions since the last shot or reload order, and attackCible reads it.
	 */
	int countTicToReload;
	int spy = -1;
	static int nb = 1;

	/**
		Constructor
	 */
	public BrainRocketLauncher() {
		task = "findEnnemi";
		num = 0;
		distanceCible = -1;
		angleCible = -1;
		// These values hold until the base's first "here" reply arrives.
		angleBase = 1000; distanceBase=1000;
		rotationVariation = 90;
		fixedAttack=false;
		countTicToReload = 0;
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
				setHeading(Integer.parseInt(m.getContent()[0])*num);
			}
			else if(m.getMessage().equals("here")){
				angleBase = m.getAngle(); distanceBase =m.getDistance();
			}
			else if(m.getMessage().equals("findEnnemi")){
				// Launchers that are feeding or spying ignore a general call to search.
				if(!task.equals("urgence") && !task.equals("spy"))
					task = "findEnnemi";
			}
			else if(m.getMessage().equals("attack")){
				// The base broadcasts attack on every tick once it knows the enemy base, so the
				// target is worked out again each tick unless the launcher is protecting, feeding
				// or spying.
				if(!task.equals("protect") && !task.equals("urgence") && !task.equals("spy")){
					setCible(m);
				}
			}
			else if(m.getMessage().equals("defense")){
				if(!task.equals("protect") && !task.equals("urgence") && !task.equals("spy")){
					task = "defense";
				}
			}
			else if(m.getMessage().equals("protect")){
				// protect overrides any task, including urgence and spy.
				task = "protect"; angleBase = m.getAngle();
			}
		}

		
		// Eating returns at once, so the low-energy alarm below is only reached when the launcher
		// doesn't eat.
		if((getEnergy() < 5600) || task.equals("urgence")){
			if(!emptyBag())
				return "eat";
		}
		if(getEnergy() < 10*60){
			if(task.equals("protect"))
				broadcastMessage("WarBase", "remplacement", null);
			broadcastMessage("WarBase", "death", null);
			// The launcher stays in urgence until its energy climbs back to 5600.
			task = "urgence";
		}
		
		String actionName = "idle";

		if(isBlocked()) {
			rotationVariation *= -1;
		}
		else if ((int)(Math.random()*20) == 1)
			rotationVariation *= -1;

		countTicToReload ++;
		// When the weapon is neither loaded nor reloading, the launcher reloads instead of running
		// its task.
		if(!isReloaded() && !isReloading()){
			countTicToReload = 0;
			return "reload";
		}

		try {
			Method m = this.getClass().getMethod(task);
			if (m != null)
				actionName = (String) m.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		while (isBlocked())
			setRandomHeading();

		return actionName;
	}


	/**
		In charge of looking for the enemy and coordinating its attack.
	 */
	public String findEnnemi(){
		for(Percept p: listeP){
			if(p.getType().equals("WarBase")&& !p.getTeam().equals(getTeam())){
				String[] s = new String[2]; s[0] = Integer.toString(p.getAngle()); s[1] = Integer.toString(p.getDistance());
				broadcastMessage("WarBase", "baseEnnemi", s);
				spy = p.getId();
				task = "spy";
				break;
			}
		}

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
		In charge of defending the base.
	 */
	public String protect(){
		broadcastMessage("WarBase","where",null);
		Percept nearest = null;
		Percept weakest = null;

		for(Percept p : listeP){
			// Incoming enemy rockets come first; only when none are visible and the weapon is
			// loaded does the launcher fire at the enemy launcher with the least energy.
			if(p.getType().equals("WarRocket") && !p.getTeam().equals(getTeam())){
				if(nearest == null || nearest.getDistance()>p.getDistance()){
					nearest = p;
				}
			}
			else if(p.getType().equals("WarRocketLauncher") && !p.getTeam().equals(getTeam())){

				if(weakest== null || weakest.getEnergy()>p.getEnergy()){
					weakest = p;
				}
			}
		}

		if(nearest!=null){
			setHeading(nearest.getAngle());
		}
		else
		if(weakest!=null && isReloaded()){
			setAngleTurret(weakest.getAngle());
			return "fire";
		}
		else{
			setHeading(angleBase);
		}

		return "move";
	}

	/**
		In charge of staying around the base and defend it.
	 */
	public String defense(){

		broadcastMessage("WarBase","where",null);
	
		// Beyond 40 from the base the launcher heads back; closer in, it fires at the first enemy
		// launcher it sees, or else moves at ±90 degrees to the base direction so that it circles.
		if(distanceBase>40)
			setHeading(angleBase);
		else{
			if(isReloaded()){
				for(Percept p : listeP){

					if(!p.getTeam().equals(getTeam()) && p.getType().equals("WarRocketLauncher")){
						setAngleTurret(p.getAngle());
						return "fire";
					}
				}
			}
			setHeading(angleBase+rotationVariation);
		}

		return "move";
	}

	/**
		Coordinate the attack.
	 */
	public String attackCible(){
		// The launcher closes in until the target is within 56 and then fires whenever the weapon
		// is loaded.
		if(distanceCible>56){
			setHeading(angleCible);
			return "move";
		}
		if(isReloaded()){
			countTicToReload = 0;
			setAngleTurret((int)angleCible);
			return "fire";
		}
		// After 48 counted actions without being reloaded, it waits in place instead of circling.
		if(countTicToReload>=48){ //Without target
			return "idle";}

		setHeading(angleCible + rotationVariation);
		return "move";
	}

	/**
		Set the enemy's base characteristics for the attack.
	 */
	public void setCible(WarMessage m){
		double aAB = Math.toRadians(Double.parseDouble(m.getContent()[0]));
		double xAB = (Double.parseDouble(m.getContent()[1]))*Math.cos(aAB);
		double yAB = (Double.parseDouble(m.getContent()[1]))*Math.sin(aAB);


		double aMA = Math.toRadians(m.getAngle());
		double xMA = (m.getDistance())*Math.cos(aMA);
		double yMA = (m.getDistance())*Math.sin(aMA);

		// With content (0, 50) and a message from 90 at 10, xBM=44 and yBM=16, which gives a
		// distance of about 46.8 and an angle of about 20.0.
		double xBM = xAB + xMA - 6;
		double yBM = yAB + yMA + 6;

		distanceCible = Math.sqrt(xBM*xBM+yBM*yBM);
		angleCible = Math.toDegrees(Math.atan2(yBM, xBM));

		if(!task.equals("spy"))
			task = "attackCible";
	}

	/**
		In charge of finding food when the rocketLauncher is low on energy.
	 */
	public String urgence(){
		// Reaching 5600 changes the task, but this tick still goes after food.
		if(getEnergy()>= 5600){
			task = "findEnnemi";
		}
		Percept nearest = null;
		for(Percept p: listeP){
			if(p.getType().equals("WarFood") ){
				if(nearest!= null && nearest.getDistance()>p.getDistance() || nearest==null){
					nearest = p;
				}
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
			broadcastMessage("WarBase","EnnemiDeath",null);
			task = "findEnnemi";
		}
		else{
			// Within 0.8 of the enemy base the launcher repeats its position to the base and fires
			// at any visible enemy base while the weapon is loaded.
			if(one.getDistance()>0.8){
				setHeading(one.getAngle());
				return "move";
			}
			else{
				String[] s = new String[2]; s[0] = Integer.toString(one.getAngle()); s[1] = Integer.toString(one.getDistance());
				broadcastMessage("WarBase", "baseEnnemi", s);
			}
		}

		Percept cible = null;
		for(Percept p : listeP){
			if(!p.getTeam().equals(getTeam()) && p.getType().equals("WarBase")){
				cible = p;
			}
		}

		if(cible != null && isReloaded()){
			setAngleTurret(cible.getAngle());
			return "fire";
		}
		return "idle";
	}
}
