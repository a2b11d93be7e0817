/*
 * Builds a custom title bar through the window's custom-title feature and lets other code update
 * it later. setWindowProperties must run before the activity sets its content, and setActionBar
 * must run after that. setActionBar fills the bar in one of two ways. An activity whose class name
 * contains "JugarActivity" gets a level image, level text and a counter; any other activity gets a
 * home button and a title. The created views get small fixed ids, which setTitol, setNivellJoc and
 * eliminarBoto use to find them again. An optional menu XML resource adds icon buttons whose
 * clicks go to the activity.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarotro.model.entity.BraroTroApp;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Classe que crea la barra d'acció de l'aplicació
 */
class ActionBarGenerator {
	
	/**
	 * Id of the title view in the non-JugarActivity bar, looked up by setTitol.
	 */
	private static final int ID_TEXTVIEW_TITLE = 1;
	
	/**
	 * Id of the level text in the JugarActivity bar, rewritten by setNivellJoc.
	 */
	private static final int ID_NIVELL = 2;
	
	private static final int ID_NIVELL_IMAGE = 3;
	
	/**
	 * Id of the initially empty counter view, which setNivellJoc fills with "partial/total".
	 */
	private static final int ID_PARTIAL = 4;
	
	/**
	 * Android attribute namespace, so that carregaBotons reads android:id and android:icon from
	 * menu items.
	 */
	private static final String MENU_RES_NAMESPACE = "http://schemas.android.com/apk/res/android";
	
	private static final String MENU_ATTR_ID = "id";
	
	private static final String MENU_ATTR_ICON = "icon";
	
	/**
	 * Only static methods are offered, so instances are not created.
	 */
	private ActionBarGenerator() {
		
	}

	public static void setWindowProperties(Activity act) {
		// Android only accepts a window feature request before content is added, so this must run
		// before setContentView.
		act.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}
	
	public static void setActionBar(final Activity act, int ... idMenu) {
		// A null title makes the other overload fall back to the activity's own title.
		setActionBar(act, null, idMenu);
	}
	/**
	 * Mètode que crea la barra d'acció amb el layout específic
	 * 
	 * @param act
	 * @param title
	 * @param idMenu
	 */
	public static void setActionBar(final Activity act, String title, int ... idMenu) {
	    
		final Activity activity = act;
		// This installs actionbar_compat into the window's title area; the findViewById below only
		// finds the container after it.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_compat);
		
		ViewGroup actionBarCompat = (ViewGroup) activity.findViewById(R.id.actionbar_compat);
		
		// A zero width with weight 1 lets this view take all leftover width, which pushes later
		// views such as the counter and menu buttons to the right edge.
		LinearLayout.LayoutParams springLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		springLayoutParams.weight = 1.0f;
		
		// The layout is chosen by a substring of the runtime class name, not by type.
		if (activity.getClass().getName().contains("JugarActivity")) {
			ImageButton imageHome = new ImageButton(activity, null, R.attr.actionbarCompatItemHomeStyle);
			imageHome.setLayoutParams(new ViewGroup.LayoutParams(
					(int)activity.getResources().getDimension(R.dimen.actionbar_compat_button_home_width),
					(int)activity.getResources().getDimension(R.dimen.actionbar_compat_button_home_height)
				));
			imageHome.setImageResource(R.drawable.boletaire1);
			imageHome.setScaleType(ImageView.ScaleType.CENTER);
			// No click listener is set here; the image only acts as the level picture that
			// setNivellJoc replaces.
			imageHome.setId(ID_NIVELL_IMAGE);
			actionBarCompat.addView(imageHome);
			
			
			TextView title2 = new TextView(activity, null, R.attr.actionbarCompatTitleStyle);
			title2.setLayoutParams(springLayoutParams);
			
			title2.setText(R.string.dominguero);
			title2.setId(ID_NIVELL);
			actionBarCompat.addView(title2);
			
			TextView numFitxes = new TextView(activity, null, R.attr.actionbarCompatTitleStyle);
			numFitxes.setId(ID_PARTIAL);
			actionBarCompat.addView(numFitxes);

		}
		else {
			ImageButton imageHome = new ImageButton(activity, null, R.attr.actionbarCompatItemHomeStyle);
			imageHome.setLayoutParams(new ViewGroup.LayoutParams(
					(int)activity.getResources().getDimension(R.dimen.actionbar_compat_button_home_width),
					(int)activity.getResources().getDimension(R.dimen.actionbar_compat_button_home_height)
				));
			// The main menu shows the plain home icon and every other screen shows the back
			// variant; the pro flag then chooses the pro version of either one.
			int imageHomeRes = 0;
			if (activity.getClass().getName().contains("MainMenuActivity")) {
				imageHomeRes = BraroTroApp.isVersioPro() ? R.drawable.ic_home_pro : R.drawable.ic_home;
			}
			else {
				imageHomeRes = BraroTroApp.isVersioPro() ? R.drawable.ic_home_pro_back : R.drawable.ic_home_back;
			}
			imageHome.setImageResource(imageHomeRes);
			imageHome.setScaleType(ImageView.ScaleType.CENTER);
			imageHome.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On the main menu, EULA and push-notification screens a click does nothing.
					// Elsewhere it opens MainMenuActivity with CLEAR_TOP, which finishes the
					// activities above an existing main menu in the task instead of stacking a new
					// copy.
					if (!activity.getClass().getName().contains("MainMenuActivity") &&
							!activity.getClass().getName().contains("EULAActivity")  &&
							!activity.getClass().getName().contains("NotificacioPushActivity") ) {
						Intent intent = new Intent(activity, MainMenuActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}

				}
			});
			actionBarCompat.addView(imageHome);
			
