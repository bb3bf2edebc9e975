/*
 * A small full-screen menu: close finishes the screen, help opens HelpActivity and feedback opens
 * FeedbackActivity. All three buttons share this activity as their click listener.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pritevo.mobileeyedoor.ucareHome.R;

public class HelpAndFeedbackActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature, theme and flags are all set before setContentView, because a title
		// feature cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help_and_feedback_activity);
		findViewById(R.id.help_and_feedback_close).setOnClickListener(this);
		findViewById(R.id.help_and_feedback_help).setOnClickListener(this);
		findViewById(R.id.help_and_feedback_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Switching on resource ids works because they are constants in an app module. Any other
		// id falls through and does nothing.
		switch (v.getId()) {
		case R.id.help_and_feedback_close:
			finish();
			break;
		case R.id.help_and_feedback_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.help_and_feedback_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
	}
}
