package com.selrefen.android.app;

/**
 * Same body as the other AuthScreen runnables: calls resetDots.
 */
class AuthScreenResetRunnable implements Runnable {
	
	final Setlockupauth authScreen;
	
	AuthScreenResetRunnable(Setlockupauth setlockup) {
		this.authScreen = setlockup;
	}
			
	@Override
	public void run() {
		authScreen.resetDots();
	}
}
