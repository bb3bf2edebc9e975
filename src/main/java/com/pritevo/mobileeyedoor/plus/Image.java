/*
 * Shows the help layout without a title bar. There is no logic beyond setting the content view.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.pritevo.mobileeyedoor.ucareHome.R;

/**
 * Help picture screen.
 */
public class Image extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image);
	}
}
