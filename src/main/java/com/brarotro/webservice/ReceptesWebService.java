/*
 * Fetches recipes as text from the recipes server with an HTTP GET, taking the server address from
 * a string resource through the app context. The language is always sent; the species is sent only
 * when given, URL-encoded. The connection objects live in static fields, so concurrent calls share
 * them.
 */
package com.brarotro.webservice;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.ReceptesJsonUtilities;
import com.brarotro.view.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ReceptesWebService {

    /**
     * Resolved when the class is first loaded, so the app context must already exist by then.
     */
    private static final String HOST = BraroTroApp.getContext().getString(R.string.receptes_server);

    private static final int TIMEOUT = 10000;

    private static URL url = null;

    private static HttpURLConnection ucon = null;

    public static String getReceptes(String nomEspecie, String idioma) throws Exception{
        String query = HOST + "/receptes?idioma=" + idioma;
        if (nomEspecie!=null) {
            // URLEncoder turns spaces into '+', so "Boletus edulis" is sent as "Boletus+edulis".
            query = query + "&especie=" + URLEncoder.encode(nomEspecie, "UTF-8");
        }
        url = new URL(query);
        ucon = (HttpURLConnection) url.openConnection();
        ucon.setRequestMethod("GET");
        ucon.setDoInput(true);
        ucon.setConnectTimeout(TIMEOUT);
        ucon.setReadTimeout(TIMEOUT);
        ucon.connect();

        InputStream   inputStream = ucon.getInputStream();
        String result = ReceptesJsonUtilities.convertStreamToString(inputStream);
        ucon.disconnect();
        return result;
    }
}
