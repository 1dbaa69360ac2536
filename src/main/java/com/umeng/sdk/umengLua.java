/*
 * Static facade with no-op tracking and payment hooks. Only init stores a context and destroy ends
 * the process; every other method does nothing, and getDeviceInfo always returns null.
 */
package com.umeng.sdk;

public final class umengLua {
	/**
	 * Set by init and never read by any method shown here.
	 */
	private static android.content.Context context;

	public static void init(android.content.Context app){
		context=app;
	}
	public static void resume(){

	} 

	public static void pause(){

	} 

	public static void destroy(){
		// Killing its own pid ends the whole app process at once, so nothing after a destroy call
		// runs.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	public static void flush(){

	} 

	public static void setLevel(String level){

	}
	public static void startLevel(String level){

	}
	public static void failLevel(String level){

	}
	public static void finishLevel(String level){

	}

	public static void useItem(String item, int amount, int price){

	}
	public static void buyItem(String item, int amount, int price){

	}
	public static void payItem(String item, int amount, int price, float money){

	}
	//Pay的接口调用方法
	public static void pay(int money, float source){

	}

	public static void setEvent(String event_id, String label){

	}

	public static String getDeviceInfo(android.content.Context context){
		return null;
	}
};
