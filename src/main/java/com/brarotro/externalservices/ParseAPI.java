package com.brarotro.externalservices;

import android.content.Context;
import android.util.Log;

import com.brarotro.model.entity.BoletCompartit;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.entity.HighScore;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.HighScoreUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.StringUtilities;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acces al servidor Parse. Tots els metodes fan crides de xarxa que bloquegen: s'han de cridar
 * fora del fil de la interficie (excepte els canals, que es desen en segon pla).
 */
public class ParseAPI {

	private static final String TAG = ParseAPI.class.getName();

	// Claus de l'aplicacio al servidor Parse (la master key no va mai a l'app)
	private static final String PARSE_ID_KEY = "brarotro";
	private static final String PARSE_CLIENT_KEY = "brarotroClientKey";

	// Classes del servidor
	private static final String CLASSE_ALERTA = "Alerta";
	private static final String CLASSE_RESTAURANT = "Restaurant";
	private static final String CLASSE_PUNTUACIO = "HighScore";
	private static final String CLASSE_TWEET = "Tweet";
	private static final String CLASSE_BOLET_COMPARTIT = "BoletCompartit";
	private static final String CLASSE_BOLET_USUARI = "BoletUsuari";

	// Maxim de files que torna una consulta
	private static final int LIMIT = 1000;

	public static String getParseIdKey() {
		return PARSE_ID_KEY;
	}

	public static String getParseClientKey() {
		return PARSE_CLIENT_KEY;
	}

