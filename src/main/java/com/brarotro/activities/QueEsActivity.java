package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GalleryImageAdapter;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.List;

/**
 * Classe Activity que es l'encarregada de mostrar la informacio d'un bolet del catalag.
 * 
 */
public class QueEsActivity extends Activity implements View.OnClickListener{

	private BoletCore bolet;
	private List<BoletCore> boletsCore;
	private List<BoletCore> boletsSimilars;
	private BraroTroApp braroTroApp;
	private TextView nom;
	private String nomBolet;
	private Button nomBoletButton;
	private ImageView zoom;
	private ImageView comestibleImageView;
	private ImageView comentari;
	private static final int DIALOG_LLEGENDA = 1;
	private static final int DIALOG_COMENTARI = 2;
	/**
	 * Selects which name getNomByTipus returns. It is read from the settings in onCreate before
	 * any bolet is loaded.
	 */
	private int tipusNom = 0;
	/**
	 * Stays -1 when no extras arrive. It is never used here, only forwarded to TrobatActivity.
	 */
	private int idBolet = -1;

	private final static String TAG=QueEsActivity.class.getName();
	//Galeria de boletsGrans
	private Gallery gaBoletsGran;
	private ImageView leftArrowImageView; //imatge de fletxa esquerra de la galeria d'imatges
	private ImageView rightArrowImageView; // imatge de fletxa dreta de la galeria d'imatges
	private int selectedImagePosition =0; // Posicio de la imatge seleccionada a la galeria de boletsGrans
	//Layout de la galeria de boletsSimilars
	private LinearLayout gaSimilars;

	/**
	 * Photo resource ids of the current bolet, or null or empty when it has none. The gallery then
	 * shows a placeholder, but the arrows and the zoom still read this array.
	 */
	private Integer [] boletsGrans;

	@Override
	public void onCreate (Bundle savedInstanceState){
		// Any exception during setup is only logged. The activity stays open with whatever views
		// were bound before the failure.
		try{
			super.onCreate(savedInstanceState);
			ActionBarGenerator.setWindowProperties(this);
			setContentView(R.layout.que_es);

			zoom = (ImageView) findViewById(R.id.que_es_zoom);
			zoom.setOnClickListener(this);

			comentari = (ImageView) findViewById(R.id.que_es_apendre);
			comentari.setOnClickListener(this);
			
			nomBoletButton = (Button) findViewById(R.id.nomBolet);
			
			gaSimilars = (LinearLayout)findViewById(R.id.GalleryBoletsSimilars);
			gaBoletsGran = (Gallery) findViewById(R.id.GalleryBoletsGrans);

			leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
			rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
			comestibleImageView = (ImageView) findViewById(R.id.comestible);
			comestibleImageView.setOnClickListener(this);
			//Obtinc tots els bolets del catalag
			braroTroApp = (BraroTroApp) getApplication();
			boletsCore = braroTroApp.obtenirTotsElsBolets();
			// desactivo el boto fins que hi hagi un bolet seleccionat
			nomBoletButton.setEnabled(false);
			
			//Posicio pel que he d'agafar els bolets i el identificador del bolet que es candidat de ser el que ens hem trabat
			int position=0;
			Bundle extras = getIntent().getExtras();

			if(extras != null)
			{
				// position is an index into the list from obtenirTotsElsBolets(). It stays 0 when
				// no extras are passed.
				position = extras.getInt("position");
				// Bundle.getInt returns 0 for a missing key, so idBolet becomes 0 rather than -1
				// when extras exist without it.
				idBolet = extras.getInt("idBolet");
			}
			// Placeholder text. seleccionemBoletCandidat just below replaces it with the chosen
			// bolet's name.
			nomBoletButton.setText(" " + getString(R.string.seleccionaBolet) + " ");
			nom = (TextView) findViewById(R.id.nom);

			// Must be read before the bolet is loaded, since every displayed name comes from
			// getNomByTipus(tipusNom).
			tipusNom = BraroTroUtilities.getTipusNomsBolets(this);
			seleccionemBoletCandidat(position);
			// Runs after loading so the arrows see the new bolet's photos. checkComentari also
			// needs bolet to be set.
			gestionarPaginacio();
			checkComentari();
		}catch(Exception e){
			Log.e(TAG, "Error al carrega Que Pot Ser Activity " +e.getMessage());;
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
		// Seteo el títol que correspon
		String titol = getString(R.string.queEs);
		int[] menuResource = {R.menu.actionbar_que_es};
		ActionBarGenerator.setActionBar(this, titol, menuResource);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this); 
	}

