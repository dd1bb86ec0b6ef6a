package com.selrefen.android.app;

/**
 * Same body as the other AuthScreen runnables: calls resetDots.
 */
class AuthScreenCheckRunnable implements Runnable {
	
	final Setlockupauth authScreen;
	
	AuthScreenCheckRunnable(Setlockupauth setlockup) {
		this.authScreen = setlockup;
	}
			
	@Override
	public void run() {
		authScreen.resetDots();
	}
}
