/*
 * Game-wide values shared by the team's brains: energy maxima and costs, the type strings compared
 * with percept and message types, the names used when asking to create units, and distance
 * thresholds. BrainRocketLauncher derives its limits from them, for example 8000/16 = 500 for
 * fleeing.
 */
package edu.sellero.warbot.karibouh;

public interface Const {

	
		/**
		 * Energy thresholds are computed as fractions of these maxima, as in feedBase, where 12000
		 * × 0.5 = 6000.
		 */
		public static final int MAX_HP_TANK = 8000;
		public static final int MAX_HP_EXPLORER = 6000;
		public static final int MAX_HP_BASE = 12000;
		
		public static final String typeWarExplorer = "WarExplorer";
		public static final String typeWarTank = "WarRocketLauncher";
		public static final String typeWarFood = "WarFood";
		public static final String typeWarBase = "WarBase";
		public static final String typeWarMissile = "WarRocket";
		public static final String createExplorer = "Explorer";
		public static final String createTank = "RocketLauncher";
		/**
		 * Compared with percept and message teams to tell allies from enemies.
		 */
		public static final String myTeam = "karibouh";//a changer
		/**
		 * Energy gained from one eat action. feedMe uses it so eating stays at or below
		 * MAX_HP_TANK.
		 */
		public static final int ONE_EAT_HP = 200;
		
		public static final int COUT_EXPLORER = 2000;
		public static final int COUT_TANK = 3000;
		/**
		 * Beyond this computed distance, relayed targets are ignored when choosing a shot.
		 */
		public static final int distance_tire = 69;
		public static final int cout_missile = 200;
		public static final int dmg_tire = 500;

		/**
		 * Placement stops following a base's "where:here" once it is within this distance.
		 */
		public static final int distance_perceptTank = 30;
		public static final int distance_perceptExplorer = 50;
		public static final int distance_perceptBase = 80;

		/**
		 * Range within which a friendly tank ahead makes placement wait.
		 */
		public static final int taille_tank = 15;
}
