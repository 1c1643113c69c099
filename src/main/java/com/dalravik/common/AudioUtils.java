/*
 * Static helpers for the audio code, in four groups. Two scan short sequences for a frame header
 * of 0xaa values ending in 0xab. Others format device IDs, device and app descriptions, and dates.
 * Logging, Handler messaging, toasts and sleeping are also here, and all three print helpers write
 * only when AudioConfigurations.isDebug() is true. No helper keeps state between calls.
 */
package com.dalravik.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.jalvitra.my.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AudioUtils{

	
	public static CmdInfo getCmdInfo(short[] cmd){
		
		CmdInfo tmp = new CmdInfo();
		int start = -1;
		
		// a frame starts with seven 0xaa bytes followed by 0xab
		int cntofaa = 0;
		for(int i=0,length=cmd.length;i<length;i++){
			
			// Any value other than 0xaa resets the count, so the 0xab must come right after the
			// run that makes the count equal to seven.
			if(cmd[i] == 0xaa){
				cntofaa++;
			}
			else if(cmd[i] == 0xab){
				
				if(cntofaa == 7){
					// For example, 0xaa at indexes 0 to 6 and 0xab at 7 give start 0.
					start = i - 7;
					break;
				}
				cntofaa = 0;
			}
			else{
				cntofaa = 0;
			}
			
		}
		
		if(start != -1){
			tmp.start=start;
			// The element after the 0xab is read as the payload length, and two more elements are
			// added after it. With start 0 and cmd[8] equal to 5, end is 0+7+1+5+1+1 = 15.
			tmp.end=start+7+1
					+cmd[start+7+1]+1+1;
			
		}
		
		return tmp;	
	}
	
	
	 public static String getAppVersionName(Context context) {  
	        String versionName = "";  
	        try {  
	            // ---get the package info---  
	            PackageManager pm = context.getPackageManager();  
	            // Asking for the app's own package with no flags gives just the basic PackageInfo
	            // with versionName.
	            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
	            versionName = pi.versionName;  
	            if (versionName == null || versionName.length() <= 0) {  
	                return "";  
	            }  
	        } catch (Exception e) {  
	            // The exception is logged and the method returns the initial empty string.
	            Log.e("VersionInfo", "Exception", e);  
	        }  
	        return versionName;  
	    }  

	    public static String getCurrentDate(){
	    	// A new formatter is built on each call, so concurrent callers never share one; the
	    	// date uses the default time zone.
	    	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd"); 
	            	Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间 
	            	String   str   =   formatter.format(curDate); 
	            	return str;
	    }
	    
	    public static String getCurrentTime(){
	    	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss"); 
	            	Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间 
	            	String   str   =   formatter.format(curDate); 
	            	return str;
	    }
	    
	    public static String getMobileTypeName(){
	    	return android.os.Build.MODEL;
	    }
	    
	    public static String getMobileInfo() {  
	        String str = "";  
	        str += "Mobile Type:" + android.os.Build.MODEL + "\n";  
	        str += "Release Version:" + android.os.Build.VERSION.RELEASE + "\n";  
	        return str;  
	    }  
	    
	  /** 
	 * get App name and version 
	 *  
	 * @param context 
	 * @return 
	 */  
	    public static String getAppInfo(Context context) {  
	        String str = "";  
	        str += "App Name:" + context.getString(R.string.app_name)  
	                + "\n";  
	        str += "App Version:" + AudioUtils.getAppVersionName(context) + "\n";  
	        return str;  
	    }  
	    
	    public static String getLocalClassName(Activity act){
	    	String name = act.getLocalClassName();
	    	// Removes everything up to and including the last dot. For example,
	    	// "ui.main.MainActivity" becomes "MainActivity".
	    	while(name.indexOf(".")!=-1){
	    		name = name.substring(name.indexOf(".")+1);
	    	}
	    	return name;
	    }
	    
	    public static void printInfo(String TAG,String msg){
	    	// Output is suppressed entirely unless debug mode is on.
	    	if(AudioConfigurations.isDebug()){
	    		System.out.println(TAG+":: "+msg);
	    	}
	    }
	    
	    public static void printLogInfo(String TAG,String msg){
	    	if(AudioConfigurations.isDebug()){
	    		Log.i(TAG, msg);
	    	}
	    }
	    
	    public static void printLogErr(String TAG,String msg){
	    	
	    	if(AudioConfigurations.isDebug()){
	    		Log.e(TAG, msg);
	    	}
	    }
	    
	    public static void sendMessage(String TAG,Handler handle,int what,int arg1, int arg2, String str) {
	    	
	    	if(handle!=null){
	    		handle.obtainMessage(what,arg1,arg2,str).sendToTarget();
	    	}
	    	else{
	    		// This goes through printLogInfo, so a lost message is reported only in debug
	    		// mode.
	    		AudioUtils.printLogInfo(TAG, "send msg failed: handler == null");
	    	}
			
		}

		public static void sendMessage(String TAG,Handler handle,int what,int arg1, int arg2,Object obj){
			
			if(handle!=null){
	    		handle.obtainMessage(what,arg1,arg2,obj).sendToTarget();
	    	}
	    	else{
	    		AudioUtils.printLogInfo(TAG, "send msg failed: handler == null");
	    	}
			
		}
		
		public static void showToast(Context context,String str){
			// A null context is ignored silently, with no log entry.
			if(context!=null){
				Toast toast=Toast.makeText(context,str, Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER, 0, 0); 
				toast.show();
			}
					
		}
		
		/**
		 * 查找头出现的下标。
		 * @param list
		 * @return
		 */
		public static int findStartofFrame(List<Short> list){
			
			// This is -1, the value returned when the list is null or has no header.
			int index = (0xffffffff);
			int cntofaa = 0;
			int size = 0;
			
			if(list != null){
				
				size = list.size();
				
				for(int i=0;i<size;i++){
					
					if(list.get(i) == 0xaa){
						cntofaa++;
					}
					else if(cntofaa >= 7){
						
						if(list.get(i) == 0xab){
							// Points just past the 0xab, at the first payload element. With 0xaa
							// at 0 to 6 and 0xab at 7, the result is 8.
							index = i+1;
							break;
						}
						cntofaa = 0;
					}
					else{
						cntofaa = 0;
					}
					
				}

			}
			
			return index;
		}
		
		public static String translateDeviceId(List<Short> list){
			
			StringBuffer sb = new StringBuffer("");
			
			// Any other size, or a null list, gives an empty string.
			if(list != null && list.size() == 6){
				
				sb.append("20");
				sb.append(list.get(0));
				sb.append("");
				sb.append(list.get(1));
				sb.append("");
				sb.append(list.get(2));
				sb.append("");
				sb.append(list.get(3));
				sb.append("");
				// The last two values form one number, high value times 256 plus low. For example,
				// {19,5,3,1,0,42} gives "20"+"19"+"5"+"3"+"1"+"42" = "201953142".
				sb.append(list.get(4) * 256 + list.get(5));
				
				
			}
			
			return sb.toString();
		}
		
		public static String translateDeviceId(short[] data){
			
			StringBuffer sb = new StringBuffer("");
			
			// Does the same as the List version, but for an array.
			if(data != null && data.length == 6){
				
				sb.append("20");
				sb.append(data[0]);
				sb.append("");
				sb.append(data[1]);
				sb.append("");
				sb.append(data[2]);
				sb.append("");
				sb.append(data[3]);
				sb.append("");
				sb.append(data[4] * 256 + data[5]);
				
				
			}
			
			return sb.toString();
		}
		
		public static void sleepThread(long milsec) {
			try {
				Thread.sleep(milsec);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

}
