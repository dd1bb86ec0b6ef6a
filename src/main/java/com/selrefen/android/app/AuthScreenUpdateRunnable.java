package com.selrefen.android.app;

/**
 * Same body as the other AuthScreen runnables: calls resetDots.
 */
class AuthScreenUpdateRunnable implements Runnable {
	
	final Setlockupauth authScreen;
	
	AuthScreenUpdateRunnable(Setlockupauth setlockup) {
		this.authScreen = setlockup;
	}
			
	@Override
	public void run() {	
		authScreen.resetDots();
	}
}
