package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/*
 * A continuacio es defineix el contingut de la pantalla per mostrar les pestanyes
 * que contindran el llistat i el mapa dels bolets del boletaire
 */
public class TabsOnErenActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener, PopupWindow.OnDismissListener
{	
	/**
	 * The Activity keeps each dialog by id after the first showDialog, so these builders run once
	 * per activity instance. The species list reflects the data at the first show.
	 */
	private static final int DIALOG_SEL_ESPECIE = 1;
	private static final int DIALOG_SEL_DATA    = 2;
	private static final String TAG = TabsOnErenActivity.class.getName();
	
	private static List<String> especies       	= null;
	private static boolean[]    especiesSel    	= null;
	private static DatePicker   dpIni          	= null;
	private static DatePicker   dpFi           	= null;
	private static BraroTroApp  braroTroApp    	= null;
	
	private PopupWindow         pw            	= null;
	private boolean 			popupObert    	= false;
	private String 				idTabLlista   	= null;
	private String 				idTabMapa     	= null;
	private TabHost 			tabHost       	= null;
	
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.TabActivity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		//cridar al contructor pare
        super.onCreate(savedInstanceState);
        
        //establir l'aspecte de la pantalla
        ActionBarGenerator.setWindowProperties(this);
        
        //establir el layout que conte les pestanyes a mostrar
		this.setContentView(R.layout.tabs_on_eren);
		
		//obtenir l'objecte global que conte tota la informacio de l'aplicacio
		braroTroApp = (BraroTroApp) this.getApplication();
		
		//obtenir el gestor de les pestanyes
		this.tabHost = this.getTabHost(); 

		//establir un listener de canvi de pestanya
		this.tabHost.setOnTabChangedListener(this);
		
		//assignar etiqueta a la pestanya llistat i crear icona
    	this.idTabLlista = this.getString(R.string.menu_on_eren_llista);
		// The tab tag is the localised label, which onTabChanged and showPopupOrdenacio compare
		// against. The list and map labels must differ.
		TabHost.TabSpec tabLlistat = this.tabHost.newTabSpec(this.idTabLlista);
		tabLlistat.setIndicator(this.idTabLlista, this.getResources().getDrawable(R.drawable.tab_icon_llistat_sel));

		//crear una nova activitat per la part del llistat de la pestanya
		Intent intentLlistat = new Intent(this, OnErenLlistatActivity.class);
		tabLlistat.setContent(intentLlistat);

		//assignar etiqueta pestanya mapa i crear icona
		this.idTabMapa = this.getString(R.string.menu_on_eren_mapa);
		TabHost.TabSpec tabMapa = this.tabHost.newTabSpec(this.idTabMapa);
		tabMapa.setIndicator(this.idTabMapa, this.getResources().getDrawable(R.drawable.tab_icon_mapa_sel));
		
		//crear una nova activitat per la part del mapa de la pestanya
		Intent intentMapa = new Intent(this, MapaBoletsActivity.class);
		//enviar un paràmetre al mapa
		intentMapa.putExtra("mapa", MapaBoletsActivity.MAPA_BOLETS);
		tabMapa.setContent(intentMapa);
		
		//apuntar les dues pestanyes al host
		this.tabHost.addTab(tabLlistat);
		this.tabHost.addTab(tabMapa);
		
