package edu.sellero.warbot.karibouh;

/**
 * Message names shared by all agents of the team; senders and receivers must use identical
 * strings.
 */
public class Message {

	//An enemy base is seen, broadcast to the fight units
	//content[] = {id,angleMyUnityToBase,distanceMyUnityToBase} (from me)
	static final String enemyBaseHere = "enemyBaseHere"; 
		
	// content[] = {id,angleMyUnityToTank,distanceMyUnityToTank} (from me)
	static final String enemyTankHere = "enemyTankHere";
	
	// content[] = {id,angleMyUnityToExplorer,distanceMyUnityToExplorer} (from me)
	static final String enemyExplorerHere = "enemyExplorerHere";
	
	//I see food
	public static String foodHere = "foodHere";
	
	//feed the one who talk
	static final String needHeal = "needHeal";
	
	// I alone want to know where we are
	static final String where = "where";
	  // reponse a me
		static final String where$here = "where:here";
	
	// asks stock ressouce into base
	static final String stock = "stock";
	
	
	// answers to know if it can stock in their bags
	static final String stock$yes = "stock:yes";
	static final String stock$no = "stock:no";
	
	//Quelles sont vos ressources a ce jours?
	static final String comptezVous = "comptezVous";
	
	//j'en suis a tant
	static final String comptezVous$moi = "comptezVous:moi";
	
	//I will Die
	static final String iWillDie = "iWillDie";
	
	//Debut du combat
	static final String goFight = "goFight";
	
	static final String imStayer = "imStayer";
	
	//encoreVivant ?
	static final String stillExistStayer = "stillExistStayer";
	
	//t'a encre raison
	static final String stillExistStayer$yes = "stillExistStayer:yes";
	static final String stillExistStayer$no = "stillExistStayer:no";
	
}
