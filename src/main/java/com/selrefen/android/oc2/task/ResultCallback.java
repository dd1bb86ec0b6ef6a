/*
 * Callback that receives a task's result together with the key it was requested under.
 */
package com.selrefen.android.oc2.task;

public interface  ResultCallback<T> {
	
	public void onResult(String key, T result);
}