	/**
	 * Text de l'alerta del menu principal per a l'idioma donat, o null si no n'hi ha.
	 */
	public static String getAlerta(String idioma, Context ctx) throws ParseException {
		if (idioma == null) idioma = LanguageUtilities.getIdiomaApp(ctx);

		ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_ALERTA);
		query.whereEqualTo("idioma", idioma);
		query.orderByDescending("updatedAt");
		List<ParseObject> alertes = query.find();
		if (alertes.isEmpty()) return null;
		return alertes.get(0).getString("text");
	}

	/**
	 * Afegeix el canal de notificacions de l'idioma a la instal.lacio i la desa en segon pla.
	 */
	public static void subscribeNotifChannel(Context ctx, String idioma) {
		if (idioma == null) idioma = LanguageUtilities.getIdiomaApp(ctx);
		String canal = LanguageUtilities.findLanguageDefined(idioma);
		// idioma sense canal: no es subscriu a res
		if (canal == null) return;

		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.addUnique("channels", canal);
		installation.saveInBackground();
	}

	/**
	 * Treu la instal.lacio de tots els canals de notificacions i la desa en segon pla.
	 */
	public static void unsubscribeChannels(Context ctx) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("channels", new ArrayList<String>());
		installation.saveInBackground();
	}

	/**
	 * Restaurants d'un pais (codi ISO, p.e. "es" o "ES"); sense codi, tots.
	 */
	public static List<Restaurant> getRestaurants(String countryCode) throws ParseException {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_RESTAURANT);
		if (!StringUtilities.isNullOrEmpty(countryCode)) {
			query.whereEqualTo("country", countryCode.toUpperCase());
		}
		query.orderByAscending("name");
		query.setLimit(LIMIT);

		List<Restaurant> restaurants = new ArrayList<Restaurant>();
		for (ParseObject obj : query.find()) {
			GPS posicio = null;
			ParseGeoPoint punt = obj.getParseGeoPoint("position");
			if (punt != null) posicio = new GPS(punt.getLatitude(), punt.getLongitude(), 0.0F);

			Restaurant r = new Restaurant(obj.getString("name"), obj.getString("phone"), posicio,
					obj.getString("town"), obj.getString("address"), 0, obj.getString("type"));
			r.setProvincia(obj.getString("province"));
			restaurants.add(r);
		}
		return restaurants;
	}

	/**
	 * Puntuacions del joc trivial, de mes a menys. idioma null: tots els idiomes; dia no null:
	 * nomes les d'aquell dia. Mai torna null ni llanca excepcions.
	 */
	public static List<HighScore> getPuntuacions(String idioma, Date dia) {
		return getPuntuacionsJoc(HighScoreUtilities.ID_JOC_TRIVIAL, idioma, dia);
	}

	/**
	 * Com getPuntuacions, pel joc cientific.
	 */
	public static List<HighScore> getPuntuacionsScience(String idioma, Date dia) {
		return getPuntuacionsJoc(HighScoreUtilities.ID_JOC_CIENTIFIC, idioma, dia);
	}

	private static List<HighScore> getPuntuacionsJoc(int idJoc, String idioma, Date dia) {
		List<HighScore> puntuacions = new ArrayList<HighScore>();
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_PUNTUACIO);
			query.whereEqualTo("idJoc", idJoc);
			if (idioma != null) query.whereEqualTo("idioma", idioma);
			// la data es desa com a text dd/MM/yyyy
			if (dia != null) query.whereEqualTo("data", StringUtilities.formatDate(dia));
			query.orderByDescending("puntuacio");
			query.setLimit(100);

			for (ParseObject obj : query.find()) {
				String dispositiu = obj.getString("dispositiu");
				HighScore hs = new HighScore(nonNull(obj.getString("usuariId")), obj.getInt("idJoc"),
						obj.getInt("puntuacio"), nonNull(obj.getString("data")), obj.getString("nivell"),
						obj.getString("idioma"), dispositiu == null ? "android" : dispositiu);
				puntuacions.add(hs);
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio llegint puntuacions " + e.getMessage());
		}
		return puntuacions;
	}

	/**
	 * Publica una puntuacio.
	 */
	public static void addPuntuacio(HighScore hs) throws ParseException {
		ParseObject puntuacio = new ParseObject(CLASSE_PUNTUACIO);
		puntuacio.put("usuariId", nonNull(hs.getUsuariId()));
		puntuacio.put("idJoc", hs.getIdJoc());
		puntuacio.put("puntuacio", hs.getPuntuacio());
		puntuacio.put("data", hs.getData() != null ? hs.getData() : StringUtilities.formatDate(new Date()));
		puntuacio.put("nivell", nonNull(hs.getNivell()));
		puntuacio.put("idioma", nonNull(hs.getIdioma()));
		puntuacio.put("dispositiu", hs.getDispositiu() != null ? hs.getDispositiu() : "android");
		puntuacio.save();
	}

	/**
	 * Missatges del mur (linkId "0", com els desa DialogTweet) o respostes a un missatge (linkId =
	 * el seu objectId), del mes nou al mes vell. idioma null: tots els idiomes.
	 */
	public static List<TweetMsg> getMissatges(String linkId, String idioma) throws ParseException {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_TWEET);
		query.whereEqualTo("linkId", linkId);
		if (idioma != null) query.whereEqualTo("idioma", idioma);
		query.orderByDescending("createdAt");
		query.setLimit(LIMIT);

		List<TweetMsg> missatges = new ArrayList<TweetMsg>();
		for (ParseObject obj : query.find()) {
			Date dia = obj.getDate("dia");
			if (dia == null) dia = obj.getCreatedAt();
			String data = dia != null ? StringUtilities.formatDate(dia) : "";

			missatges.add(new TweetMsg(obj.getObjectId(), nonNull(obj.getString("nom")),
					nonNull(obj.getString("missatge")), data, obj.getString("idioma"),
					obj.getString("dispositiu"), obj.getInt("replies"), obj.getInt("likes"),
					obj.getInt("notlikes")));
		}
		return missatges;
	}

	/**
	 * Suma una resposta al missatge linkId. Els missatges del mur ("0") no tenen pare, i un missatge
	 * acabat de publicar encara no te id (""): no se'n compta res.
	 */
	public static void doIncreaseReplies(String linkId, String idioma) throws ParseException {
		if (StringUtilities.isNullOrEmpty(linkId) || linkId.equals("0")) return;
		incrementa(linkId, "replies");
	}

	public static void doIncreaseLikes(String id) throws ParseException {
		incrementa(id, "likes");
	}

	public static void doIncreaseNotLikes(String id) throws ParseException {
		incrementa(id, "notlikes");
	}

	private static void incrementa(String idTweet, String camp) throws ParseException {
		// increment atomic al servidor, sense llegir abans l'objecte
		ParseObject tweet = ParseObject.createWithoutData(CLASSE_TWEET, idTweet);
		tweet.increment(camp);
		tweet.save();
	}

	/**
	 * Bolets que l'usuari ha compartit (perMi) o que li han compartit (!perMi).
	 */
	public static List<BoletCompartit> getBoletsCompartits(String userId, boolean perMi, Context ctx)
			throws ParseException {
		List<BoletCompartit> bolets = new ArrayList<BoletCompartit>();
		if (userId == null) return bolets;

		ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_BOLET_COMPARTIT);
		query.whereEqualTo(perMi ? "idPropietari" : "idUsuariReceptor", userId);
		query.orderByAscending("createdAt");
		query.setLimit(LIMIT);

		for (ParseObject obj : query.find()) {
			BoletCompartit bolet = new BoletCompartit();
			bolet.setObjectId(obj.getObjectId());
			bolet.setIdPropietari(obj.getString("idPropietari"));
			bolet.setIdUsuariReceptor(obj.getString("idUsuariReceptor"));
			bolet.setIdBoletUsuari(obj.getInt("idBoletUsuari"));
			bolet.setBoletCore(getBoletCore(obj.getInt("idBolet"), obj.getString("nomEspecie"), ctx));
			bolet.setPosicio(getPosicio(obj));
			bolet.setDataComparticio(obj.getDate("dataComparticio"));
			bolet.setComentari(obj.getString("comentari"));
			bolets.add(bolet);
		}
		return bolets;
	}

	/**
	 * Crea o actualitza (si ja te objectId) un bolet compartit; li deixa l'objectId.
	 */
	public static void saveBoletCompartit(BoletCompartit bolet) throws ParseException {
		ParseObject obj = bolet.getObjectId() == null
				? new ParseObject(CLASSE_BOLET_COMPARTIT)
				: ParseObject.createWithoutData(CLASSE_BOLET_COMPARTIT, bolet.getObjectId());

		obj.put("idPropietari", bolet.getIdPropietari());
		obj.put("idUsuariReceptor", bolet.getIdUsuariReceptor());
		obj.put("idBoletUsuari", bolet.getIdBoletUsuari());
		posaBoletCore(obj, bolet.getBoletCore());
		posaPosicio(obj, bolet.getPosicio());
		obj.put("dataComparticio", bolet.getDataComparticio() != null ? bolet.getDataComparticio() : new Date());
		obj.put("comentari", nonNull(bolet.getComentari()));
		obj.save();

		bolet.setObjectId(obj.getObjectId());
	}

	/**
	 * Esborra un bolet compartit; sense objectId, el busca pel propietari, el receptor i el bolet.
	 */
	public static void removeBoletCompartit(BoletCompartit bolet) throws ParseException {
		if (bolet.getObjectId() != null) {
			ParseObject.createWithoutData(CLASSE_BOLET_COMPARTIT, bolet.getObjectId()).delete();
			return;
		}

		ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_BOLET_COMPARTIT);
		query.whereEqualTo("idPropietari", bolet.getIdPropietari());
		query.whereEqualTo("idUsuariReceptor", bolet.getIdUsuariReceptor());
		query.whereEqualTo("idBoletUsuari", bolet.getIdBoletUsuari());
		for (ParseObject obj : query.find()) {
			obj.delete();
		}
	}

	/**
	 * Desa (crea o actualitza) un bolet de l'usuari connectat al servidor. Nomes el pot llegir ell.
	 */
	public static void saveBoletUsuari(BoletUsuari bolet) throws ParseException {
		ParseUser usuari = ParseUser.getCurrentUser();
		if (usuari == null) {
			throw new ParseException(ParseException.SESSION_MISSING, "Cap usuari connectat");
		}

		ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASSE_BOLET_USUARI);
		query.whereEqualTo("idUsuari", usuari.getUsername());
		query.whereEqualTo("idBoletUsuari", bolet.getIdBoletUsuari());
		List<ParseObject> trobats = query.find();

		ParseObject obj;
		if (trobats.isEmpty()) {
			obj = new ParseObject(CLASSE_BOLET_USUARI);
			obj.setACL(new ParseACL(usuari));
		} else {
			obj = trobats.get(0);
		}

		obj.put("usuari", usuari);
		obj.put("idUsuari", usuari.getUsername());
		obj.put("idBoletUsuari", bolet.getIdBoletUsuari());
		posaBoletCore(obj, bolet.getEspecie());
		posaPosicio(obj, bolet.getPosicio());
		obj.put("data", bolet.getData() != null ? bolet.getData() : new Date());
		obj.put("nomFoto", nonNull(bolet.getNomFoto()));
		obj.put("comentari", nonNull(bolet.getComentari()));
		obj.save();
	}

	/**
	 * Especie del bolet: de la base de dades local si es pot, si no nomes l'id i el nom desat.
	 */
	private static BoletCore getBoletCore(int idBolet, String nomEspecie, Context ctx) {
		BoletCore bolet = null;
		try {
			if (ctx != null) bolet = PersistenceData.getInstance(ctx).getBoletCoreById(idBolet);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio buscant el bolet " + idBolet + " " + e.getMessage());
		}
		if (bolet == null) bolet = new BoletCore(idBolet, nomEspecie);
		return bolet;
	}

	private static void posaBoletCore(ParseObject obj, BoletCore bolet) {
		if (bolet == null) return;
		obj.put("idBolet", bolet.getIdBolet());
		obj.put("nomEspecie", nonNull(bolet.getNomEspecie()));
	}

	private static GPS getPosicio(ParseObject obj) {
		ParseGeoPoint punt = obj.getParseGeoPoint("posicio");
		if (punt == null) return new GPS(0.0, 0.0, 0.0F);
		return new GPS(punt.getLatitude(), punt.getLongitude(), (float) obj.getDouble("precisio"));
	}

	private static void posaPosicio(ParseObject obj, GPS posicio) {
		if (posicio == null) return;
		obj.put("posicio", new ParseGeoPoint(posicio.getLatitud(), posicio.getLongitud()));
		obj.put("precisio", (double) posicio.getPresicio());
	}

	private static String nonNull(String text) {
		return text == null ? "" : text;
	}
}
