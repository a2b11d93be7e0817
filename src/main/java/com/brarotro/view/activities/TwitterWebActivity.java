/*
 * Shows in a WebView the page whose address arrives in the launching intent's "URL" extra.
 */
package com.brarotro.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brarotro.view.R;

public class TwitterWebActivity extends Activity{
	
	private Intent mIntent;
	
   @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_webview);
		
		mIntent = getIntent();
		// The value is read through getExtras().get and cast, so the "URL" extra must be a String.
		String url = (String) mIntent.getExtras().get("URL");   
        WebView webView = findViewById(R.id.webview);   
        webView.loadUrl(url);  
   }

}
