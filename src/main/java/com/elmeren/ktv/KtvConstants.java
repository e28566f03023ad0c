/*
 * Shared constants: database file names and the directory holding them, table names, refresh
 * intervals in milliseconds and int refresh codes.
 */
package com.elmeren.ktv;

public interface KtvConstants {
	public final static boolean D = false;
	/**
	 * Ends with a slash so names append directly: DB_PATH + DB_KTV is
	 * "/data/data/com.elmeren.ktv/databases/base_tv".
	 */
	public static final String DB_PATH = "/data/data/com.elmeren.ktv/databases/";
	public static final String DB_KTV ="base_tv";
	public static final String DB_PERSO ="base_perso";
	public static final String TABLE_CHAINES ="table_chaines";
	public static final String TABLE_AFFICHAGE ="table_affichage";
	public static final String TABLE_FREEBOX ="table_freebox";
	public static final String TABLE_ORANGE ="table_orange";
	public static final String TABLE_PERSO ="table_perso";
	/**
	 * 3600*1000L is 3,600,000 ms, one hour; 5*1000L on the next line is 5,000 ms.
	 */
	public final static long REFRESH_NORMAL = 3600*1000L;
	public final static long REFRESH_FAST = 5*1000L;
	/**
	 * These are int codes 101 to 103, not durations like the long values around them.
	 */
	public final static int REFRESH_MOBFOX = 101;
	public final static int REFRESH_MOBCLIX = 102;
	public final static int REFRESH_VIEWFLIPPER = 103;
	public final static long REFRESH_VIEWFLIPPER_INTERVAL = 600*1000L; // toutes les 10min

	
	
	//Placeholder for Mobfox
	static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";   
}
