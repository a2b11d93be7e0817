package com.brarotro.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;

public class WebActivity extends Activity implements View.OnClickListener{

	private static final String TAG = WebActivity.class.getName();
	
	private WebView webView;
	private String url;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		this.setContentView(R.layout.webview);
		webView = (WebView) this.findViewById(R.id.webView);	
		
		// The launching intent must carry a "url" string extra; surrounding whitespace is trimmed
		// before it is loaded.
		url = this.getIntent().getExtras().getString("url");
		
		url = url.trim();
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
	    // Returning false lets this WebView load every followed link itself, so browsing stays
	    // inside this activity.
	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            return false;
	        }
	    });
		webView.loadUrl(url);		
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.tit_web);
		ActionBarGenerator.setActionBar(this, titol, new int[]{R.menu.actionbar_web});
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // The session opened here is closed in onStop, so each start is paired with one end.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	 }  
	
	@Override
	 protected void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	 }
	
	public void onClick(View v) {
		
		if (v.getId() == R.id.ic_back ){
			webView.goBack();
		} else if (v.getId() == R.id.ic_next ){
			webView.goForward();
		} else if (v.getId() == R.id.ic_browser ){
			// Any exception, such as no app able to handle the view intent, is only logged.
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(webView.getUrl()));
				startActivity(intent);
			} catch (Exception e) {
				Log.e(TAG,"Excepcio cridar navegador " + e.toString());
			}
		}
	}	
}
