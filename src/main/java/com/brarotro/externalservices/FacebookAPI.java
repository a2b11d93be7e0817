/*
 * Shares either a score message or a scaled photo to the user's Facebook feed through the Parse
 * Facebook session, and reports failures in an alert. faceBookScore and faceBookImage store their
 * inputs, the Activity and a fresh Handler in static fields. They then upload at once when the
 * session is valid, or start authorize, whose myLoginDialogListener resumes the matching upload by
 * reading facebookType. Each upload shows a progress dialog and posts through AsyncFacebookRunner;
 * UploadListener dismisses it and routes errors to showDialog, which posts onto mHandler. All
 * state is static, so a second call before the first finishes replaces the fields that pending
 * callbacks read.
 */
package com.brarotro.externalservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import com.brarotro.activities.R;
import com.parse.ParseFacebookUtils;
import com.parse.facebook.AsyncFacebookRunner;
import com.parse.facebook.DialogError;
import com.parse.facebook.Facebook;
import com.parse.facebook.FacebookError;
import com.parse.facebook.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.json.JSONException;

public class FacebookAPI 
{	
	/*---------------------------------------------------------------------------------	 	
	| CONSTANTS DE FACEBOOK
	* --------------------------------------------------------------------------------*/
    //Conexio XarXesSocials
    private static Handler mHandler;
    /**
     * Reloaded from ParseFacebookUtils on every share call and on faceBookLogOff.
     */
    private static Facebook mFacebook;

    //Constants
    public static final String FACEBOOK_BRAROTRO_ID		= "YOUR_FACEBOOK_APP_ID";
    
    public static final String FACEBOOK_BRAROTRO_PRO_ID	= "YOUR_FACEBOOK_PRO_APP_ID";
    
    /**
     * Handed to authorize only when no valid session exists; the array has one element holding
     * both permission names joined by a comma.
     */
    public static final String[] FACEBOOK_PERMISOS = new String[] { "user_photos,publish_stream" };
    
    public static final int FACEBOOK_OK 			= 0;
	public static final int FACEBOOK_ERROR			= 1;
	public static final int FACEBOOK_CANCEL 		= 2;
	
	
	/*---------------------------------------------------------------------------------	 	
	| CONSTANTS AUXILIARS
	* --------------------------------------------------------------------------------*/				
	private static final int MAX_IMAGE_DIMENSION = 720;
	
	/**
	 * Tag kept in facebookType so myLoginDialogListener knows whether to call uploadImage or
	 * uploadScore once login completes.
	 */
	private static final int TYPE_IMAGE = 0;	 
	private static final int TYPE_SCORE = 1;	 
	
	 private static int facebookType   = TYPE_IMAGE; // Image Type
		
	 /**
	  * Set by faceBookImage and read by uploadImage, which may run later from the login callback.
	  */
	 private static Uri foto;				//Uri de la foto a pujar	
	 private static String coment;			//Comentari de la foto
	 
	 /**
	  * score and level fill the scoreReplace and levelReplace tokens in uploadScore.
	  */
	 private static String score;			//Puntuacio pel score
	 private static String level;			//Nivell pel score
	 /**
	  * Tokens looked for in the scoreFaceBook string; String.replace swaps every occurrence, not
	  * just the first.
	  */
	 private static String levelReplace = "#level";
	 private static String scoreReplace = "#score";
	   
	 /**
	  * Replaced on each upload and dismissed in every UploadListener callback, so it always refers
	  * to the latest upload.
	  */
	 private static ProgressDialog progDialog;
	 
	 /**
	  * The Activity from the latest share call; it supplies strings, dialogs and the content
	  * resolver, so a share call must set it before any upload or callback runs.
	  */
	 static Context context;
    
	//------------------------------------------------------------------------------------
    public static boolean faceBookLogOff(Activity act)
    {
    	facebookType = TYPE_SCORE;
    	mFacebook = ParseFacebookUtils.getFacebook();
    	boolean result = true;
    	try
		{
    		//Sense sessio valida no cal fer logout
    		if (mFacebook.isSessionValid())
    		{
    			String hLogout = mFacebook.logout(act);
    			// Logout returns a string, and anything other than exactly "true" counts as
    			// failure, as does an IOException.
    			if (hLogout.compareTo("true") != 0)
    				result = false;
    		}
			
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
			result = false;
		}    		
				
    	return result;
    }

