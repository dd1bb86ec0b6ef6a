/*
 * Runnable that, when run, animates the control's pager to page index 3.
 */
package com.selrefen.android.oc2.DOWN;

class DownSubSelectThirdTab implements Runnable {
	
	final DownSubViewControl control;
	
	DownSubSelectThirdTab(DownSubViewControl control) {
		super();
		this.control = control;
	}
	
	@Override
	 public void run() {
		control.pager.setCurrentItem(3, true);
	 }

}
