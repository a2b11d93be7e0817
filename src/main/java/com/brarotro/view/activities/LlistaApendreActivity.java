/*
 * Lists the mushroom catalog sorted by popular or scientific name, following a stored preference,
 * and opens a detail screen for a tapped mushroom. A toolbar item toggles a popup offering name
 * and edibility filters, two sort orders and a reset to the full list. Each option replaces or
 * reorders boletsCore, then calls refreshLlista so the adapter and the title count follow.
 * onItemClick counts an extra leading row in the non-pro version, which leads to the store page.
 * It also handles one row past the last mushroom, which opens mail in pro and the pro-only list
 * otherwise.
 */
package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.ApendreListViewAdapter;
import com.brarotro.view.alerts.DialogLlegendaBuilder;

import java.util.Collections;
import java.util.List;

public class LlistaApendreActivity extends PubliActivity 
								   implements AdapterView.OnItemClickListener, View.OnClickListener,  PopupWindow.OnDismissListener
{
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);    
        
        setContentView(R.layout.llista_apendre);
                
        boletsCore = PersistenceData.getInstance(this).getBoletsCore();
        
        // 0 selects popular-name order. Any other value selects scientific-name order, and the
        // adapter receives the same value for display.
        int tipusNom = BraroTroUtilities.getTipusNomsBolets(this);
        if(tipusNom==0){
        	Collections.sort(boletsCore, BoletCore.getComparatorNomBolet());
        }else{
        	Collections.sort(boletsCore, BoletCore.getComparatorNomCientific());
        }
        
        ListView llista = (ListView)this.findViewById(R.id.listViewApendre);
       
        apendreAdapter = new ApendreListViewAdapter(this, boletsCore, tipusNom);
        
        llista.setAdapter(apendreAdapter);
        llista.setOnItemClickListener(this);
    }
    
	@Override
    public void onPostCreate(Bundle icicle) 
    {
    	super.onPostCreate(icicle);
    	
    	String titol = getString(R.string.apendreDB);
    	
    	actionBar = (Toolbar) findViewById(R.id.llista_apendre_toolbar);
    	// The title shows the count first: with 150 mushrooms it reads "150 " followed by the
    	// label.
    	actionBar.setTitle(boletsCore.size() + " " + titol);
    	setSupportActionBar(actionBar);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	actionBar.setNavigationIcon(R.drawable.ic_back);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	getMenuInflater().inflate(R.menu.actionbar_apendre_llista, menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	if (item.getItemId() == R.id.ic_apendre_llista) {
    		// popupObert is cleared by onDismiss, so the item closes an open popup and opens a
    		// closed one.
    		if(popupObert){
    			pw.dismiss();
    		}else{
    			showPopupApendre();
    		}
    		return true;
    	}
    	if (item.getItemId() == android.R.id.home) {
    		onBackPressed();
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
	public void onItemClick(AdapterView<?> parent,  View view, int pos, long id) 
    {
		if(!BraroTroApp.isVersioPro()){
			// Shifts past the leading non-pro row. Tapping row 0 gives -1 and row 1 gives the
			// first mushroom.
			pos--;
		}
    	
    	if(pos==-1){
    		//CAL COMPRAR LA VERSIO PRO
    		// Tries the store app first and falls back to the web store page if nothing handles
    		// it. Any other failure is ignored.
    		try {
                //market://details?id=<app_id>
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.mushtoolpro.activities")));
            } 
    		catch (ActivityNotFoundException anfe) {
                //http://play.google.com/store/apps/details?id=<app_id>
                startActivity(new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("http://play.google.com/store/apps/details?id=com.mushtoolpro.activities")));
            } catch (Exception e) {
            }
    	}
    	else if(pos==boletsCore.size()){    		
    		
    		// The row after the last mushroom, e.g. row 150 in a list of 150, has a different
    		// action depending on the version.
    		if(BraroTroApp.isVersioPro()){
    			//ENVIAR CORREU
    			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
    		            "mailto","feedback@fungi-guide.example", null)), ""));
    		}
    		else{
    			//LLISTA DE NOMS DE BOLETS PER AMPLIAR LA VERSIO PRO
        		Intent llistaProIntent = new Intent(this, LlistaBoletsPro.class);   	        	         	     
        	    startActivity(llistaProIntent);
    		}
    		
    	}   		  
    	else
    	{
    		//VISTA AMB INFORMACIO EN FORMAT LLISTA DEL BOLET
    		BoletCore bolet = boletsCore.get(pos);
    	      	
    		Intent i = new Intent();
    		i.setClass(this, ApendreDescriptionActivity.class);
    		
    		// The detail screen gets only the species id.
    		i.putExtra("idEspecie", bolet.getIdBolet());
    		
    		this.startActivity(i);
    	}    	
    }
    

    
    /**
     * Created on each onCreate.
     */
    private ApendreListViewAdapter apendreAdapter = null;
    /**
     * The list currently shown. Sorting reorders it in place, while filters replace it with a new
     * list, which refreshLlista hands back to the adapter.
     */
    private List<BoletCore> boletsCore = null;    
    
    private Toolbar actionBar;

	/**
	 * A new popup is created on each opening; the field is null until the first.
	 */
	private PopupWindow pw = null;
	
	private boolean popupObert = false;
	
	public void onClick(View view) 
	{	
		switch (view.getId()) 
		{
		      case R.id.id_pop_llista_apendre_buscar_nom:
		    	  pw.dismiss();
		    	  // The adapter switches to popular names before the search, so results display by
		    	  // the name that was searched.
		    	  apendreAdapter.setTipusNom(0);
		    	  showDialogNom(0);		    	  
		    	  break;
		      
		      case R.id.id_pop_llista_apendre_buscar_cientific:
		    	  pw.dismiss();
		    	  apendreAdapter.setTipusNom(1);
		    	  showDialogNom(1);		    	  
		    	  break;
		    	  
		      case R.id.id_pop_llista_apendre_comestible:
		    	  pw.dismiss();
		    	  showDialogComestible();
		    	  break;
		    	  
		      case R.id.id_pop_ordenar_nom_popular:
		    	  pw.dismiss();
		    	  Collections.sort(boletsCore, BoletCore.getComparatorNomBolet());    	  
		    	  refreshLlista();    	  
		    	  break;
		    	  
		      case R.id.id_pop_ordenar_nom_cientific:
		    	  pw.dismiss();
		    	  Collections.sort(boletsCore, BoletCore.getComparatorNomCientific());    	  
		    	  refreshLlista();
		    	  break;
		    	  
		      case R.id.id_pop_llista_apendre_completa:
		    	  pw.dismiss();
		    	  // Reloads the full catalog and shows popular names again, without applying
		    	  // either sort.
		    	  boletsCore = PersistenceData.getInstance(this).getBoletsCore();   
		    	  apendreAdapter.setTipusNom(0);
		    	  refreshLlista();
		    	  break;
		    	  
		      default:
		      break;
		}
	}
	
	/**
	 * Filters replace the list object, so it is handed to the adapter again, and the toolbar
	 * count is updated from the new size.
	 */
	void refreshLlista()
    {
    	apendreAdapter.setData(boletsCore);
    	apendreAdapter.notifyDataSetChanged();    	
    	
    	String titol = getString(R.string.apendreDB);
    	
    	actionBar.setTitle(boletsCore.size() + " " + titol);
    	
    }

	private void showPopupApendre() 
	{	        
        View layout = getLayoutInflater().inflate(R.layout.popup_apendre_llista, null);

      	layout.findViewById(R.id.id_pop_llista_apendre_buscar_nom).setOnClickListener(this);
      	layout.findViewById(R.id.id_pop_llista_apendre_buscar_cientific).setOnClickListener(this);
        layout.findViewById(R.id.id_pop_llista_apendre_comestible).setOnClickListener(this);
        layout.findViewById(R.id.id_pop_llista_apendre_completa).setOnClickListener(this); 
        layout.findViewById(R.id.id_pop_ordenar_nom_cientific).setOnClickListener(this);
        layout.findViewById(R.id.id_pop_ordenar_nom_popular).setOnClickListener(this);

        // The popup starts at zero size and is resized below. Measuring with spec 0, which is
        // MeasureSpec.UNSPECIFIED, yields the layout's natural content size.
        pw = new PopupWindow(layout, 0, 0, true);
        // mida segons el contingut
        layout.measure(0, 0);
        pw.setWidth(layout.getMeasuredWidth());
        pw.setHeight(layout.getMeasuredHeight());
        // A background drawable is set together with outside touchability so that a tap outside
        // the popup dismisses it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        // However the popup closes, the listener resets popupObert.
        pw.setOnDismissListener(this);
    	
    	// The popup is anchored under the toolbar's menu item view.
    	pw.showAsDropDown( findViewById(R.id.ic_apendre_llista) );
    	popupObert = true;
    }

	@Override
	public void onDismiss() 
	{
		popupObert = false;
		
	}
	
	private void showDialogComestible() 
	{
         DialogLlegendaBuilder dialog =  new DialogLlegendaBuilder(this)
         {
 			public void onClick(DialogInterface dialog, int id) 
 			{
 				// The id of the clicked legend item is used as the edibility value for the query.
 				LlistaApendreActivity.this.boletsCore = PersistenceData.getInstance(LlistaApendreActivity.this).getBoletsCoreByComestibilitat(id);
 	    	    LlistaApendreActivity.this.refreshLlista();
     		}
         };
         
         AlertDialog ad = dialog.getDialog();
         ad.show();
		
	}

	/**
	 * tipus 0 searches popular names, and any other value searches scientific names. The same
	 * value picks the prompt text.
	 */
	private void showDialogNom(final int tipus) 
	{
        View preguntaNomView = LayoutInflater.from(this).inflate(R.layout.buscar_nom_dialog, null);
         
        TextView textLiteral = (TextView) preguntaNomView.findViewById(R.id.textNom);
        
        if(tipus==0){
        	textLiteral.setText(R.string.buscarNom);
        }else{
        	textLiteral.setText(R.string.buscarNomCientific);
        }
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
        		new ContextThemeWrapper(this, R.style.BraroTroDialogTheme)
        		);
                 
        alertDialogBuilder.setView(preguntaNomView);
 
        final EditText textNomBolet = (EditText) preguntaNomView.findViewById(R.id.editTextDialogNomBolet);
        
        final int tipusTriat = tipus;
        
        // The dialog cannot be cancelled, so only its two buttons close it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                  new DialogInterface.OnClickListener() 
                  {
                    public void onClick(DialogInterface dialog,int id) 
                    {    
                    	String boletBuscat = textNomBolet.getText().toString();
                    	
                    	// An empty query leaves the current list unchanged.
                    	if ( boletBuscat.length() > 0 )
                		{                    		
                    		LlistaApendreActivity.this.boletsCore = PersistenceData.getInstance(LlistaApendreActivity.this).getBoletsCoreByNom(boletBuscat, tipusTriat);
                    		
                    	    LlistaApendreActivity.this.refreshLlista();

                		}
                    }
                  })
                .setNegativeButton("Cancel",
                  new DialogInterface.OnClickListener() 
                  {
                    public void onClick(DialogInterface dialog,int id) 
                    {
                        dialog.cancel();
                    }
                  }); 
 
	        // create alert dialog
	        AlertDialog alertDialog = alertDialogBuilder.create();
	 
	        // show it
	        alertDialog.show();
    }
}
