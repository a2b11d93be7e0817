/*
 * Groups the string constants for Twitter OAuth: two key names for the access token and its
 * secret, a shared preferences name, a callback URI, and the consumer key and secret.
 */
package com.brarotro.utilities.twitter;

/**
 * <b><i>com.brarotro.utilities.twitter.Constants_Settings</i></b> Constants per Twitter
 */
public class Constants_Settings {



    // Constants especifiques de Twitter
    public static final String TW_ACCTOKEN 				= "twitter_access_token2";
    public static final String TW_ACCTOKEN_SECRET 		= "twitter_access_token_secret2";
    public static final String SHARED_PREF_NAME 		= "brarotro_App";
    /**
     * A custom-scheme URI with an empty host, so the triple slash comes before the empty path.
     */
    public static final String TWITTER_CALLBACK 		= "twitter-callback:///";
    public static final String OAUTH_CONSUMER_SECRET 	= "YOUR_TWITTER_CONSUMER_SECRET";
    public static final String OAUTH_CONSUMER_KEY		= "YOUR_TWITTER_CONSUMER_KEY";

}
