package com.brarotro.proves;

import static org.junit.Assert.assertEquals;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;

/** Helpers of the community tests: users, mails of the mail stand-in and messages on the server. */
public final class ProvesComunitat {

	public static final String CONTRASENYA = "bolets123";
	private static final File CORREUS = new File("server/data/mail");

	private ProvesComunitat() {
	}

	/** A name no other test on the shared server uses. */
	public static String nomUnic() {
		return "u" + System.nanoTime();
	}

	/** An address the app's own format check accepts. */
	public static String email(String usuari) {
		return usuari + "@proves.cat";
	}

	/** Waits for the stand-in's mail of that kind (verificacio, reset) to the address. */
	public static JSONObject correu(String tipus, String email) {
		final String fi = "-" + tipus + "-" + email + ".json";
		final File[] trobat = new File[1];
		Proves.espera(() -> {
			File[] fitxers = CORREUS.listFiles((dir, nom) -> nom.endsWith(fi));
			return fitxers != null && fitxers.length > 0 && (trobat[0] = fitxers[0]) != null;
		});
		try {
			return new JSONObject(new String(Files.readAllBytes(trobat[0].toPath()), "UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Opens a mail's link as the user's browser would. */
	public static void obreEnllac(String enllac) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(enllac).openConnection();
		assertEquals(200, con.getResponseCode());
		con.disconnect();
	}

	/** A new user, registered (logged in by sign-up) with its address not yet verified. */
	public static ParseUser usuariNou() throws Exception {
		ParseUser usuari = new ParseUser();
		String nom = nomUnic();
		usuari.setUsername(nom);
		usuari.setEmail(email(nom));
		usuari.setPassword(CONTRASENYA);
		usuari.signUp();
		return usuari;
	}

	/** A new user that verified its address from its mail and is logged in. */
	public static ParseUser usuariVerificat() throws Exception {
		ParseUser usuari = usuariNou();
		obreEnllac(correu("verificacio", usuari.getEmail()).getString("link"));
		return ParseUser.logIn(usuari.getUsername(), CONTRASENYA);
	}

	/** A message saved as DialogTweet saves it, with its counts and day. */
	public static ParseObject missatge(String linkId, String text, String idioma, int likes, int replies, int diesEnrere)
			throws Exception {
		ParseObject tweet = new ParseObject("Tweet");
		tweet.put("dia", new Date(System.currentTimeMillis() - diesEnrere * 86400000L));
		tweet.put("missatge", text);
		tweet.put("idioma", idioma);
		tweet.put("nom", "proves");
		tweet.put("linkId", linkId);
		tweet.put("dispositiu", "android");
		tweet.put("likes", likes);
		tweet.put("notlikes", 0);
		tweet.put("replies", replies);
		tweet.save();
		return tweet;
	}
}
