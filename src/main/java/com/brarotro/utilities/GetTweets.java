/*
 * Fetches JSON from the given URLs on a background thread, then renders its "results" array into a
 * TextView on the UI thread. doInBackground joins the response bodies into one string, and
 * onPostExecute parses that string. Each entry is formatted in one of two layouts, and the
 * ScrollView height depends on whether any text came out. A parse failure keeps whatever text was
 * built before it.
 */
package com.brarotro.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarotro.view.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link GetTweets}
 * 
 *
 *  Clase que s'encarrega d'obtenir els darrers tweets del nostre compte
 *  en background, evitant així bloquejos a la aplicacio
 */
public class GetTweets extends AsyncTask<String, Void, String> {

	private final TextView tweetDisplay;
	private final Context context;
	private final ScrollView scrollView;
	
	private final static String TAG = GetTweets.class.getName();
	/**
	 * The two-character prefix that selects the space-split layout in onPostExecute.
	 */
	private static String SECRET_MSG_BRAROTRO = "*m";
	
	
	public GetTweets(TextView tweetDisplay, Context context, ScrollView scrollView) {
		this.tweetDisplay = tweetDisplay;
		this.context = context;
		this.scrollView= scrollView;
	}
	
	@Override
	protected String doInBackground(String... uri) {
		// The bodies of all URLs go into one builder, and readLine drops the line breaks. A
		// non-200 response or an exception adds nothing for that URL.
		StringBuilder builder = new StringBuilder();
		for (String url : uri) {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(new HttpGet(url));
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					InputStreamReader input = new InputStreamReader(content);
					BufferedReader reader = new BufferedReader(input);
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} else {
					Log.e(TAG, "Whoops - something went wrong!");
				}
			} catch (Exception e) {
				Log.e(TAG, "Whoops - something went wrong!");
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
	
	@Override
	protected void onPostExecute(String result) {

		StringBuilder builder = new StringBuilder();

		try {

			// Creem un objecte JSON per recuperar la resposta
			JSONObject jsonObject = new JSONObject(result);

			// Obtenim la llista de resultats
			JSONArray jsonArray = jsonObject.getJSONArray("results");

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject tweetObject = jsonArray.getJSONObject(i);

				String tweet = (String) tweetObject.get("text");

				// A tweet shorter than two characters throws here, which ends the loop through the
				// outer catch.
				if (tweet.substring(0, 2).equals(SECRET_MSG_BRAROTRO)){
					
					// The output is word 3, then word 2, then words 4 onward, so "*m a b c d e"
					// yields "c - b: d e ". A tweet with fewer than four words throws and ends the
					// loop.
					String partsTweet[] = tweet.split(" ");
					
					builder.append(partsTweet[3]).append(" - ");
					builder.append(partsTweet[2]).append(": ");
					
					StringBuffer tweetData = new StringBuffer();
										
					for (int j=4; j<partsTweet.length; j++){
						tweetData.append(partsTweet[j]).append(" ");						
					}
	
					builder.append(tweetData.toString());
					builder.append("\n\n");


				}
				
				else {
					
					// Other entries are shown as from_user followed by the text.
					builder.append(tweetObject.getString("from_user") + ": ");
					builder.append(tweet + "\n\n");
					
				}

			}

		} catch (Exception e) {

			Log.e(TAG, "Whoops - something went wrong!");
			e.printStackTrace();

		}
		
		// Empty output, including an empty or unparsable response, shows the No_Tweets string at
		// the shorter height of 75.
		if (builder.length() > 0) {


			this.tweetDisplay.setText(builder.toString());
			
			this.scrollView.getLayoutParams().height = 220;			

		} 
		
		else {
			
			this.scrollView.getLayoutParams().height = 75;
			
			tweetDisplay.setText(context.getString(R.string.No_Tweets));
		}
	}
}
