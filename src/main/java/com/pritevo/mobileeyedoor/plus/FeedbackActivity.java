/*
 * Shows a full-screen activity with no title bar that loads a fixed feedback page in a WebView and
 * closes when its back button is pressed. onCreate sets up the window first, then inflates the
 * layout, then calls prepare to look up and wire the views.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.pritevo.mobileeyedoor.ucareHome.R;

public class FeedbackActivity extends Activity {
	Button back;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.feedback_activity);
		// prepare must run after setContentView; before that, findViewById returns null and the
		// loadUrl call would throw a NullPointerException.
		prepare();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button is handled here; a click from any other view does nothing.
			switch (v.getId()) {
				case R.id.feedback_activity_back:
					finish();
					break;
			}
		}
	};

	private void prepare() {
		webView = (WebView) findViewById(R.id.feedback_activity_webview);
		// The query parameters are fixed in the string and nothing sets them at runtime.
		webView.loadUrl("http://feedback.example/send.php?N=APlayer&V=1.0.1");
		back = (Button) findViewById(R.id.feedback_activity_back);
		back.setOnClickListener(onClickListener);
	}
}
