/*
 * Shows a web page inside the app. onCreate loads the trimmed url extra into a WebView with
 * JavaScript and zoom enabled. onPostCreate then installs the layout's toolbar as the action bar
 * with a back-style up icon. The menu items move through the WebView's history or pass its current
 * page to another app. The webView field is set in onCreate and then read by the menu handler.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.view.R;

public class WebActivity extends AppCompatActivity {

	private static final String TAG = WebActivity.class.getName();
	
	private WebView webView;
	private String url;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		Toolbar toolbar = (Toolbar) findViewById(R.id.webview_toolbar);
		toolbar.setTitle(titol);
		// getSupportActionBar is only called after this, so it refers to this toolbar.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Set after up is enabled, so this icon replaces the default up arrow; taps on it arrive
		// as android.R.id.home.
		toolbar.setNavigationIcon(R.drawable.ic_back);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_web, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home ){
			// Up leaves the activity rather than stepping back through page history, which the
			// ic_back item does.
			onBackPressed();
		} else if (item.getItemId() == R.id.ic_back ){
			webView.goBack();
		} else if (item.getItemId() == R.id.ic_next ){
			webView.goForward();
		} else if (item.getItemId() == R.id.ic_browser ){
			// Any exception, such as no app able to handle the view intent, is only logged.
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Uses the WebView's current address, which can differ from the url field after
				// links are followed.
				intent.setData(Uri.parse(webView.getUrl()));
				startActivity(intent);
			} catch (Exception e) {
				Log.e(TAG,"Excepcio cridar navegador " + e.toString());
			}
		} else {
			// Only unrecognised items reach the superclass; handled ones fall through to return
			// true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}	
}
