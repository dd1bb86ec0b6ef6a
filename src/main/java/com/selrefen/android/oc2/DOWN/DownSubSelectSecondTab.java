/*
 * Runnable that, when run, animates the control's pager to page index 2.
 */
package com.selrefen.android.oc2.DOWN;

class DownSubSelectSecondTab implements Runnable {
	
	final DownSubViewControl control;
	
	DownSubSelectSecondTab(DownSubViewControl control) {
		super();
		this.control = control;
	}
	
	@Override
	 public void run() {
		control.pager.setCurrentItem(2, true);
	 }

}