    //------------------------------------------------------------------------------------
    public static void faceBookScore(String lev, String sc, Activity act) 
    {
    	mFacebook = ParseFacebookUtils.getFacebook();
    	
    	context = act;
    		// A no-argument Handler binds to the calling thread's Looper, so showDialog later
    		// builds its alerts on this thread even when callbacks arrive on another.
    		mHandler = new Handler();
    	
			score = sc;
			level = lev;
			// Must be set before authorize, since the login callback reads it to choose
			// uploadScore.
			facebookType = TYPE_SCORE;

			//Si estim loginejat
			if (mFacebook.isSessionValid()) 
				uploadScore();
			else 
				//Aixo fara l'authorize i despres la pujada
				mFacebook.authorize(act, FACEBOOK_PERMISOS, new myLoginDialogListener());

    }
    
    //------------------------------------------------------------------------------------
    private static void uploadScore()
    {
    	// The filled-in text goes out as the "message" field of a POST to me/feed.
    	Bundle params = new Bundle();	
		
		//Generam el missatge
		String mes = context.getString(R.string.scoreFaceBook);
		
		//Reemplaçam els camps segons el score
		mes = mes.replace(levelReplace, level);
		// Example: with level "3" and score "120", a text "Level #level: #score" becomes "Level 3:
		// 120".
		mes = mes.replace(scoreReplace, score);
		
		//Afegim el missatge de score
		params.putString("message", mes);
		
		//Open progress dialog de pujada
		progDialog = new ProgressDialog(context, R.style.Theme_Progress);
		progDialog.setMessage(context.getString(R.string.msg_uploading_facebook_score)); 
		progDialog.setIndeterminate(true); 
		// Cancelable, so the user can hide the dialog, but nothing here stops the request and the
		// listener still calls dismiss.
		progDialog.setCancelable(true);
		progDialog.show();	
		
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// The request runs off the calling thread; UploadListener receives the outcome.
		mAsyncRunner.request("me/feed", params, "POST", new UploadListener(), null);
		
    }

    //------------------------------------------------------------------------------------
    public static void faceBookImage(String comentari, Uri uriFoto, Activity act)
    {
    	mFacebook = ParseFacebookUtils.getFacebook();
	
		context = act;
		mHandler = new Handler();
		
		coment = comentari;
		foto = uriFoto;
		facebookType = TYPE_IMAGE;

		//Si estim loginejat
		if (mFacebook.isSessionValid()) 
			uploadImage();
		else 
			//Aixo fara l'authorize i despres la pujada
			mFacebook.authorize(act, FACEBOOK_PERMISOS, new myLoginDialogListener());   	
    }
    
    //------------------------------------------------------------------------------------
    private static void uploadImage() 
    {
		// With no photo URI nothing is sent and no dialog appears.
		if (foto != null) 
		{
			Bundle params = new Bundle();
			try 
			{				
				// scaleImage decodes and re-encodes the image; if it throws, the exception is only
				// printed and the request below goes out without a "photo" entry.
				byte[] data = scaleImage(context, foto);
				
				//Afegim la foto
				params.putByteArray("photo", data);
			} 
			catch (FileNotFoundException e) 
			{								
				e.printStackTrace();
			} 
			catch (MalformedURLException e) 
			{				
				e.printStackTrace();
			} 
			catch (IOException e) 
			{				
				e.printStackTrace();
			}
			
			//Afegim el captions amb el text
			if (coment!=null && coment.length() > 0) 
			{
				//Implementam el caption
				params.putString("caption", coment + "-" + context.getString(R.string.photoFaceBook));
			}
			else
			{
				// Example: comment "Nice" gives "Nice-" followed by the photoFaceBook text; a null
				// or empty comment uses that text alone.
				params.putString("caption", context.getString(R.string.photoFaceBook));
			}
			
			//Open progress dialog de pujada
			progDialog = new ProgressDialog(context, R.style.Theme_Progress);
			progDialog.setMessage(context.getString(R.string.msg_uploading_facebook_foto)); 
			progDialog.setIndeterminate(true); 
			progDialog.setCancelable(true);
			progDialog.show();						

			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			// Posts to me/photos with the image bytes and caption.
			mAsyncRunner.request("me/photos", params, "POST", new UploadListener(), null);
		}
	}
    
    //------------------------------------------------------------------------------------    
	public static byte[] scaleImage(Context context, Uri photoUri) throws IOException {
		// The input stream can't be reset, so it is opened twice:
		// once to read the bounds and once to decode the bitmap.
		Bitmap initialBitmap = null;

		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options dbo = new BitmapFactory.Options();
		// Bounds-only pass: decodeStream returns no bitmap but fills outWidth and outHeight.
		dbo.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, dbo);
		is.close();

		int width = dbo.outWidth;
		int height = dbo.outHeight;

