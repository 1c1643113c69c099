// Stand-in for the buihha audio recorder's storage helper (obfuscated class "c").
package com.buihha.audiorecorder;

import android.os.Environment;

public class c {
	/** The root the recordings are stored under. */
	public static String a() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
