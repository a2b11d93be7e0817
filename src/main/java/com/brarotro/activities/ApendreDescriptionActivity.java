/*
 * Shows the detail page for one mushroom species, picked by the int extra "idEspecie" and looked
 * up through the application object. onCreate inflates the base layout. buildLayout then fills the
 * XML edibility views and appends generated views (labelled text fields, a similar-species strip,
 * a contact button) to a LinearLayout, recording each one in llistaVistesAfegides.
 * gestionarPaginacio sets up the photo gallery's arrows and zoom icon around the shared
 * selectedImagePosition. Clicking a similar species replaces the bolet field, removes the recorded
 * views and reruns buildLayout and gestionarPaginacio, so the page is rebuilt in place. A separate
 * dialog lets the user propose a name, which is saved as a Parse "NomBolet" object.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GalleryImageAdapter;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApendreDescriptionActivity extends PubliActivity implements View.OnClickListener {

	private static final String TAG = ApendreDescriptionActivity.class.getName();

	/**
	 * Gallery of the current species' photos; buildLayout gives it a new adapter on every rebuild.
	 */
	private Gallery gaBoletsGran;
	private LinearLayout gaSimilars;
	private ImageView altreFotos, zoom, leftArrowImageView, rightArrowImageView;
	private Activity activity = null;
	
	/**
	 * Photo resource ids of the current species, as returned by getFoto; it may be null or empty,
	 * and the arrow and selection listeners check it before using its length.
	 */
	private Integer[] boletsGrans;
	
	private LinearLayout layout = null;
	/**
	 * Every view this class adds to layout at runtime; onClick removes exactly these before
	 * rebuilding, so the views declared in XML stay in place.
	 */
	private List<View> llistaVistesAfegides = null;
	
	private BraroTroApp braroTroApp;	
	/**
	 * Last dialog created by mostrarDialogPublicarNom; its OK and Cancel listeners dismiss it
	 * through this field.
	 */
	private Dialog alert;


	/**
	 * Species currently shown; a click on a similar species replaces it.
	 */
	private BoletCore bolet;
	/**
	 * Tag values for the generated buttons; onClick matches them with equals against the boxed
	 * Integer tags.
	 */
	private final int CONTACTE = 0;
	private final int ALTRES_NOMS = 1;
	/**
	 * Passed to getNomByTipus to choose which name labels each similar species.
	 */
	private int tipusNom = 0;

	private EditText nomNouBolet;

	ScrollView scrollView;

	/**
	 * Index into the current photo array; gestionarPaginacio resets it, the arrows and gallery
	 * selection update it, and ferZoom reads it.
	 */
	private int selectedImagePosition = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarGenerator.setWindowProperties(this);

		// The starting intent must carry extras holding an int "idEspecie"; getExtras returns null
		// when there are none.
		int idBolet = getIntent().getExtras().getInt("idEspecie");
		braroTroApp = ((BraroTroApp) this.getApplication());
		bolet = braroTroApp.getBoletCore(idBolet);

		setContentView(R.layout.apendre_descripcio);
		
		// Kept so onClick can scroll back to the top after switching species.
		scrollView = (ScrollView)findViewById(R.id.scroll);

		tipusNom = BraroTroUtilities.getTipusNomsBolets(this);	
		// buildLayout must run first, because gestionarPaginacio uses the arrows, zoom icon and
		// gallery that buildLayout finds.
		buildLayout();

		gestionarPaginacio();
		

	}

	@Override
	public void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		// Sets the title once after creation; onClick later changes it with setTitol when the
		// species changes.
		ActionBarGenerator.setActionBar(ApendreDescriptionActivity.this, bolet.getNomEspecie(), new int[] {});
	}

	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");			
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);		
	}


	private void buildLayout() {
		try {
			
			// On a rebuild the list is reused; onClick has already removed its views from layout,
			// so clearing it only drops stale references.
			if (llistaVistesAfegides == null ) {
				llistaVistesAfegides = new ArrayList<View>();
			} else {
				llistaVistesAfegides.clear();
			}

			leftArrowImageView = (ImageView) this.findViewById(R.id.left_arrow_imageview);
			rightArrowImageView = (ImageView) this.findViewById(R.id.right_arrow_imageview);
			// Stored for the setTitol call in onClick.
			activity = this;

			zoom = (ImageView) findViewById(R.id.apendre_zoom);
			zoom.setOnClickListener(this);

			altreFotos = (ImageView) findViewById(R.id.fitxa_img_altres_fotos);
			// The more-photos icon is shown and clickable only when the species has a non-empty
			// URL; otherwise its listener is removed as well as hidden.
			if(bolet.getUrlMushphotos() != null&& bolet.getUrlMushphotos().length() > 0){
				altreFotos.setOnClickListener(this);
				altreFotos.setVisibility(View.VISIBLE);
			}else{
				altreFotos.setOnClickListener(null);
				altreFotos.setVisibility(View.GONE);
			}			
			
			gaBoletsGran = (Gallery) this.findViewById(R.id.GalleryBoletsGrans);
			layout = (LinearLayout) findViewById(R.id.fitxaLayout);
			
			// Call order fixes the on-screen order: the edibility views fill existing XML widgets,
			// then the text fields, the similars strip and finally the contact button are
			// appended.
			setComestibleIcon();
			setGalleryFotoBolet();

			setTextField(this.getString(R.string.nom_cientific), bolet.getNomCientific());
			setTextField(this.getString(R.string.altres_noms), bolet.getAltresNoms());
			setTextField(this.getString(R.string.estacio), getTextEstacio());
			setTextField(this.getString(R.string.diamBarret), getTextDiametre());
			setTextField(this.getString(R.string.midaPeu), getTextMidaPeu());
			setTextField(this.getString(R.string.habitat), getTextHabitat());
			setTextField(this.getString(R.string.comentari_expert), bolet.getComentari());
			setTextField(this.getString(R.string.altresCaract), bolet.getDescripcio());
			
			setSimilars();

			setButtonContacte(this.getString(R.string.contacteApendre));

		} catch (Exception e) {
			Log.e(TAG, "Excepcio buildLayout " + e.toString());
		}
	}

	private void setComestibleIcon() {
		try {
			int idResourceComestible;
			String textComestible;
			boolean verinos				= false;

			int tipusComestible = bolet.getComestible();

			// Mapping: 0 mortal, 2 insipid, 3 acceptable, 4 exquisite; every other value,
			// including 1, falls to toxic. Both 0 and the default set verinos, so the text turns
			// red.
			switch (tipusComestible) 
			{
			case 0: 				idResourceComestible = R.drawable.bolet_mortal; textComestible = this.getString(R.string.mortal); verinos = true;break;
			case 2: 				idResourceComestible = R.drawable.bolet_insipid; textComestible = this.getString(R.string.insipit); break;
			case 3: 				idResourceComestible = R.drawable.bolet_bo; textComestible = this.getString(R.string.accpetable); break;
			case 4: 				idResourceComestible = R.drawable.bolet_excelent; textComestible = this.getString(R.string.exquisit); break;
			default: 				idResourceComestible = R.drawable.bolet_toxic; textComestible = this.getString(R.string.toxic); verinos = true;break;
			}

			// Afegir el comentari del xef si té
			if (bolet.getComentariChef() != null && bolet.getComentariChef().length() != 0) {
				// For example, "exquisite" plus a chef comment "good grilled" becomes "exquisite -
				// good grilled".
				textComestible = textComestible.concat(" - " + bolet.getComentariChef());
			}
			ImageView imgComestible = (ImageView) findViewById(R.id.fitxa_img_comestible);
			imgComestible.setImageResource(idResourceComestible);
			TextView txtComestible = (TextView) findViewById(R.id.fitxa_txt_comestible);
			txtComestible.setText(textComestible);
			if(verinos){
				txtComestible.setTextColor(Color.RED);
			}else{
				txtComestible.setTextColor(getResources().getColor(R.color.app_text_color));
			}

		} catch (Exception e) {
			Log.e(TAG, "Excepcio setComestibleIcon " + e.toString());
		}
	}


	private void setButtonContacte(String contacte) {
		try {
			
			Button but = new Button(this);
			but.setText(contacte);


			// The button width is the default display's full width in pixels.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
			but.setWidth(displaymetrics.widthPixels);

			but.setOnClickListener(this);
			// The tag holds a boxed Integer 0, which is how onClick recognises this button.
			but.setTag(CONTACTE);
			layout.addView(but);
			llistaVistesAfegides.add(but);
		} catch (Exception e) {			
			Log.e(TAG, String.format("Excepcio setButtonContacte %s", e.toString()));
		}
	}

	private void setTextField(String concepte, String valor) {
		// A null value adds neither label nor value, so missing attributes vanish from the page;
		// an empty string still shows its label.
		if (valor!=null){
			try {
				
				TextView textConcepte = new TextView(this);
				textConcepte.setText(concepte);
				textConcepte.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				textConcepte.setTypeface(null, Typeface.BOLD);
				textConcepte.setPadding(10, 0, 0, 0);

				TextView textValor = new TextView(this);
				textValor.setText(valor);
				textValor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				textValor.setPadding(10, 0, 0, 8);
				
				// Each label and value are added one after the other and both are recorded so that
				// a rebuild can remove them.
				layout.addView(textConcepte);
				llistaVistesAfegides.add(textConcepte);
								
				layout.addView(textValor);
				llistaVistesAfegides.add(textValor);
			} catch (Exception e) {			
				Log.e(TAG, String.format("Excepcio setTextField Concepte %s - Valor %s - Exepcio %s", concepte, valor, e.toString()));
			}
		}		
	}
	
	private void setBoto(String text) {
		try {
			Button button = new Button(this);
			button.setOnClickListener(this);

			button.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			final float scale = getResources().getDisplayMetrics().density;

			int dpAsPixels = (int) (10 * scale + 0.5f);
			button.setPadding(dpAsPixels, 0, dpAsPixels, 0);

			button.setTag(ALTRES_NOMS);

			button.setText(text);
			layout.addView(button);

			llistaVistesAfegides.add(button);

		} catch (Exception e) {			
		}
	}

	private String getTextDiametre() {
		String res = null; 
		try {
			String diametre = bolet.getDiametre();
			if(diametre != null){
				// For example, " 5-10 " becomes "5-10" followed by the diameter unit string. A
				// null diameter returns null, so the field is skipped.
				res = String.format("%s %s", diametre.trim(), getString(R.string.unitsDiametre));
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio getTextDiametre " + e.toString());
		}
		return res;
	}

	private String getTextMidaPeu() {
		String res = null;
		try {
			String gruixPeu = bolet.getGruixPeu();
			String llargPeu = bolet.getLlargadaPeu();
			// Both null returns null, so the field is skipped. A part that is null or "NO" (any
			// case) becomes empty. If both are empty, the noPeu text is used. If both are present,
			// they are joined by a newline. With gruix "2" and llarg "NO", only "2" plus the
			// thickness label remains.
			if (gruixPeu == null && llargPeu == null) {
				res = null;
			} else {
				if (gruixPeu != null && !gruixPeu.equalsIgnoreCase("NO")) {
					gruixPeu = String.format("%s %s", gruixPeu.trim(),getString(R.string.gruixPeu));
				} else {
					gruixPeu = "";
				}
				if (llargPeu != null && !llargPeu.equalsIgnoreCase("NO")) {
					llargPeu = String.format("%s %s", llargPeu.trim(),getString(R.string.llargPeu));
				} else {
					llargPeu = "";
				}

				if (gruixPeu.equals("") && llargPeu.equals("")) {
					res = getResources().getString(R.string.noPeu);
				} else if (!gruixPeu.equals("") && !llargPeu.equals("")) {
					res = new StringBuilder(gruixPeu).append("\n").append(llargPeu).toString();
				} else {
					res =  new StringBuilder(gruixPeu).append(llargPeu).toString();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio getTextMidaPeu " + e.toString());
		}
		return res;
	}


	private String getTextEstacio() {
		String res = null;
		try {
			String indEstacio = bolet.getEstacio();
			if (indEstacio != null) {
				res = "";
				// The comma-separated indexes 1 to 5 pick entries of the estacions array, and each
				// is followed by ", "; out-of-range indexes are ignored. For example, "1, 3" gives
				// entries 0 and 2 joined by ", ". If no index is in range, res stays empty and the
				// trailing-cut substring throws. A non-numeric index throws too. Both cases end in
				// the catch and return null.
				String[] llistaIndex = indEstacio.split(",");
				for (int i = 0; i < llistaIndex.length; i++ ) {
					int index = Integer.parseInt(indEstacio.split(",")[i].trim());
					if ((index >= 1) && (index <= 5)) {
						res = new StringBuilder(res).append(getResources().getStringArray(R.array.estacions)[index - 1]).append(", ").toString();
					}					
				}
				// Esborrem l'ultima (, )
				res = res.substring(0, res.length() - 2);
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio getTextEstacio " + e.toString());
			// Ensures a partly built string is never returned after an exception.
			res = null;
		}
		return res;
	}

	private String getTextMorfologia() {
		String res = null;
		try {
			StringBuilder sb = new StringBuilder();
			String diametre = bolet.getDiametre();
			if (diametre != null) {
				sb.insert(0, bolet.getDiametre());
				sb.insert(0, new StringBuilder(getString(R.string.diamBarret)).append(" ").toString());
			}
			if (bolet.getCaractMorfo() != null) {
				for (String s : bolet.getCaractMorfo()) {
					sb.append(", "  + s.toLowerCase(new Locale("es")));
				}
			}
			if (diametre == null && sb.length() > 0) {
				// No tenim diametre; no volem una coma sola 
				sb.delete(0, 2);
			}
			if (sb.length() > 0) {
				String primerCar = sb.substring(0, 1).toUpperCase(new Locale("es"));
				res = new StringBuilder(primerCar).append(sb.substring(1)).toString();
			}

		} catch (Exception e) {
			Log.e(TAG, "Excepcio getTextMorfologia " + e.toString());
		}
		return res;
	}

	private String getTextHabitat() {
		String res = null;
		try {
			// Habitats are lowercased with the Spanish locale and prefixed with ", ". The first
			// two characters are then deleted and the first letter uppercased, so ["Pinedes",
			// "Alzinars"] becomes "Pinedes, alzinars". A null or empty list returns null.
			StringBuilder sb = new StringBuilder();
			if (bolet.getHabitats() != null) {
				for (String s : bolet.getHabitats()) {
					sb.append(", " + s.toLowerCase(new Locale("es")));
				}
			}
			if (sb.length() > 0) {
				sb.delete(0, 2);
				String primerCar = sb.substring(0, 1).toUpperCase(new Locale("es"));
				res = new StringBuilder(primerCar).append(sb.substring(1)).toString();
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio getTextHabitat " + e.toString());
		}
		return res;
	}

	
	/*** Boletos similars **/
	private void setSimilars() {
		try {			
			List<BoletCore> boletsSimilars = bolet.getSimilars();
			// With no similar species, neither the heading nor the strip is added.
			if(boletsSimilars != null && boletsSimilars.size() != 0 ) {
				
				TextView tvBolRelacionats = new TextView(this);

				tvBolRelacionats.setText(this.getString(R.string.boletsRelacionats));
				tvBolRelacionats.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tvBolRelacionats.setTypeface(null, Typeface.BOLD);
				tvBolRelacionats.setGravity(Gravity.CENTER_HORIZONTAL);
				tvBolRelacionats.setPadding(10, 0, 0, 0);
				
				layout.addView(tvBolRelacionats);
				llistaVistesAfegides.add(tvBolRelacionats);
				
				// Nesting is scroll (centred LinearLayout), then HorizontalScrollView, then the
				// gaSimilars row of cells. Only the heading and the outer scroll are recorded, so
				// removing them takes the whole strip away.
				LinearLayout scroll = new LinearLayout(this);
				HorizontalScrollView scrollSimilars = new HorizontalScrollView(this);
				
				gaSimilars = new LinearLayout(this);
				
				gaSimilars.setPadding(25, 10, 25, 30); 

				// The loop variable hides the bolet field, so each cell is built from its own
				// similar species.
				for(BoletCore bolet : boletsSimilars) {
					gaSimilars.addView(getScrollView(bolet));
				}

				scrollSimilars.addView(gaSimilars);
				scroll.addView(scrollSimilars);
				scroll.setGravity(Gravity.CENTER_HORIZONTAL);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				scroll.setLayoutParams(params);

				
				layout.addView(scroll);
				llistaVistesAfegides.add(scroll);
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio setSimilars " + e.toString());
		}
	}

	private View getScrollView(BoletCore bolet) {

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(5, 5, 5, 5);

		ImageView iv = new ImageView(this);
		// onClick reads this tag to switch species. A species without photos shows no_foto, as
		// the gallery does.
		iv.setTag(bolet);
		iv.setOnClickListener(this);
		iv.setImageResource(bolet.getFoto() != null && bolet.getFoto().length > 0 ? bolet.getFoto()[0] : R.drawable.no_foto);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// 190 by 130 is in pixels, not dp.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(190, 130);
		iv.setLayoutParams(lp);

		ll.addView(iv);

		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		// Fixing the label at exactly two lines keeps all cells the same height.
		tv.setMaxLines(2);		
		tv.setMinLines(2);
		tv.setText(bolet.getNomByTipus(tipusNom));

		// Toxic (1) o mortal (0)
		if((bolet.getComestible() == 1) || (bolet.getComestible() == 0)){
			tv.setTextColor(Color.RED);
		}

		ll.addView(tv);
		return ll;
	}	

	private void setGalleryFotoBolet() {
		boletsGrans = bolet.getFoto();
		// The no_foto fallback only changes the adapter; boletsGrans stays null or empty, so the
		// arrow and selection logic still sees no photos.
		if(boletsGrans != null && boletsGrans.length > 0){
			gaBoletsGran.setAdapter(new GalleryImageAdapter(this, boletsGrans));
		}else{
			gaBoletsGran.setAdapter(new GalleryImageAdapter(this, new Integer[]{R.drawable.no_foto}));
		}
	}  

	public void gestionarPaginacio() {
		// Reset because a new species brings a new photo array.
		selectedImagePosition = 0;

		Integer[] fotos = bolet.getFoto();
		// No photos hides both arrows and the zoom icon. One photo shows only the zoom icon.
		// Several photos show the zoom icon and the right arrow. The left arrow starts hidden
		// because the position is 0.
		if (fotos == null || fotos.length == 0){
			leftArrowImageView.setVisibility(View.INVISIBLE);
			rightArrowImageView.setVisibility(View.INVISIBLE);
			zoom.setVisibility(View.INVISIBLE);
		}else if(fotos.length == 1) {
			leftArrowImageView.setVisibility(View.INVISIBLE);
			rightArrowImageView.setVisibility(View.INVISIBLE);
			zoom.setVisibility(View.VISIBLE);
		} else {
			leftArrowImageView.setVisibility(View.INVISIBLE);
			rightArrowImageView.setVisibility(View.VISIBLE);
			zoom.setVisibility(View.VISIBLE);
		}

		//Posem el listener per movernos enrere o endavant a la imatge
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Clamped at 0 so the index never goes negative.
				if (selectedImagePosition > 0){
					selectedImagePosition--;
				}
				gaBoletsGran.setSelection(selectedImagePosition,false);
			}
		});        
		rightArrowImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clamped at the last index; with 3 photos the position stops at 2.
				if (selectedImagePosition < (boletsGrans.length-1)){
					selectedImagePosition++;
				}
				gaBoletsGran.setSelection(selectedImagePosition, false);
			}
		});

		gaBoletsGran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// With zero or one photo, selection changes neither the position nor the arrows.
				if((boletsGrans == null) || (!(boletsGrans.length > 1))){
					return;
				}
				
				selectedImagePosition = pos;
				
				// With 3 photos: position 1 shows both arrows, position 0 shows only the right
				// arrow, and position 2 shows only the left arrow.
				if ((selectedImagePosition > 0) && (selectedImagePosition < (boletsGrans.length-1))){
					leftArrowImageView.setVisibility(View.VISIBLE);
					rightArrowImageView.setVisibility(View.VISIBLE);
				} else if ((selectedImagePosition == 0) && (boletsGrans.length > 1)){
					rightArrowImageView.setVisibility(View.VISIBLE);
					leftArrowImageView.setVisibility(View.INVISIBLE);
				} else if ((selectedImagePosition == (boletsGrans.length-1)) && (boletsGrans.length > 1)){
					leftArrowImageView.setVisibility(View.VISIBLE);
					rightArrowImageView.setVisibility(View.INVISIBLE);
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {  }});

	}       

	public void onNothingSelected(AdapterView<?> parent) {  }

	@Override
	public void onClick(View view) {
		try {
			// The zoom and more-photos views are matched by id first; the generated views are told
			// apart afterwards by their tags.
			if(view.getId() == R.id.apendre_zoom){
				ferZoom();

			} else if (view.getId() == R.id.fitxa_img_altres_fotos){
				// Without a connection a toast is shown and no page opens.
				if (!BraroTroUtilities.isInternetAvailable(this)){
					Toast.makeText(this, this.getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
					
				} else {
					FlurryAgent.logEvent("Mes fotos");
					Intent intent = new Intent();
					intent.setClass(this, WebActivity.class);
					String url = bolet.getUrlMushphotos();
					// Cuts the URL at its last "/", so "a/b/c" becomes "a/b".
					url = url.substring(0, url.lastIndexOf("/"));
					intent.putExtra("url", url);
					this.startActivity(intent);
				}
			} else if(view.getTag().equals(CONTACTE)) {
				
				// Opens a chooser for apps that handle the mailto URI.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@app.example", null));
				startActivity(Intent.createChooser(intent, ""));
			} else if (view.getTag().equals(ALTRES_NOMS)){
				mostrarDialogPublicarNom();
			} else {
				try{
					// Similar-species images carry their BoletCore as the tag; any other tag type
					// makes the cast fail and the click is ignored.
					bolet = (BoletCore) view.getTag();
				}catch(ClassCastException ce){
					return;
				}				
				ActionBarGenerator.setTitol(activity, bolet.getNomEspecie());
				
				// Removes only the generated views; buildLayout then clears the list and adds
				// fresh ones for the new species.
				for (View vi : llistaVistesAfegides) {
					layout.removeView(vi);
				}

				buildLayout();
				// Scrolls to the top so the new species is seen from its start.
				scrollView.fullScroll(View.FOCUS_UP);				
				gestionarPaginacio();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error al fer click a la imatge del bolet " + e.toString());

		}
	}

	private void ferZoom() {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), QueEsZoomActivity.class);
		// Passes the resource id of the selected photo as a decimal string under "nomFoto"; the
		// zoom icon is visible only when the species has photos.
		intent.putExtra("nomFoto", new Integer(bolet.getFoto()[selectedImagePosition]).toString());
		startActivity(intent);
	}

	/************************************************************************************** Mostrar prompt nou nom */
	
	/*
	 * Mostra el dialog per proposar un nom per al bolet.
	 */
	public void mostrarDialogPublicarNom() {
		// The dialog is themed with BraroTroDialogTheme through a ContextThemeWrapper.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTheme));
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.nom_bolet_prompt, null);
				
		// Kept in a field so the OK listener can read the typed name.
		nomNouBolet = (EditText) promptsView.findViewById(R.id.editTextNomNouBolet);
		Button button_ok = (Button) promptsView.findViewById(R.id.ok);
		Button button_cancel = (Button) promptsView.findViewById(R.id.cancel);
		
		button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String nom = nomNouBolet.getText().toString();
				String language = LanguageUtilities.getIdiomaApp(getApplicationContext());

				
				// An empty name shows a toast and leaves the dialog open.
				if (nom.length() == 0) {
					Toast.makeText(ApendreDescriptionActivity.this, ApendreDescriptionActivity.this.getString(R.string.IntrodueixIdMsg), Toast.LENGTH_LONG).show();
				} else {					
					// Saves the name, the app language, the platform "android" and the scientific
					// name in the background; the dialog closes without waiting for the result.
					ParseObject nomBolet = new ParseObject("NomBolet");
					nomBolet.put("nomBolet", nom);
					nomBolet.put("idioma", language);
					nomBolet.put("dispositiu", "android");
					nomBolet.put("nomCientific", bolet.getNomCientific());					
					nomBolet.saveInBackground();
					alert.dismiss();
				}
			}
			
		});
		
		button_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});	

		alertDialogBuilder.setView(promptsView);		 
		// alert is assigned before the dialog is shown, so both button listeners can dismiss it.
		alert = alertDialogBuilder.create();
		alert.show();		
	}

}