		// Only downsamples when a side exceeds 720; smaller images are decoded at full size.
		if (width > MAX_IMAGE_DIMENSION || height > MAX_IMAGE_DIMENSION) {
			float widthRatio = ((float) width) / ((float) MAX_IMAGE_DIMENSION);
			float heightRatio = ((float) height) / ((float) MAX_IMAGE_DIMENSION);
			float maxRatio = Math.max(widthRatio, heightRatio);

			// Create the bitmap from file
			is = context.getContentResolver().openInputStream(photoUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Example: 2000x1500 gives ratios 2.78 and 2.08; the larger one, truncated to 2, makes
			// the decoder keep every second pixel, about 1000x750.
			options.inSampleSize = (int) maxRatio;
			initialBitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} else {
			is = context.getContentResolver().openInputStream(photoUri);
			initialBitmap = BitmapFactory.decodeStream(is);
			is.close();
		}

		// The content resolver's MIME type picks the format: PNG stays PNG, and everything else,
		// including a null type, is written as JPEG; quality 100 is the maximum.
		String type = context.getContentResolver().getType(photoUri);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (type != null) 
		{
			if (type.equals("image/png")) 
			{
				initialBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			} 
			else if (type.equals("image/jpg") || type.equals("image/jpeg")) 
			{
				initialBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			} 
			else 
			{
				initialBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			}
		} 
		else
		{
			initialBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}

		// The whole encoded image is held in memory and returned.
		byte[] bMapArray = baos.toByteArray();
		baos.close();

		return bMapArray;
	}

	//-----------------------------------------------------------
	//Methods to show messages	
    private static void showDialog(final String title, final String msg) 
    {
		// Posting to mHandler lets upload and login callbacks show the alert on the Handler's
		// thread; a share call must have created mHandler first.
		mHandler.post(new Runnable() 
		{
			public void run() 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.BraroTroDialogTitle));
    			builder.setIcon(android.R.drawable.ic_dialog_alert)
        		       .setTitle(title)
        		       .setMessage(msg)
        		       .setCancelable(false)
        		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
        		       {
        		           public void onClick(DialogInterface dialog, int id) 
        		           {
        		                dialog.cancel();
        		           }
        		       });
    			
    			builder.show();
			}
		});
	}
    
	//------------------------------------------------------------------------------------
	public static class UploadListener implements AsyncFacebookRunner.RequestListener 
    {
    	/**
    	 * Util.parseJson throws FacebookError when the body carries an error object; a response it
    	 * accepts counts as success and shows no message.
    	 */
    	@Override
		public void onComplete(String response, Object state) 
		{ 
			// Dismissed first on every path, before any error alert is posted.
			progDialog.dismiss();

			try
			{
				Util.parseJson(response);
			}
			catch (JSONException  e)
			{
				showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));
			}
			catch (FacebookError e)
			{
				showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));
			} 		
		}

		/**
		 * This and the next three failure callbacks all dismiss the progress dialog and show the
		 * same sharing-error message.
		 */
		@Override
		public void onIOException(IOException e, Object state) 
		{
			progDialog.dismiss();
						
			showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));			
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
		      Object state) 
		{
			progDialog.dismiss();

			showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));
		} 

		@Override
		public void onMalformedURLException(MalformedURLException e,        
			Object state) 
		{        
			progDialog.dismiss();   
				
			showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));   
		} 

		@Override   
		public void onFacebookError(FacebookError e,        
			Object state) 
		{        
			progDialog.dismiss();
											
			showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));
		} 
    }
    
	//------------------------------------------------------------------------------------
    private static class myLoginDialogListener implements Facebook.DialogListener 
    {
    	/**
    	 * Resumes the share that triggered login, using the facebookType that faceBookImage or
    	 * faceBookScore set before authorize.
    	 */
    	@Override
        public void onComplete(Bundle values) 
        {
        	//Un cop loginejat, pujam la imatge o el score
    		if (facebookType == TYPE_IMAGE )
    			uploadImage();
    		else if (facebookType == TYPE_SCORE)
    			uploadScore();
        }
        
    	/**
    	 * Login failures show the sharing-error message and nothing is uploaded.
    	 */
    	@Override
        public void onFacebookError(FacebookError e) 
		{    	
	    	showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));
        }

    	@Override
        public void onError(DialogError e) 
        {    	
	    	showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_facebook));
        }

    	/**
    	 * A cancelled login shows its own message rather than the error one.
    	 */
    	@Override
        public void onCancel() 
        {
	    	showDialog(context.getString(R.string.tit_msgs_facebook), context.getString(R.string.msg_compartir_err_cancel));        	
        }
    }    
}
