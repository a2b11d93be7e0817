/*
 * Queries the Foursquare HTTP API: it builds the OAuth authorize URL, exchanges an authorization
 * code for an access token, searches venues near a coordinate and turns them into Restaurant
 * objects, and fetches the signed-in user's profile. Each request builds a new DefaultHttpClient,
 * sends a GET, reads the body into a string and parses it as a JSON object. One static field holds
 * the user token, and setUserToken must be called before getUserInfo, whose query embeds it. Venue
 * search authenticates with the client id and secret instead.
 */
package com.brarotro.externalservices;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.view.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FourSquareAPI {

	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String CLIENT_SEC = "YOUR_CLIENT_SECRET";
	public static final String CALLBACK_URL = "http://callback.example/connect";

	public static final String AUTH_URL = "https://es.foursquare.com/oauth2/authenticate";
	public static final String ACCES_TOKEN = "https://es.foursquare.com/oauth2/access_token";

	/**
	 * Resolved from an app string resource when the class loads, so BraroTroApp must already have
	 * a context before any member of this class is first used.
	 */
	private static final String URL_API = BraroTroApp.getContext().getString(R.string.foursquare_server);

	/**
	 * Shared by every caller; findUserToken returns a token but does not store it here.
	 */
	private static String userToken;

	public static String getUserToken() {
		return userToken;
	}

	public static void setUserToken(String userToken) {
		FourSquareAPI.userToken = userToken;
	}

	/**
	 * Asks for response_type=token, so the token comes back on the redirect to CALLBACK_URL rather
	 * than through findUserToken.
	 */
	public static String getAutUrl() {
		return AUTH_URL
				+ "?client_id=" + CLIENT_ID + "&response_type=token"
						+ "&redirect_uri=" + CALLBACK_URL;
	}

	/**
	 * Returns null on any failure, such as a network error, a body that is not a JSON object, or a
	 * missing access_token key, because the exception is caught and userToken keeps its initial
	 * value.
	 */
	public static String findUserToken(String code) {
		String url = ACCES_TOKEN
				+ "?grant_type=authorization_code"
						+ "&client_id="
						+ CLIENT_ID
						+ "&client_secret="
						+ CLIENT_SEC
						+ "&redirect_uri="
						+ CALLBACK_URL + "&code=" + code;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("content-type", "application/json");
		String userToken = null;
		try {
			HttpResponse response = httpClient.execute(httpget);
			HttpEntity respEntity = response.getEntity();
			String jsonString = EntityUtils.toString(respEntity);

			JSONTokener token = new JSONTokener(jsonString);
			JSONObject respJSON = (JSONObject) token.nextValue();

			userToken = respJSON.getString("access_token");

		} catch (Exception e) {

		}

		return userToken;
	}

	/**
	 * Today's date, e.g. 20240315 for 15 March 2024, sent as the v parameter of the venue and user
	 * requests.
	 */
	private static String getData() {

		SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
		Date hoy = new Date();
		return formato.format(hoy);

	}

	/**
	 * Throws on network or JSON errors instead of returning null. It lowercases prohibitedWods in
	 * place, so the caller's array is changed.
	 */
	public static List<Restaurant> getRestaurants(double latitud,
			double longitud, String[] prohibitedWods, String lenguage)
			throws IOException, JSONException, URISyntaxException {

		// Radius, category id and result limit are fixed here; only the coordinates and the date
		// vary between calls.
		String param = String
				.format("ll=%s,%s&radius=%s&categoryId=%s&limit=%s&client_id=%s&client_secret=%s&v=%s",
						String.valueOf(latitud), String.valueOf(longitud),
						"20000", "4d4b7105d754a06374d81259", "40", CLIENT_ID,
						CLIENT_SEC, getData());
		URI uri = new URI(URL_API + "/venues/search" + "?" + param);

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(uri);
		httpget.setHeader("content-type", "application/json");
		httpget.setHeader("Accept-Language", lenguage);

		HttpResponse response = httpClient.execute(httpget);
		HttpEntity respEntity = response.getEntity();
		String jsonString = EntityUtils.toString(respEntity);

		JSONTokener token = new JSONTokener(jsonString);
		JSONObject respJSON = (JSONObject) token.nextValue();

		JSONObject results = respJSON.getJSONObject("response");
		JSONArray venues = results.getJSONArray("venues");

		// Lowercasing once here lets restaurantProhibit compare against a lowercased category name
		// without case mismatches.
		for (int i = 0; i < prohibitedWods.length; i++) {
			prohibitedWods[i] = prohibitedWods[i].toLowerCase();
		}

		List<Restaurant> restaurants = new ArrayList<Restaurant>();

		for (int i = 0; i < venues.length(); i++) {
			JSONObject venue = venues.getJSONObject(i);

			// Venues with a blank name are skipped and never reach the list.
			String nombre = venue.optString("name").trim();
			
			if (nombre == null || nombre.trim().equals("")){
				continue;
			}
			
			JSONObject contact = venue.optJSONObject("contact");
			JSONObject location = venue.optJSONObject("location");
			JSONArray categories = venue.optJSONArray("categories");
			String categoryName = null;
			JSONObject categ = null;

			// If this restaurant is prohibited, we continue with the others.
			if (categories != null && categories.length() > 0
					&& (categ = categories.optJSONObject(0)) != null) {
				// Only the first category is tested, and its name is also what the Restaurant
				// stores.
				categoryName = categ.optString("name").trim();
				if (restaurantProhibit(categoryName, prohibitedWods)) {
					continue;
				}
			}

			String telefono = null;

			try {
				if (contact != null) {
					telefono = contact.optString("phone");
					// Phones of three characters or fewer are kept as they are. Otherwise three
					// characters starting at the first "+" are cut off, e.g. "+34 912345678"
					// becomes " 912345678", with its leading space kept.
					if (telefono != null && telefono.trim().length() > 3) {
						// Drop the international prefix ("+" and two digits)
						int pref = telefono.indexOf("+");
						if (pref != -1) {
							pref += 3;
							telefono = telefono.substring(pref);
						}
					}
				}
			} catch (Exception e) {
				telefono = null;
			}

			String address = null;
			String city = null;
			// A missing location leaves coordinates at 0.0 and distance at 0, not null.
			double lat = 0.0;
			double lng = 0.0;
			int distance = 0;

			if (location != null) {
				address = location.optString("address").trim();
				city = location.optString("city").trim();
				lat = location.optDouble("lat", 0.0);
				lng = location.optDouble("lng", 0.0);
				distance = location.optInt("distance", 0);

			}

			// The GPS third argument is always 0.0f for venues.
			Restaurant r = new Restaurant(nombre, telefono, new GPS(lat, lng,
					0.0f), city, address, distance, categoryName);

			restaurants.add(r);

		}

		return restaurants;
	}

	/**
	 * This method decides whether a Restaurant is prohibited or not according to
	 * its category and the prohibition category list.
	 * 
	 * @param categName
	 *            category name of the restaurant to test
	 * @param prohibitedWods
	 *            list of prohibited category names
	 * @return true if the restaurant's category matches one of the prohibited
	 *         category names list
	 */
	private static boolean restaurantProhibit(String categName,
			String[] prohibitedWods) {

		// A null category counts as prohibited, so such a venue would be dropped; a null word list
		// prohibits nothing.
		if (categName == null) {
			return true;
		}

		if (prohibitedWods == null) {
			return false;
		}

		// The match is a substring test, e.g. the category "fast food restaurant" is prohibited by
		// the word "fast". An empty array prohibits nothing, and any exception while matching
		// marks the venue as prohibited.
		try {
			categName = categName.toLowerCase();
			for (int i = 0; i < prohibitedWods.length; i++) {
				if (categName.contains(prohibitedWods[i])) {
					return true;
				}
			}
		} catch (Exception e) {
			return true;
		}

		return false;
	}

	/**
	 * This method retrieves some data about the actual user in
	 * Foursquare. Indeed, it makes a check on the Foursquare User Token (used to
	 * make requests) If the token is valid, returns a JSONObject with a
	 * "user" response from Foursquare.
	 * 
	 * @return User data if token is valid, null else
	 */
	public static JSONObject getUserInfo() {

		// Stays null unless the whole request and parse succeed.
		JSONObject resp = null;

		try {
			String param = String.format("oauth_token=%s&v=%s",
					getUserToken(), getData());

			URI uri = new URI(URL_API + "/users/self" + "?" + param);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(uri);
			httpget.setHeader("content-type", "application/json");
			httpget.setHeader("Accept-Language", Locale.getDefault()
					.getLanguage());

			HttpResponse response = httpClient.execute(httpget);
			HttpEntity respEntity = response.getEntity();
			String jsonString = EntityUtils.toString(respEntity);

			JSONTokener token = new JSONTokener(jsonString);
			JSONObject respJSON = (JSONObject) token.nextValue();

			JSONObject user = respJSON.getJSONObject("response").getJSONObject(
					"user");

			// A user object without firstName is treated as no valid user, so the method returns
			// null.
			if (user.has("firstName")) {
				resp = user;
			}

		} catch (Exception e) {
		}
		return resp;
	}

}
