/*
 * Maps a device type (4 or 5) and a status code (a multiple of 16 from 0 to 240) to a string held
 * in the static field str. Each matched case assigns that field, and query returns it. Any other
 * type or status leaves str unchanged, so query then returns whatever an earlier call stored.
 * Because str is static, all callers and threads share it.
 */
package com.dalravik.common;

public class StatusTable {

	private static String str = "";
	
	
	
	public static String query(short dtype,short status){
		
		
		
		if(dtype == 4){
			
			// A status that is not a multiple of 16 in the range 0 to 240 matches no case and
			// leaves str as it was.
			switch(status){
			
			case 0:
				str = "";
				break;
			case 16:
				str = "";
				break;
			case 32:
				str = "";
				break;
			case 48:
				str = "";
				break;
			case 64:
				str = "";
				break;
			case 80:
				str = "";
				break;
			case 96:
				str = "";
				break;
			case 112:
				str = "";
				break;
			case 128:
				str = "";
				break;
			case 144:
				str = "";
				break;
			case 160:
				str = "";
				break;
			case 176:
				str = "";
				break;
			case 192:
				str = "";
				break;
			case 208:
				str = "";
				break;
			case 224:
				str = "";
				break;
			case 240:
				str = "";
				break;
			}
		}
		else if(dtype == 5){
			
			switch(status){
			
			case 0:
				str = "";
				break;
			case 16:
				str = "";
				break;
			case 32:
				str = "";
				break;
			case 48:
				str = "";
				break;
			case 64:
				str = "";
				break;
			case 80:
				str = "";
				break;
			case 96:
				str = "";
				break;
			case 112:
				str = "";
				break;
			case 128:
				str = "";
				break;
			case 144:
				str = "";
				break;
			case 160:
				str = "";
				break;
			case 176:
				str = "";
				break;
			case 192:
				str = "";
				break;
			case 208:
				str = "";
				break;
			case 224:
				str = "";
				break;
			case 240:
				str = "";
				break;
			
			}
		}
		
		
		// The static field is returned, not a local, so the result can come from an earlier call.
		return str;
	}

}
