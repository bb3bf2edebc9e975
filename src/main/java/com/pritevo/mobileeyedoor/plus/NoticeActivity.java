/*
 * An activity that only runs the default creation, plus a process-wide static showMessage flag
 * that starts false.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.os.Bundle;

public class NoticeActivity extends Activity {
	
	public static boolean showMessage=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	

}
