package com.fennera.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page named by the "url" extra (the user page) in a WebView.
 */
public class UserCaption extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		WebView webView = (WebView) findViewById(R.id.WebView01);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