	/**
	 * Mostra la icona del comentari nomes si el bolet en te.
	 */
	private void checkComentari(){
		// Null and empty both hide the icon. INVISIBLE keeps its space, so the layout does not
		// shift.
		if (bolet.getComentari() != null && !bolet.getComentari().equals("")){
			comentari.setVisibility(View.VISIBLE);
		}else{
			comentari.setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * Optenim el bolet de la llista de bolets en la possició indicada per paràmetre.
	 * @param position possició del bolet a seleccionar
	 */
	private void seleccionemBoletCandidat(int position){
		nomBoletButton.setEnabled(true);
		// A position outside the list throws here, and onCreate's catch only logs it.
		this.bolet = boletsCore.get(position);
		CarregarDadesBolet();
	}
	/**
	 * Funci que carrega en el layout les dades del bolet seleccionat.
	 */
	private void CarregarDadesBolet() {
		//Modifiquem la galeria de boletsGrans
		boletsGrans = this.bolet.getFoto();
		// With no photos the gallery shows no_foto, but boletsGrans keeps the null or empty array,
		// so zoom and the arrows treat the bolet as having no photos.
		if (boletsGrans != null && boletsGrans.length >0){
			gaBoletsGran.setAdapter(new GalleryImageAdapter(this, boletsGrans));	
		}else{
			gaBoletsGran.setAdapter(new GalleryImageAdapter(this, new Integer[] { R.drawable.no_foto}));
		}
		nom.setText(this.bolet.getNomByTipus(tipusNom));
		nomBolet = this.bolet.getNomByTipus(tipusNom);
		nomBoletButton.setText(" "+ getString(R.string.seleccionar) + ": " + nomBolet + " ");
		//carreguem les dades de la part de bolets Relacionats
		this.boletsSimilars = this.bolet.getSimilars();
		TextView boletsRelacionatsView = (TextView)findViewById(R.id.boletRelacionats);
		if (boletsSimilars != null && boletsSimilars.size()!=0){
			boletsRelacionatsView.setText(R.string.boletsRelacionats);
			// The thumbnails are rebuilt from scratch, because this runs again whenever a similar
			// bolet is tapped.
			gaSimilars.removeAllViews();
			for (BoletCore bolet : boletsSimilars){
				gaSimilars.addView(getScrollView(bolet));		
			}
		}else{
			boletsRelacionatsView.setText(R.string.noBoletsRelacionats);
			gaSimilars.removeAllViews();
		}
		
		actualitzemBoletComestible();
	}
	
	/**
	 * Conte la informacio del bolet
	 * @param bolet
	 * @return la View amb la informacio de un bolet candidat
	 */
	private View getScrollView(BoletCore bolet){
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		int padding = 5;
		ll.setPadding(padding, padding, padding, padding);
		
		ImageView iv = new ImageView(this);
		// The tag carries the bolet, so onClick can make it the main bolet when the thumbnail is
		// tapped.
		iv.setTag(bolet);
		iv.setOnClickListener(this);
		// Only the first photo is shown. A bolet without photos shows no_foto, as the gallery does.
		iv.setImageResource(bolet.getFoto() != null && bolet.getFoto().length > 0 ? bolet.getFoto()[0] : R.drawable.no_foto);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// This size is in raw pixels, not dp.
		iv.setLayoutParams(new ViewGroup.LayoutParams(190,130));
		ll.addView(iv);

		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		// Fixing captions at exactly two lines keeps the thumbnails aligned whatever the name
		// length.
		tv.setMaxLines(2);
		tv.setMinLines(2);
		tv.setText(bolet.getNomByTipus(tipusNom));
		// 1 and 0 are toxic and deadly in actualitzemBoletComestible, so these names are red there
		// too.
		if (bolet.getComestible() == 1 || bolet.getComestible() == 0){
			tv.setTextColor(Color.RED);
		}
		ll.addView(tv);

		return ll;
	}
	
	public void onClick(View view){
		// Compared by identity with the button found in the layout.
		if (view == ((Button) this.findViewById(R.id.nomBolet))){
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), TrobatActivity.class);
			intent.putExtra("boletNom", bolet.getNomEspecie());
			intent.putExtra("IdEspecie", bolet.getIdBolet());
			intent.putExtra("idBolet", idBolet);
			// CLEAR_TOP with SINGLE_TOP reuses an existing TrobatActivity in the task and drops
			// the activities above it. finish() then closes this screen as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			setResult(10, intent);
			startActivity(intent);
			finish();
		}else if (view.getId() == R.id.ic_action_information){
			if (bolet != null){
				Intent intent = new Intent();
				intent.setClass(this, ApendreDescriptionActivity.class);
				intent.putExtra("idEspecie", bolet.getIdBolet());
				startActivity(intent);
			}
		}
		else if (view.getId() == R.id.que_es_zoom){
			ferZoom();
		}
		else if(view.getId() == R.id.comestible){
			showDialog(DIALOG_LLEGENDA);
		}else if(view.getId() == R.id.que_es_apendre){
			showDialog(DIALOG_COMENTARI);
		}else{
			// Any other view is a similar-bolet thumbnail. A tag that is not a BoletCore makes the
			// click a no-op.
			try{
				// Poso el bolet relacionat clicat com a bolet principal
				this.bolet = (BoletCore) view.getTag();}catch(ClassCastException e){return;};
				// Reload in this order: data first, then pagination (which resets to photo 0 and
				// re-evaluates the arrows), then the comment icon.
				CarregarDadesBolet();
				gestionarPaginacio();
				checkComentari();
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_LLEGENDA:
			DialogLlegenda diaComp = new DialogLlegenda(this);
			dialog = diaComp.getDialog();
			break;
		case DIALOG_COMENTARI:
			if (bolet != null){
				DialogComentari diaComentari = new DialogComentari(this, bolet.getComentari());
				dialog = diaComentari.getDialog();
			}else{
				dialog = null;
			}
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_COMENTARI:
			AlertDialog alert = (AlertDialog) dialog;
			// The cached comment dialog gets the text of the bolet shown now, which may differ
			// from the one it was created for.
			alert.setMessage(bolet.getComentari());
			break;
		default:
			break;
		}
	}
	/**
	 * Actualitzem la imatge del tipus de bolet en funció de la seva comestible i el nom del bolet amb el color en funció de la comestibilitat.
	 */
	public void actualitzemBoletComestible(){
		TextView comestibleText = (TextView)findViewById(R.id.comestibleText);
		int comestibilitat = bolet.getComestible();

		// The colours and the visibility are reset first because the same views are reused when
		// switching bolet. Only 0 and 1 paint them red.
		nom.setTextColor(getResources().getColor(R.color.app_text_color));
		comestibleText.setTextColor(getResources().getColor(R.color.app_text_color));
		comestibleText.setVisibility(View.VISIBLE);
		comestibleImageView.setVisibility(View.VISIBLE);
		if (comestibilitat == 1){
			nom.setTextColor(Color.RED);
			comestibleText.setTextColor(Color.RED);
			comestibleText.setText(getString(R.string.toxic));
			comestibleImageView.setImageResource(R.drawable.bolet_toxic);
		}else if (comestibilitat == 0){
			nom.setTextColor(Color.RED);
			comestibleText.setTextColor(Color.RED); 
			comestibleText.setText(getString(R.string.mortal));
			comestibleImageView.setImageResource(R.drawable.bolet_mortal);
		}else if (comestibilitat == 2){
			comestibleText.setText(getString(R.string.insipit));
			comestibleImageView.setImageResource(R.drawable.bolet_insipid);
		}else if (comestibilitat == 3){
			comestibleText.setText(getString(R.string.accpetable));
			comestibleImageView.setImageResource(R.drawable.bolet_bo);
		}else if (comestibilitat == 4){
			comestibleText.setText(getString(R.string.exquisit));
			comestibleImageView.setImageResource(R.drawable.bolet_excelent);
		}else{
			comestibleText.setVisibility(View.INVISIBLE);
			comestibleImageView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Fem visible la foto en una mida major per poder fer-ne el ZOOM
	 */
	private void ferZoom(){
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), QueEsZoomActivity.class);
			// The drawable id travels as a decimal string, and QueEsZoomActivity parses it back
			// with Integer.parseInt. The index relies on zoom being visible only when the bolet
			// has photos.
			intent.putExtra("nomFoto", Integer.valueOf(this.bolet.getFoto()[selectedImagePosition]).toString());
			startActivity(intent);
	}
	
