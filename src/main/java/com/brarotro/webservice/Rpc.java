/*
 * Talks to a high-score service over HTTP, making up to MAX_NUM_INTENTS attempts per call. The
 * list requests send a filter header and read back a serialized list of HighScore objects;
 * addHighScore sends the score's fields as request headers. Every response is read through
 * obreStream, an ObjectInputStream that accepts only allow-listed class names and refuses proxies.
 * url and ucon are static fields reused by every method, so overlapping calls share one connection
 * reference.
 */
package com.brarotro.webservice;

import com.brarotro.model.entity.HighScore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class Rpc {

    private static final String HOST =  "https://highscore-service.example/";

    private static final int TIMEOUT = 10000;

    /**
     * Each call makes at most this many attempts, and the failure of the last attempt is rethrown
     * to the caller.
     */
    private static final int MAX_NUM_INTENTS = 2;

    private static URL url = null;

    private static HttpURLConnection ucon = null;

    // Only the classes that a list of high scores is made of.
    private static final List<String> CLASSES_PERMESES = Arrays.asList("java.util.ArrayList",
            "java.util.LinkedList", "java.lang.Number", "java.lang.Long", HighScore.class.getName());

    private static ObjectInputStream obreStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String nom = desc.getName();
                // An array class name starts with one '[' per dimension; for object arrays the
                // element name follows 'L' and ends with ';', so "[Ljava.lang.Long;" is checked as
                // "java.lang.Long". Primitive arrays such as "[I" reduce to an empty name.
                int i = 0;
                while (i < nom.length() && nom.charAt(i) == '[') {
                    i++;
                }
                if (i > 0) {
                    nom = nom.charAt(i) == 'L' ? nom.substring(i + 1, nom.length() - 1) : "";
                }
                // Empty names, meaning primitive arrays, pass; any other name not in
                // CLASSES_PERMESES rejects the whole stream.
                if (!nom.isEmpty() && !CLASSES_PERMESES.contains(nom)) {
                    throw new InvalidClassException(desc.getName(), "Class not allowed");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Dynamic proxies are refused whatever interfaces they list.
                throw new InvalidClassException("Proxy classes not allowed");
            }
        };
    }

    public static  List<HighScore> getHighScoresToday(String filtre) throws Exception{
        List<HighScore> listHighScore = null;
        int intents = 0;
        // Trace: if the first attempt throws, intents becomes 1 and the request is retried; if the
        // second also throws, intents reaches 2 and the exception is rethrown. A non-null list
        // sets intents to the maximum and ends the loop.
        while (intents<MAX_NUM_INTENTS) {
            try {
                url = new URL(HOST + "getHighScoresToday.jsp");
                ucon = (HttpURLConnection) url.openConnection();
                ucon.setRequestProperty("filtre",filtre);
                ucon.setRequestMethod("GET");
                ucon.setDoInput(true);
                ucon.setConnectTimeout(TIMEOUT);
                ucon.setReadTimeout(TIMEOUT);
                ucon.connect();
                ObjectInputStream ois = obreStream(ucon.getInputStream());
                listHighScore = (List<HighScore>) ois.readObject();
                intents++;
            } catch (Exception ex) {
                intents++;
                if (intents==MAX_NUM_INTENTS) {
                    throw ex;
                }
            }
            if (listHighScore!=null) {
                intents=MAX_NUM_INTENTS;
            }
            ucon.disconnect();
        }
        return listHighScore;
    }


    /**
     * Same retry loop as getHighScoresToday, against the all-time endpoint.
     */
    public static  List<HighScore> getHighScores(String filtre) throws Exception{
        List<HighScore> listHighScore = null;
        int intents = 0;
        while (intents<MAX_NUM_INTENTS) {
            try {
                url = new URL(HOST + "getHighScores.jsp");
                ucon = (HttpURLConnection) url.openConnection();
                ucon.setRequestProperty("filtre",filtre);
                ucon.setRequestMethod("GET");
                ucon.setDoInput(true);
                ucon.setConnectTimeout(TIMEOUT);
                ucon.setReadTimeout(TIMEOUT);
                ucon.connect();
                ObjectInputStream ois = obreStream(ucon.getInputStream());
                listHighScore = (List<HighScore>) ois.readObject();
                intents++;
            } catch (Exception ex) {
                intents++;
                if (intents==MAX_NUM_INTENTS) {
                    throw ex;
                }
            }
            if (listHighScore!=null) {
                intents=MAX_NUM_INTENTS;
            }
            ucon.disconnect();
        }
        return listHighScore;
    }

    public static  void addHighScore(HighScore highScore) throws Exception{
        int intents=0;
        while (intents<MAX_NUM_INTENTS) {
            try {
                url = new URL(HOST + "addhighscore.jsp");
                ucon = (HttpURLConnection) url.openConnection();
                ucon.setRequestMethod("GET");
                // Every field travels as a request header on a GET; the score is sent as its
                // decimal string.
                ucon.setRequestProperty("puntuacio", Integer.valueOf(highScore.getPuntuacio()).toString());
                ucon.setRequestProperty("nom", highScore.getUsuariId());
                ucon.setRequestProperty("nivell", highScore.getNivell());
                ucon.setRequestProperty("idioma", highScore.getIdioma());
                ucon.setRequestProperty("data", highScore.getData());
                ucon.setDoInput(true);
                ucon.setConnectTimeout(TIMEOUT);
                ucon.setReadTimeout(TIMEOUT);
                ucon.connect();
                // Only the stream header is read: building the ObjectInputStream fails on a reply
                // that is not a serialization stream, which counts as a failed attempt.
                ObjectInputStream ois = obreStream(ucon.getInputStream());
                ois.close();
                // A successful attempt ends the loop at once, with no second request.
                intents=MAX_NUM_INTENTS;
            } catch (Exception ex) {
                intents++;
                if (intents==MAX_NUM_INTENTS) {
                    throw ex;
                }
            }
            ucon.disconnect();
        }
    }

}