			TextView titleView = new TextView(activity, null, R.attr.actionbarCompatTitleStyle);
			springLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			titleView.setLayoutParams(springLayoutParams);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);		
			titleView.setText(title == null ? activity.getTitle() : title);
			titleView.setId(ID_TEXTVIEW_TITLE);
			actionBarCompat.addView(titleView);
		}		
		// Only the first menu resource id is used; any further ids are ignored.
		if (idMenu.length != 0) {
			carregaBotons(activity, actionBarCompat, idMenu[0]);			
		}
	}

	/**
	 * Mètode per indicar el títol de la capçalera
	 * 
	 * @param activity
	 * @param titol
	 */
	public static void setTitol(Activity activity, String titol) {
		try {
			// Without a title view with this id, for example in the JugarActivity layout, the
			// resulting null or cast exception is swallowed and the call does nothing.
			TextView title = (TextView) activity.findViewById(ID_TEXTVIEW_TITLE);
			title.setText(titol);
		} catch (Exception e) {
		}
	}

	/**
	 * Mètode que indica el número de fitxes que conté una partida
	 * 
	 * @param activity
	 * @param titol 
	 * @param numFitxes
	 */
	public static void setNumFitxes(Activity activity, String titol, int numFitxes) {
		((TextView) activity.findViewById(ID_TEXTVIEW_TITLE)).setText(
				numFitxes + " " + titol);		
	}
	
	
	/**
	 * Mètode que indica el nivell de joc de l'usuari
	 * 
	 * @param activity
	 * @param nivell nivell
	 * @param partial nivell parcial o estrelles.
	 * @param total_partial total del nivell parcial
	 */
	public static void setNivellJoc(Activity activity, int nivell, int partial, int total_partial) {
		// Levels 1 to 6 map to a name and a picture, and levels 5 and 6 share the same picture.
		// Any other level leaves both values at 0, so the text lookup below fails and is caught
		// before any view changes.
		int nivellJoc = 0;
		int imatgeNivellJoc = 0;
		if (nivell == 1) {
			nivellJoc = R.string.dominguero;
			imatgeNivellJoc = R.drawable.boletaire1;
		} else if (nivell == 2) {
			nivellJoc = R.string.iniciat;
			imatgeNivellJoc = R.drawable.boletaire2;
		} else if (nivell == 3) {
			nivellJoc = R.string.amateur;
			imatgeNivellJoc = R.drawable.boletaire3;
		} else if (nivell == 4) {
			nivellJoc = R.string.entes;
			imatgeNivellJoc = R.drawable.boletaire4;
		} else if (nivell == 5) {
			nivellJoc = R.string.expert;
			imatgeNivellJoc = R.drawable.boletaire5;
		} else if (nivell == 6) {
			nivellJoc = R.string.molt_expert;
			imatgeNivellJoc = R.drawable.boletaire5;			
		}
		// For example, partial 3 and total 10 display as "     3/10  ". Failures, such as the
		// views being absent outside the JugarActivity layout, are printed instead of thrown.
		try {
			((TextView) activity.findViewById(ID_NIVELL)).setText(nivellJoc);
			((ImageButton) activity.findViewById(ID_NIVELL_IMAGE)).setImageResource(imatgeNivellJoc);
			((TextView) activity.findViewById(ID_PARTIAL)).setText("     " + partial + "/" + total_partial + "  ");
		} catch (Exception e) {
			System.out.println("Excepci\ufffd a la vista" + e.getMessage());
		}
	}

	/*
	 * Amaga el botó de la barra d'acció amb l'identificador indicat
	 */
	public static void eliminarBoto(Activity activity, int itemId) {
		// The item id is the menu item's android:id that carregaBotons gave the button; a missing
		// view is ignored.
		try {
			((ImageButton) activity.findViewById(itemId)).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads the menu XML with a pull parser. For each item tag at any depth, it adds a separator
	 * and then an icon button.
	 */
	private static void carregaBotons(Activity activity, ViewGroup actionBarCompat, int idMenu) {
		XmlResourceParser parser = null;
	    try {
	        parser = activity.getResources().getXml(idMenu);
	         
	        int eventType = parser.getEventType();
	        boolean lastItem = false;
	        // The loop handles the current event before calling next(), so that the first event is
	        // not skipped; it stops after END_DOCUMENT.
	        do {
	            switch (eventType) {
	            case XmlPullParser.START_TAG:
	                String tag = parser.getName();
	                if (tag.equals("item")) {
	                	int itemId = parser.getAttributeResourceValue(MENU_RES_NAMESPACE, MENU_ATTR_ID, 0);
			            // Items without an android:id are skipped entirely, separator included.
			            if (itemId != 0) {
			            	int iconRes = parser.getAttributeResourceValue(MENU_RES_NAMESPACE, MENU_ATTR_ICON, 0);
			            	
			            	ImageView separador = new ImageView(activity);			            	
			            	Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_action_separacio);
			            	separador.setImageDrawable(drawable);			            	
			            	actionBarCompat.addView(separador);
			            	
			            	ImageButton actionButton = new ImageButton(activity, null, R.attr.actionbarCompatItemStyle);
			            	// Giving the button the menu item's id lets the activity's onClick
			            	// tell buttons apart by v.getId() and lets eliminarBoto hide a button.
			            	actionButton.setId(itemId);
							actionButton.setLayoutParams(new ViewGroup.LayoutParams(
									(int)activity.getResources().getDimension(R.dimen.actionbar_compat_button_width),
									(int)activity.getResources().getDimension(R.dimen.actionbar_compat_button_height)
								));
							actionButton.setImageDrawable(activity.getResources().getDrawable(iconRes));
							actionButton.setScaleType(ImageView.ScaleType.CENTER);
							// The activity must implement View.OnClickListener, or this cast
							// throws a ClassCastException.
							actionButton.setOnClickListener((View.OnClickListener) activity);
							actionBarCompat.addView(actionButton);
			            }
	                }
	                break;
	            case XmlPullParser.END_TAG:
	                break;
	            case XmlPullParser.END_DOCUMENT:
	                lastItem = true;
	                break;
	            }
	            eventType = parser.next();
	        } while (!lastItem);
	     
	    } catch (XmlPullParserException e) {
	        // Parser and I/O errors are rethrown as the unchecked InflateException, so callers
	        // need not declare them.
	        throw new InflateException("Error inflating menu XML", e);
	    } catch (IOException e) {
	        throw new InflateException("Error inflating menu XML", e);
	    } finally {
	        // The resource parser is released whether parsing finished or failed.
	        if (parser != null) parser.close();
	    }
	}
}