		//fixar el color de fons inicial de les pestanyes
		this.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_actiu_color);
		this.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_inactiu_color);
    }
	
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	protected void onStart() 
	{
	   super.onStart();
	   // The analytics session opened here is closed in onStop, pairing with the visible lifetime.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}


	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	protected void onStop() 
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPostCreate(android.os.Bundle)
	 */
	@Override
	public void onPostCreate(Bundle savedInstance)
	{
		super.onPostCreate(savedInstance);
		
		final String titol = this.getString(R.string.tit_menu_on_eren);
		
		//generar la barra superior
		ActionBarGenerator.setActionBar(this, titol, new int [] {R.menu.actionbar_oneren});
	}
	
	

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.id_pop_ordenar_data:
				//mostrar la llista ordenada per data
				this.pw.dismiss();
				getTabActual().ordenaLlista("data");
				break;
				
			case R.id.id_pop_ordenar_bolet:
				//mostrar la llista ordenada per nom de bolet
				this.pw.dismiss();
				getTabActual().ordenaLlista("nomBolet");
				break;
				
			case R.id.id_pop_filtre_data:
				this.pw.dismiss();
				this.showDialog(DIALOG_SEL_DATA);
				break;
				
			case R.id.id_pop_filtre_bolet:
				this.pw.dismiss();
				this.showDialog(DIALOG_SEL_ESPECIE);
				break;
				
			case R.id.id_pop_filtre_cap:
				this.pw.dismiss();
				getTabActual().resetFiltre();
				break;
							
			// The action button toggles the popup, closing it if open and opening it otherwise.
			case R.id.ic_action_oneren:
				if (this.popupObert)
					this.pw.dismiss();
				else
					showPopupOrdenacio(); 
				break;
				
			case R.id.ic_action_posicio:
				//activar la posicio del boletaire
				getTabActual().activarPosicioUsuari();
				break;
		
			default:
				break;
		}
	}
	   
    
    
    /**
     * The hosted activity of whichever tab is current is cast to TabsOnErenFiltreInterface. Both
     * tab activities must implement it.
     */
    private TabsOnErenFiltreInterface getTabActual()
    {
    	LocalActivityManager lam = this.getLocalActivityManager();
    	return (TabsOnErenFiltreInterface) lam.getCurrentActivity();
    }
    
    
    
    private void showPopupOrdenacio() 
    {
    	//enregistrar l'event de mostrar el popup Ordenacio
    	FlurryAgent.logEvent("PopupFiltre");
    	
    	//si l'usuari encara no te cap bolet apuntat no s'ha de mostrar el popup
    	List<BoletUsuari> bolUsu = braroTroApp.obtenirTotsBoletsUsuari();
    	// With no entries recorded, no popup is shown and popupObert stays false.
    	if ((bolUsu == null) || (bolUsu.size() == 0))
    		return;
    	
        //declarar layout de popup menu i inflar el layout associat des de el XML 
    	final LayoutInflater inflater = this.getLayoutInflater();
    	View layout = null;
    	
    	//necessitem el tab actual per saber quina de les dues opcions hem d'inflar
    	final TabHost tHost = this.getTabHost();
    	// Only the list tab's popup has the sort options, so the sort cases in onClick can only
    	// fire while the list tab is current. Both layouts offer the three filter options.
    	if (tHost.getCurrentTabTag().equals(this.idTabLlista))
    	{
    		layout = inflater.inflate(R.layout.popup_oneren_llista, null);
    		layout.findViewById(R.id.id_pop_ordenar_data).setOnClickListener(this);
    		layout.findViewById(R.id.id_pop_ordenar_bolet).setOnClickListener(this);
    	}
    	else
    		layout = inflater.inflate(R.layout.popup_oneren_mapa, null);
    	
    	layout.findViewById(R.id.id_pop_filtre_data).setOnClickListener(this);
    	layout.findViewById(R.id.id_pop_filtre_bolet).setOnClickListener(this);
    	layout.findViewById(R.id.id_pop_filtre_cap).setOnClickListener(this);
    	
    	//crear objecte popup window amb el contingut anterior i establir propietats basiques
    	this.pw = new PopupWindow(layout,0,0,true);
    	// With both measure specs at 0 (unspecified), the layout reports its natural size. The
    	// popup was built with 0x0 and takes that size here.
    	layout.measure(0, 0);
    	this.pw.setWidth(layout.getMeasuredWidth());
    	this.pw.setHeight(layout.getMeasuredHeight());
    	// PopupWindow only dismisses on an outside touch when it has a background, so an empty
    	// drawable is set.
    	this.pw.setBackgroundDrawable(new BitmapDrawable());
    	this.pw.setOutsideTouchable(true);
    	// An outside touch closes the popup without going through onClick, so popupObert must be
    	// reset in onDismiss or the action button would stop reopening it.
    	this.pw.setOnDismissListener(this);
    	    	
    	//establir posicio i mostrar el popup menu
    	this.pw.showAsDropDown(findViewById(R.id.ic_action_oneren));
    	
    	this.popupObert = true;
    }
    
    
    
    /*
     * (non-Javadoc)
     * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
     */
    public void onDismiss()
    {
    	this.popupObert = false;
    }
    
    

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    protected Dialog onCreateDialog(int id) 
    {
        final Dialog dialog;
        
        switch(id) 
        {
        	case DIALOG_SEL_ESPECIE:
        		dialog = getSelEspecieDialog();
                break;
                
        	case DIALOG_SEL_DATA:
        		dialog = getSelDataDialog();
        		break;
        		
            // Unknown ids return null and produce no dialog.
            default:
                dialog = null;
        }
        
        return dialog;
    }
    
    
    
    /*
     * Funcio que crea el dialeg per seleccionar un o varis bolets per filtrar el llistat
     */
    private Dialog getSelEspecieDialog()
    {
    	Dialog myDialog = null;    	
    	
    	try
    	{    	
	        //crear el builder del dialeg
	        final AlertDialog.Builder miBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTheme));

	        //obtenir la llista completa d'especies de bolets que en el moment donat te l'usuari apuntades
	        especies = braroTroApp.getEspeciesBoletsUsuari(BraroTroUtilities.getTipusNomsBolets(this));
	        // If there is no species list, no dialog is built and null is returned.
	        if (especies != null)
	        {
		        //crear array que indiqui si s'ha seleccionat o no l'especie
		        especiesSel = new boolean[especies.size()];
		        for (int i=0; i<especiesSel.length; i++)
		        	especiesSel[i] = false;
		        
		        //ordenar alfabeticament les especies
		        Collections.sort(especies);
		
		        //crear adaptador d'especies per la llista de seleccions multiples
		        final ArrayAdapter <String> adaptador = new ArrayAdapter <String> (this, android.R.layout.simple_list_item_multiple_choice, especies);
		
		        //crear objecte que contingui la llista d'especies boletaires
		        //lloc on es posaran totes les especies boletaires que han estat apuntades pel boletaire
		        final ListView opcionsEspecies = new ListView(this);
		        opcionsEspecies.setAdapter(adaptador);	        
		        opcionsEspecies.setItemsCanFocus(false);
		        opcionsEspecies.setCacheColorHint(0);
		        
		        //fixar el seleccionador de la llista d'opcions:selecció múltiple
		        opcionsEspecies.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
		        //establir un listener per la llista d'opcions
		        opcionsEspecies.setOnItemClickListener(
		                new AdapterView.OnItemClickListener() 
		                {
			              @Override
			              public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			              {
				              //va canviant si cliques per seleccionar la especie del bolet o no
				              TabsOnErenActivity.especiesSel[pos] = !TabsOnErenActivity.especiesSel[pos];
				          }
			            });
			
			    //afegir la llista d'especies al builder
			    miBuilder.setView(opcionsEspecies);

		        //fixar l'escolta per acceptar el dialeg
		        final DialogInterface.OnClickListener escoltaAceptar = new DialogInterface.OnClickListener() 
		        {
		          public void onClick(DialogInterface dialog, int id) 
		          {
		        	  //recorrer les especies per afegir al filtre totes les seleccionades
		        	  List<String> dadesFiltre = new ArrayList<String>();
		        	  for (int i=0; i<especiesSel.length; i++)
		              {
		                if (especiesSel[i])
		                  dadesFiltre.add(especies.get(i));
		              }

		        	  //segons si s'ha seleccionat alguna especie o no s'ha d'cridar a mostrar la llista sense filtrar o filtrant
		        	  if (dadesFiltre.size() > 0)
		              {
		                //mostrar la informacio dins la llista per les especies seleccionades
		            	  getTabActual().filtreLlistaEspecie(dadesFiltre);
		              }
		              else
		            	  getTabActual().resetFiltre();
		          }
		        };
		        //assignar el boto de "OK" al dialeg
		        final String filtre_btn = this.getString(R.string.filtre_btn);
		        miBuilder.setPositiveButton(filtre_btn, escoltaAceptar);
	        
		        //crear el dialeg amb el builder que fins ara s'ha creat
		        myDialog = miBuilder.create();
	        }
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Excepcio al crear dialeg pel filtre per especie " + ex.getMessage());
    		myDialog = null;
    	}
        
        return myDialog;
    }
    
    
    
    /*
     * Funcio que crea el dialeg per seleccionar dues dates per filtrar el llistat
     */
    private Dialog getSelDataDialog()
    {    	
    	Dialog myDialog = null;
    	
    	try
    	{
	        //crear el builder del dialeg
	        final AlertDialog.Builder miBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTheme));
	        
	        //associar el layout filtre_data amb el dialeg per poder utilitzar d'aquesta forma els datePicker
	        final LayoutInflater inflater = LayoutInflater.from(this);
	        final View layout = inflater.inflate(R.layout.filtre_data, null);
	        
	        //obtenir els DatePicker del layout del dialog "filtre_data"
	        TabsOnErenActivity.dpIni = (DatePicker) layout.findViewById(R.id.dp_data_ini);
	        TabsOnErenActivity.dpFi = (DatePicker) layout.findViewById(R.id.dp_data_fi);

	        miBuilder.setView(layout);

	        //fixar l'escolta per acceptar el dialeg
	        final DialogInterface.OnClickListener escoltaAceptar = new DialogInterface.OnClickListener() 
	        {
	          @SuppressWarnings("deprecation")
			public void onClick(DialogInterface dialog, int id) 
	          {
	        	//filtrar els bolets per les dates seleccionades i posar les hores, minuts i segons per construir bé les dates al complet
	            Date dataIniSel = new GregorianCalendar(TabsOnErenActivity.dpIni.getYear(), 
	            										TabsOnErenActivity.dpIni.getMonth(), 
	            										TabsOnErenActivity.dpIni.getDayOfMonth(),
	            										0,0,0).getTime();
	            Date dataFiSel = new GregorianCalendar(	TabsOnErenActivity.dpFi.getYear(), 
	            										TabsOnErenActivity.dpFi.getMonth(), 
	            										TabsOnErenActivity.dpFi.getDayOfMonth(),
	            										23,59,59).getTime();
	            
	            // The range is passed as chosen, and the start is not checked to come before the
	            // end.
	            getTabActual().filtreData(dataIniSel, dataFiSel);
	          }
	        };
	        
	        //assignar el boto de "OK" al dialeg
	        final String filtre_btn = this.getString(R.string.filtre_btn);
	        miBuilder.setPositiveButton(filtre_btn, escoltaAceptar);
	        
	        //crear el dialeg amb el builder que fins ara s'ha creat
	        myDialog = miBuilder.create();
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Excepcio al crear el dialeg per filtrar dates " + ex.getMessage());
    		myDialog = null;
    	}
        
        return myDialog;
    }
	
	
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 */
	@Override
	public void onTabChanged(String nomTab) 
	{
		// The listener is set before the tabs are added, and the first addTab makes that tab
		// current, so this can run while only one child exists. getChildAt(1) would then be null.
		if (this.tabHost.getTabWidget().getChildCount() >= 2)
		{
			if (nomTab.equals(this.idTabLlista))
			{
				FlurryAgent.logEvent("MeusLlista");

				this.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_actiu_color);
				this.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_inactiu_color);
				// Switching to the list tab turns off the user position on the tab that is now
				// current.
				getTabActual().desactivarPosicioUsuari();				
			}
			else
			{
				FlurryAgent.logEvent("MeusMapa");
				
				this.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_inactiu_color);
				this.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_actiu_color);
			}
		}
	}
}
