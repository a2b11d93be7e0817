/*
 * Shows one species from the stored list, picked by the "position" extra: a photo pager with a
 * page indicator, the name coloured by edibility, an edibility icon, a comment icon and a row of
 * similar-species tiles. CarregarDadesBolet is the one path that rebuilds these views from the
 * field bolet. It runs at start and again whenever a tile is tapped, so the screen can move from
 * species to species without leaving the activity. onPageSelected keeps selectedImagePosition in
 * step with the pager, and ferZoom uses it to open the photo on screen. The select button hands
 * the species to TrobatActivity and closes this screen.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GaleriaBoltesGransAdapter;
import com.brarotro.view.alerts.DialogComentariBuilder;
import com.brarotro.view.alerts.DialogLlegendaBuilder;
import com.brarotro.view.custom.ViewPagerHeightAdapt;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class QueEsActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private static final String TAG = QueEsActivity.class.getName();
	private Button nomBoletButton;
	
	/**
	 * Index of the pager page on screen. It is reset to 0 on every reload and updated by
	 * onPageSelected, and ferZoom uses it to index the species' photos.
	 */
	private int selectedImagePosition = 0;

	private TextView nom;
	private LinearLayout gaSimilars;
	private ImageView comestibleImageView;
	private ImageView comentari;
	private ViewPagerHeightAdapt gaBoletsGran;
	private CirclePageIndicator indicator;
	/**
	 * Photos of the current species. When this is null or empty the pager shows the placeholder
	 * and ferZoom does nothing.
	 */
	private Integer[] boletsGrans;
	private BoletCore bolet;
	private List<BoletCore> boletsCore;

	/**
	 * Name kind read from BraroTroUtilities.getTipusNomsBolets. It is passed to getNomByTipus for
	 * every name this screen shows.
	 */
	private int tipusNom = 0;
	/**
	 * Stays -1 when the intent has no extras, and is passed on unchanged to TrobatActivity.
	 */
	private int idBolet = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so the screen can stay partly built.
		try {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.que_es);
			comentari = (ImageView)this.findViewById(R.id.que_es_apendre);
			comentari.setOnClickListener(this);
			nomBoletButton = (Button)this.findViewById(R.id.nomBolet);
			gaSimilars = (LinearLayout)findViewById(R.id.GalleryBoletsSimilars);
			gaBoletsGran = (ViewPagerHeightAdapt)findViewById(R.id.GalleryBoletsGrans);
			indicator = (CirclePageIndicator)findViewById(R.id.GalleryBoletsGrans_indicators);
			comestibleImageView = (ImageView)findViewById(R.id.comestible);
			comestibleImageView.setOnClickListener(this);
			

	        PersistenceData instance = PersistenceData.getInstance(QueEsActivity.this);
	        boletsCore = instance.getBoletsCore();
	            
			
			nomBoletButton.setOnClickListener(this);
			// The button stays disabled until a species is loaded; seleccionemBoletCandidat
			// enables it and CarregarDadesBolet relabels it.
			nomBoletButton.setEnabled(false);
			nomBoletButton.setText(" "+this.getString(R.string.seleccionaBolet)+" ");
			// With no extras the index stays 0, so the first species of getBoletsCore() is shown.
			int posicio = 0;
 			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				posicio = extras.getInt("position");
				// Bundle.getInt returns 0 for a missing key, so extras without "idBolet" set
				// idBolet to 0 rather than leaving it at -1.
				idBolet = extras.getInt("idBolet");
			} 		
			

			
			// nom and tipusNom must be set before seleccionemBoletCandidat, because
			// CarregarDadesBolet writes the name using both.
			nom = (TextView)findViewById(R.id.nom);
			
			tipusNom = BraroTroUtilities.getTipusNomsBolets(this);
			
			seleccionemBoletCandidat(posicio);
			// Must run after a species is selected, since it reads bolet.
			checkComentari();
	 		
	        Toolbar toolbar = (Toolbar)findViewById(R.id.que_es_toolbar);
	        toolbar.setTitle(R.string.queEs);
	        
	        this.setSupportActionBar(toolbar);
	        this.getSupportActionBar().setHomeButtonEnabled(true);
	        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        toolbar.setNavigationIcon(R.drawable.ic_back);
		}catch (Exception exception) {
			Log.e(TAG,"Error al carrega Que Pot Ser Activity "+exception.getMessage());
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.actionbar_que_es, menu);
	  return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  int id = item.getItemId();
	  if (id == R.id.ic_action_information){
		  // The information item is always reported as handled, even when no species is loaded.
		  return abrirDescripcioBoletActivitat();
	  }
	  if (item.getItemId()==android.R.id.home){
		  onBackPressed();
		  return true;
	  }
	  return super.onOptionsItemSelected(item);
	}

	private boolean abrirDescripcioBoletActivitat() {
		if (bolet!=null){
			Intent nextScreen = new Intent();
			nextScreen.setClass(this, ApendreDescriptionActivity.class);
			nextScreen.putExtra("idEspecie",	bolet.getIdBolet());
			startActivity(nextScreen);
		}
		return true;
	}
	
	/**
	 * A null or empty comment hides the icon with INVISIBLE, so it still keeps its space in the
	 * layout.
	 */
	private void checkComentari(){
		if (bolet.getComentari()!=null && !bolet.getComentari().equals("")){
			comentari.setVisibility(View.VISIBLE);
		}else{
			comentari.setVisibility(View.INVISIBLE);
		}
	}
	

	private void seleccionemBoletCandidat(int position){
		nomBoletButton.setEnabled(true);
		
	 	// position indexes the list from getBoletsCore(). An index out of range throws
	 	// IndexOutOfBoundsException, which the catch in onCreate logs.
	 	bolet = boletsCore.get(position);
	 	
	 	CarregarDadesBolet();
	}
	
	private void CarregarDadesBolet() {
		
		boletsGrans = bolet.getFoto();
		// The new pager opens on its first photo.
		selectedImagePosition = 0;
		
		// Padding of 60 on each side with clipping turned off lets the neighbouring pages show at
		// the edges, 20 pixels apart.
		gaBoletsGran.setClipToPadding(false);	
		gaBoletsGran.setPadding(60, 0, 60, 0);
		gaBoletsGran.setPageMargin(20);
		
		// Either branch gives the pager an adapter with at least one page; the placeholder array
		// holds only no_foto.
		if (boletsGrans!=null && boletsGrans.length>0){
			GaleriaBoltesGransAdapter galAdapter = new GaleriaBoltesGransAdapter(this, boletsGrans, this);
			gaBoletsGran.setAdapter(galAdapter);
		}else{
			Integer[] fotoNoBoletImages = {R.drawable.no_foto};
			GaleriaBoltesGransAdapter galAdapter = new GaleriaBoltesGransAdapter(this, fotoNoBoletImages, this);
			gaBoletsGran.setAdapter(galAdapter);
		}
		
		// The indicator is bound after the new adapter is set, so its dots count the new pages.
		indicator.setViewPager(gaBoletsGran);

		gaBoletsGran.addOnPageChangeListener(this);
		
		nom.setText(bolet.getNomByTipus(tipusNom));
		
		String nomBolet = bolet.getNomByTipus(tipusNom);
		
		// Example: for a species named X the button reads " <seleccionar text>: X ", with the
		// spaces kept as padding.
		nomBoletButton.setText(" "+this.getString(R.string.seleccionar)+": "+nomBolet+" ");
		
		PersistenceData instance = PersistenceData.getInstance(QueEsActivity.this);
		List<BoletCore> similars = instance.getSimilars(bolet);
		TextView textView = (TextView)this.findViewById(R.id.boletRelacionats);
		// removeAllViews runs in both branches, so the tiles of the previous species never remain.
		if (similars == null  || similars.size()==0){
			textView.setText(R.string.noBoletsRelacionats);
			gaSimilars.removeAllViews();
		}else{
			textView.setText(R.string.boletsRelacionats);
			gaSimilars.removeAllViews();
			// The loop variable shadows the field bolet. Each tile carries its own species in its
			// tag.
			for (BoletCore bolet : similars) {
				gaSimilars.addView(getScrollView(bolet));
			}
		}
		actualitzemBoletComestible();
	}
	
 	/**
 	 * Builds one similar-species tile. The tag holds the BoletCore so the default branch of
 	 * onClick can load it. A species without photos shows the placeholder.
 	 */
 	private View getScrollView(BoletCore bolet) {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(5, 5, 5, 5);
		 
	    ImageView imageView = new ImageView(this);
	    imageView.setTag(bolet);
	    imageView.setOnClickListener(this);
	    // Uses the first photo, or no_foto when the species has none.
	    imageView.setImageResource(bolet.getFoto() != null && bolet.getFoto().length > 0 ? bolet.getFoto()[0] : R.drawable.no_foto);
	    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(190,130);
	    imageView.setLayoutParams(parms);
		linearLayout.addView(imageView);
		TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setMaxLines(2);
        // Setting both the minimum and the maximum to two lines keeps every tile the same height,
        // whatever the length of the name.
        textView.setMinLines(2);
        textView.setText(bolet.getNomByTipus(tipusNom));
        // Codes 0 and 1 are the ones actualitzemBoletComestible marks with the mortal and toxic
        // icons; here they turn the tile's name red.
        if (bolet.getComestible() == 1 || bolet.getComestible() == 0){
        	textView.setTextColor(Color.RED);
        }
		linearLayout.addView(textView);
		return linearLayout;
	}

	@Override
	public void onClick(View view) {
		// Tile images built in getScrollView get no id, so they fall through to the default
		// branch.
		switch (view.getId()) {
		case R.id.comestible:
			mostrarLlegenda(this);
			break;
		case R.id.nomBolet:
			Intent nextScreen = new Intent();
			nextScreen.setClass(getBaseContext(), TrobatActivity.class);
			// The intent carries the species name, its id and the idBolet received. CLEAR_TOP with
			// SINGLE_TOP brings an existing TrobatActivity in the task back to the top instead of
			// stacking a new one.
			nextScreen.putExtra("boletNom",	this.bolet.getNomEspecie());
			nextScreen.putExtra("IdEspecie",	this.bolet.getIdBolet());
			nextScreen.putExtra("idBolet", idBolet);
			nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The same intent is also set as this activity's result, with code 10, before the
			// activity finishes.
			setResult(10, nextScreen);
			startActivity(nextScreen);
			finish();
			break;
		case R.id.que_es_image_item_image:
			ferZoom();
			break;
		case R.id.que_es_apendre:
			if (bolet!=null)
			mostrarComentari(this, bolet.getComentari());
			break;
		default:
			try {
				// A tag of another type throws before the assignment, so the current species is
				// kept and the click is ignored.
				bolet =  (BoletCore)view.getTag();
			}catch (ClassCastException ce) {
				break;
			}
			// Reloads the whole screen for the tapped similar species.
			CarregarDadesBolet();
			checkComentari();
			break;
		}
	}

    /**
     * Maps the edibility code: 0 gives the mortal icon and a red name, 1 the toxic icon and a red
     * name, 2 insipid, 3 good and 4 excellent. Any other value hides the icon.
     */
    public void actualitzemBoletComestible(){
		
		int comestible = bolet.getComestible();
		
		// Resets the colour and the icon first so the red or the hidden icon of a previous species
		// does not carry over after a reload.
		nom.setTextColor(ContextCompat.getColor(this,R.color.app_text_color ));
		// Shown again here because the else branch below may have hidden it for an earlier
		// species.
		comestibleImageView.setVisibility(View.VISIBLE);
		
		if (comestible==1){
			nom.setTextColor(Color.RED);
			comestibleImageView.setImageResource(R.drawable.bolet_toxic);
		}else if (comestible==0){
			nom.setTextColor(Color.RED);
			comestibleImageView.setImageResource(R.drawable.bolet_mortal);
		}else if(comestible==2){
			comestibleImageView.setImageResource(R.drawable.bolet_insipid);
		}else if(comestible==3){
			comestibleImageView.setImageResource(R.drawable.bolet_bo);
		}else if(comestible==4){
			comestibleImageView.setImageResource(R.drawable.bolet_excelent);
		}else{
			comestibleImageView.setVisibility(View.INVISIBLE);
		}
    }
	
	 
	
	private void mostrarLlegenda(AppCompatActivity context) {
		DialogLlegendaBuilder builder = new DialogLlegendaBuilder(context);
		builder.getDialog().show();
	}

	private void mostrarComentari(AppCompatActivity context, String comentari) {
		DialogComentariBuilder builder = new DialogComentariBuilder(context, comentari);
		builder.getDialog().show();
	}
	

	private void ferZoom() {
		// The placeholder of a species without photos has nothing to zoom.
		if (boletsGrans == null || boletsGrans.length == 0)
			return;
		Intent nextScreen = new Intent();
		nextScreen.setClass(getBaseContext(), ZoomImageActivity.class);				
		// boletsGrans holds the same array as bolet.getFoto(), so the index is in range. Example:
		// with the pager on its third page, index 2 sends the third photo's resource id as a
		// string under "nomFoto".
		nextScreen.putExtra("nomFoto", bolet.getFoto()[selectedImagePosition].toString());
		startActivity(nextScreen);	
	}

	
	 @Override
	 public void onPageScrollStateChanged(int state) {}

	 @Override
	 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	 @Override
	 public void onPageSelected(int imatge) {
		// Page indexes start at 0 for the first photo.
		selectedImagePosition=imatge;
		
	 }
}
