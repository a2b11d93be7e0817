package com.brarotro.utilities;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.Recepta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lectura de la resposta del servei de receptes (GET /receptes?idioma=..[&especie=..]).
 * La resposta es un array JSON, un objecte per recepta:
 * <pre>
 * [{"titol": "Arros amb ceps", "url": "http://...", "idioma": "ca",
 *   "especie": "Boletus_edulis", "bolet": "Cep"}, ...]
 * </pre>
 * "titol" i "url" son obligatoris; "bolet" (nom de l'especie que es mostra) es opcional.
 * "idioma" i "especie" (nom cientific amb "_" en lloc d'espais) son els camps pels que
 * filtra el servei, i aqui no es llegeixen.
 */
public final class ReceptesJsonUtilities {

	private ReceptesJsonUtilities() {
		super();
	}

	/**
	 * Llegeix tot el flux com a text UTF-8 i el tanca.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int llegits;
			while ((llegits = is.read(buffer)) != -1) {
				out.write(buffer, 0, llegits);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * Converteix la resposta JSON del servei en la llista de receptes. Una resposta buida
	 * dona una llista buida; un JSON que no es un array llença JSONException.
	 */
	public static List<Recepta> obtenirReceptes(String json) throws JSONException {
		List<Recepta> receptes = new ArrayList<Recepta>();
		if (StringUtilities.isNullOrEmpty(json)) return receptes;

		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			BoletCore bolet = null;
			String nomBolet = obj.optString("bolet", "").trim();
			if (!nomBolet.equals("")) bolet = new BoletCore(nomBolet);
			receptes.add(new Recepta(obj.getString("titol"), obj.getString("url"), bolet));
		}
		return receptes;
	}
}
