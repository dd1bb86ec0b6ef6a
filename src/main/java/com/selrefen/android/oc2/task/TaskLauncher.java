/*
 * Shared entry point that starts banner loads and statistics reports as background tasks; the
 * holder class creates the single instance on first use.
 */
package com.selrefen.android.oc2.task;

import android.content.Context;

import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;

public class TaskLauncher {    
	
	private TaskLauncher() {}

	public static TaskLauncher getInstance() {
		return SingletonHolder.INSTANCE;
	} 
	
	public void loadBanner(final Context context, String key, ConnectionManager client, final ResultCallback<JsonWrapper> callback) {
		BannerLoadTask task = new BannerLoadTask(context, key, client, callback);
		task.execute();
	} 
	
	/**
	 * The argument count picks the constructor: three are menu, action and result, two are menu
	 * and content image, and one is the menu. Any other count starts nothing.
	 */
	public void sendStatistics(String... params) { 
		switch(params.length) { 
			case 3:
				new StatisticsTask(params[0], params[1], params[2])
					.execute(new Void[]{});
				break;
			case 2:
				new StatisticsTask(params[0], params[1])
					.execute(new Void[]{});
				break;
			case 1:
				new StatisticsTask(params[0])
					.execute(new Void[]{});
				break;
		} 
 		
	}
	
	private static class SingletonHolder {
		private static final TaskLauncher INSTANCE = new TaskLauncher();
	} 
	
	
	
}
