/*
 * Static tables of product tag labels and menu codes, with no behavior. Unused slots are filled
 * with the "EMPTY0" placeholder, so each array keeps a fixed length. The arrays are final
 * references, but their elements can still be changed by any caller.
 */
package com.selrefen.android.mobilepay.util;

public class ProductCodes {

	/**
	 * Both this array and menuCodes hold 12 entries, and their first six line up by prefix; for
	 * example, index 3 is "DOWN" here and "DW0000" in menuCodes.
	 */
	public static final String[] tagLabels	= {"HOT", 
		"더블할인 멤버십", 
		"VIP 초이스", 
		"DOWN",
		"UP", 
		"FREE", 
		"EMPTY0", 
		"EMPTY0",
		"EMPTY0",
		"EMPTY0",
		"EMPTY0",
		"EMPTY0"};
	public static final String[] menuCodes	= {"HT0000", "MC0000", "VC0000", "DW0000", 
		"UP0000", "FE0000", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	
	public static final String[] htCodes	= {"HT1000", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0",
		"EMPTY0", "EMPTY0"};
	public static final String[] downCodes = {"DW0100", "DW1100", "DW2000", "DW3000", "EMPTY0", 
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	public static final String[] upCodes = {"UP0100", "UP1100", "UP2000", "UP3100",
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	public static final String[] freeCodes = {"FE0100", "FE1000", "FE2000", "FE3100",
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0","EMPTY0", "EMPTY0", 
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	public static final String[] vpCodes = {"VP0100", "VP1000", "VP2000", "VP3100",
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0","EMPTY0", "EMPTY0", 
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	/**
	 * Sixteen codes in four groups of four, then a placeholder at index 16 before "LB5110"; 21
	 * entries in all.
	 */
	public static final String[] lbCodes = {"LB4100", "LB4110", "LB4120", "LB4130",
		"LB4200", "LB4210", "LB4220", "LB4230", 
		"LB4300", "LB4310", "LB4320", "LB4330",
		"LB4400", "LB4410", "LB4420", "LB4430",
		"EMPTY0", "LB5110",	"LB6000", "LB7110", "LB8000"};
	/**
	 * The only table with no placeholder padding; its first entry starts with "LG" and the rest
	 * start with "LB".
	 */
	public static final String[] lgCodes = {"LG2000", "LB1000", "LB2100", "LB3000"};
	
	public static final String[] hotLabels 	= {"HOT", "오늘의 할인특가", "공연예매", "공연초대", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	
	/**
	 * Entries share the "DW3" prefix of "DW3000" in downCodes, just as dw2Codes below shares
	 * "DW2".
	 */
	public static final String[] dw3Codes	= {"DW3100", "DW3200", "DW3300", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	public static final String[] dw2Codes	= {"DW2100", "DW2200", "DW2300", "DW2400", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	public static final String[] vp2Codes	= {"VP2100", "VP2200", "VP2300", "VP2400", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	
	/**
	 * Holds only the placeholder, fourteen times.
	 */
	public static final String[] emptyCodes	= {"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", 
		"EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0", "EMPTY0"};
	
	/**
	 * Instances carry no state, since every member is static.
	 */
	public ProductCodes() {}
}
