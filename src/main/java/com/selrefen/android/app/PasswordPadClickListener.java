/*
 * Maps the twelve pad keys: img1 to img9 enter digits 1 to 9 and img11 enters 0, all through
 * onDigitEntered. img10 leaves for Setlockup and img12 deletes. A delete edits authScreen's digits
 * array, digitIndex and the three indicator views directly.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.view.View;

class PasswordPadClickListener implements View.OnClickListener {
	
	final Setlockupauth authScreen;
	
	PasswordPadClickListener(Setlockupauth setlockup) {
		this.authScreen = setlockup;
	}
			
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img1 : 
			authScreen.onDigitEntered("1");
			break;
		case R.id.img2 :                					                					  
			authScreen.onDigitEntered("2");
			break;
		case R.id.img3 :                					                					
			authScreen.onDigitEntered("3");
			break;
		case R.id.img4 :                					                					 
			authScreen.onDigitEntered("4"); 
			break;
		case R.id.img5 :                					                					 
			authScreen.onDigitEntered("5"); 
			break;
		case R.id.img6 :                					                					 
			authScreen.onDigitEntered("6");     
			break;
		case R.id.img7 :                					       					
			authScreen.onDigitEntered("7");     
			break;
		case R.id.img8 :                					                					 
			authScreen.onDigitEntered("8");  
			break;
		case R.id.img9 :                					           					
			authScreen.onDigitEntered("9"); 
			break;
		// This key enters no digit: it opens Setlockup and finishes the auth screen, so any digits
		// typed so far are lost.
		case R.id.img10:                					 						 						  						
			Intent goTologout = new Intent(authScreen ,Setlockup.class);
			authScreen.startActivity(goTologout);
			authScreen.finish();                  					 						 						 
			break;
		case R.id.img11:                						 						 						 
			// img11 is the zero key, which sits after img10 in the pad's order.
			authScreen.onDigitEntered("0");  
			break;
		case R.id.img12:                					 						                  		                		                		
			// Delete clears slot digitIndex and blanks the last lit indicator: index 1 blanks the
			// first view, 2 the second, and any other value the third.
			authScreen.digits[authScreen.digitIndex] = null;
			// Deleting at index 0 falls into the else branch, so slot 0 is cleared and the third
			// indicator is blanked while the index stays at 0.
			if(authScreen.digitIndex == 1){
				authScreen.passwordDot1.setBackgroundResource(R.drawable.passward_number_blank);
			}else if(authScreen.digitIndex == 2){
				authScreen.passwordDot2.setBackgroundResource(R.drawable.passward_number_blank);
			}else{
				authScreen.passwordDot3.setBackgroundResource(R.drawable.passward_number_blank);
			}	                					 						                 
			// The index never goes below 0. Example: digitIndex 2 clears slot 2, blanks the second
			// view and becomes 1.
			if(authScreen.digitIndex != 0){
				authScreen.digitIndex--;}                		                		
			break;
		}
	}
}