	/**
	 * Resvisa les fotos del boletsGrans
	 * Si aquesta te una o cap foto no es pot passar a la dreta ni a lesquerra, oculta les fletxes
	 * Si hi ha alguna foto podem fer el ZOOM
	 * Si no hi ha foto no podem fer el ZOOM.
	 * 
	 * Ens ocupem de controlar tambe si cal les fletxes dreta o esquerra de passatge
	 */
	public void gestionarPaginacio(){
		
		Integer [] fotos = bolet.getFoto();
		
		if (fotos == null || fotos.length == 0){
			leftArrowImageView.setVisibility(View.INVISIBLE);
			rightArrowImageView.setVisibility(View.INVISIBLE);
			zoom.setVisibility(View.INVISIBLE);
		}else if (fotos.length == 1){
			leftArrowImageView.setVisibility(View.INVISIBLE);
			rightArrowImageView.setVisibility(View.INVISIBLE);
			zoom.setVisibility(View.VISIBLE);
		}else{
			// The position starts at photo 0, so only the right arrow is shown.
			leftArrowImageView.setVisibility(View.INVISIBLE);
			rightArrowImageView.setVisibility(View.VISIBLE);
			zoom.setVisibility(View.VISIBLE);
		}
		
		
		// posiciono la imatge seleccionable a la posicio 0
		selectedImagePosition=0;
		// camvi el listener del botó que em permet passar de activity
		Button nomBoletButton =(Button) this.findViewById(R.id.nomBolet);
		// The listeners are set again on each call, replacing the previous ones rather than adding
		// more.
		nomBoletButton.setOnClickListener(this);
		
		//Afegim el listenner per la fletxa esquerra. Quan la cliquem la imatge de la gallery anira cap a la esquerra
		leftArrowImageView.setOnClickListener(new View.OnClickListener()
		{   
			public void onClick(View view)
			{
				// Clamped at the first photo.
				if (selectedImagePosition > 0){
					selectedImagePosition --;
				}
				// seteo la imatge del gallery de zoom amb la imatge seleccionada
				gaBoletsGran.setSelection(selectedImagePosition,false);
			}
		});
		
		//Afegim el listenner per la fletxa dreta. Quan la cliquem la imatge de la gallery anira cap a la dreta
		rightArrowImageView.setOnClickListener(new View.OnClickListener()
		{   
			public void onClick(View view)
			{
				// Bounded by the current bolet's photo count. At the last photo the position stays
				// put.
				if (selectedImagePosition < boletsGrans.length -1){
					selectedImagePosition ++;
				}
				// seteo la imatge del gallery de zoom amb la imatge seleccionada
				gaBoletsGran.setSelection(selectedImagePosition,false);
			}
		});
		
		//Fixem els controladors de la galeria d'imatges
		gaBoletsGran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,int selectedPosition, long id){
				// Keeps selectedImagePosition in step with swipes, so zoom opens the photo on
				// screen. With 3 photos: position 1 shows both arrows, 0 only the right, 2 only
				// the left.
				if(boletsGrans != null && boletsGrans.length > 1){
					selectedImagePosition = selectedPosition;
					if (selectedImagePosition > 0 && selectedImagePosition < boletsGrans.length - 1){
						leftArrowImageView.setVisibility(View.VISIBLE);
						rightArrowImageView.setVisibility(View.VISIBLE);
					}else if(selectedImagePosition == 0 && boletsGrans.length > 1){
						rightArrowImageView.setVisibility(View.VISIBLE);
						leftArrowImageView.setVisibility(View.INVISIBLE);
					}else if(selectedImagePosition == boletsGrans.length - 1 && boletsGrans.length > 1){
						leftArrowImageView.setVisibility(View.VISIBLE);
						rightArrowImageView.setVisibility(View.INVISIBLE);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}});
	}

}
