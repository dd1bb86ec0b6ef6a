/*
 * Data for one rating group: a title, which RatingAdapter reads for the header, and a grade that
 * only has a setter.
 */
package com.selrefen.android.oc2.MY;

public class RatingItem {
	
	private int grade;
	private String title;
	
	public RatingItem(){
		
	}	
	
	public void setGrade(int grade){
		this.grade = grade;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTitle(String title){
		this.title = title;
	}

}
