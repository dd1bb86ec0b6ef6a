package com.selrefen.android.app;

import android.content.Intent;
import android.view.View;

/**
 * Keypad for Setlockupauth: img1–img9 enter 1–9, img11 enters 0, img10 returns to Setlockup, and
 * img12 deletes.
 */
class PasswordPadClickListener implements View.OnClickListener {
	
	final Setlockupauth authScreen;
	
	PasswordPadClickListener(Setlockupauth setlockup) {
		this.authScreen = setlockup;
	}
			
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img1 : 
			authScreen.inputDigit("1");
			break;
		case R.id.img2 :                					                					  
			authScreen.inputDigit("2");
			break;
		case R.id.img3 :                					                					
			authScreen.inputDigit("3");
			break;
		case R.id.img4 :                					                					 
			authScreen.inputDigit("4"); 
			break;
		case R.id.img5 :                					                					 
			authScreen.inputDigit("5"); 
			break;
		case R.id.img6 :                					                					 
			authScreen.inputDigit("6");     
			break;
		case R.id.img7 :                					       					
			authScreen.inputDigit("7");     
			break;
		case R.id.img8 :                					                					 
			authScreen.inputDigit("8");  
			break;
		case R.id.img9 :                					           					
			authScreen.inputDigit("9"); 
			break;
		case R.id.img10:                					 						 						  						
			Intent goTologout = new Intent(authScreen ,Setlockup.class);
			authScreen.startActivity(goTologout);
			authScreen.finish();                  					 						 						 
			break;
		case R.id.img11:                						 						 						 
			authScreen.inputDigit("0");  
			break;
		case R.id.img12:                					 						                  		                		                		
			// Delete clears slot digitIndex and blanks its indicator. Index 1 blanks the second
			// view, 2 the third, and any other value, including 0, the fourth.
			authScreen.enteredDigits[authScreen.digitIndex] = null;
			if(authScreen.digitIndex == 1){
				authScreen.secondDigitView.setBackgroundResource(R.drawable.passward_number_blank);
			}else if(authScreen.digitIndex == 2){
				authScreen.thirdDigitView.setBackgroundResource(R.drawable.passward_number_blank);
			}else{
				authScreen.fourthDigitView.setBackgroundResource(R.drawable.passward_number_blank);
			}	                					 						                 
			// The index never goes below 0. Example: digitIndex 2 clears slot 2, blanks the third
			// view and becomes 1.
			if(authScreen.digitIndex != 0){
				authScreen.digitIndex--;}                		                		
			break;
		}
	}
}
