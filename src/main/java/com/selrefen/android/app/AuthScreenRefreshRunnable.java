package com.selrefen.android.app;

/**
 * Runnable that calls resetDots on the auth screen.
 */
class AuthScreenRefreshRunnable implements Runnable {
	
	final Setlockupauth authScreen;
	
	AuthScreenRefreshRunnable(Setlockupauth setlockup) {
		this.authScreen = setlockup;
	}
			
	@Override
	public void run() {
		authScreen.resetDots();
	}
}
