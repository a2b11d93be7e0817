package com.brarotro.view.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarotro.model.entity.BoletCompartit;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Map tab showing the user's own finds plus the finds shared with them. Every filter method clears
 * the map and redraws the markers. These methods use map, which is only set in onMapReady, and
 * boletCompartitDao, which is only set in onStart.
 */
public class MapaBoletsFragment extends Fragment implements TabsOnErenFiltreInterface
, OnMapReadyCallback{

    /** Atributs */
    private GoogleMap map;
    private List<BoletUsuari> llistaBolets;
    /**
     * Static, so one instance is shared by all fragments. It is created lazily on the first
     * onStart.
     */
    public static BoletCompartitDao boletCompartitDao;
    /**
     * Default camera centre. The reference is final, but onMapReady overwrites its latitude and
     * longitude.
     */
    private final GPS posicioInicial = new GPS(41.763117, 1.708374, 0.0F);
    private int zoomInicial;
    private boolean locationUser = false;
    private int tipusNom = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mapa_bolets_fragment, container,
                false);
    }

    // onCreateView has finished, so we can add the map to the FrameLayout.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Create the map and add it to the layout at this time
        FragmentManager fm = getChildFragmentManager();

        // Looks up the map by tag, so that after recreation the child fragment restored by the
        // FragmentManager is reused instead of a second map being added.
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");

        if (fragment == null) {
            fragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.mapa_bolets, fragment, "mapFragment");
            ft.commit();
            // Runs the commit at once, so the map fragment is attached before getMapAsync
            // registers the callback.
            fm.executePendingTransactions();
        }

        fragment.getMapAsync(this);
    }

    /** Creació */
    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        // Carreguem tipus noms bolets
        tipusNom = BraroTroUtilities.getTipusNomsBolets(getContext());

        // Carreguem els bolets de l'usuari de la Base de Dades
		PersistenceData pd = PersistenceData.getInstance(getContext());
		// Loaded here for the first drawing, and again on each resume (onResume), so finds
		// deleted or edited meanwhile show as they are now.
		llistaBolets = pd.getBoletsUsuari();

	}

	@Override
	public void onResume() {
		super.onResume();
		llistaBolets = PersistenceData.getInstance(getContext()).getBoletsUsuari();
		if (map != null) {
			map.clear();
			addBoletsToMap(llistaBolets);
		}
	}


	private void posicionaIPintaMapa() {
		CameraPosition camPos = new CameraPosition.Builder()
				.target(new LatLng(posicioInicial.getLatitud(), posicioInicial.getLongitud())) // Sets the center of the map to posicioInicial
				.zoom(zoomInicial) // Sets the zoom
				.build(); // Creates a CameraPosition from the builder
		map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
	}
	
	/**
	 * Toggles the my-location layer. It is switched on only when fine or coarse location is
	 * granted. Otherwise locationUser stays false and nothing changes.
	 */
	public void switchLocationUser(){
		/* Posa la localització sobre el mapa */
		if (!locationUser) {
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// TODO: Consider calling
				//    ActivityCompat#requestPermissions
				// here to request the missing permissions, and then overriding
				//   public void onRequestPermissionsResult(int requestCode, String[] permissions,
				//                                          int[] grantResults)
				// to handle the case where the user grants the permission. See the documentation
				// for ActivityCompat#requestPermissions for more details.
			} else {
				// setMyLocationEnabled requires a location permission, hence the check above.
				map.setMyLocationEnabled(true);
				locationUser = true;
			}
		} else {
			map.setMyLocationEnabled(false);
			locationUser = false;
		}
	}

    public void onStart() {
        super.onStart();
        if (boletCompartitDao == null){
            boletCompartitDao = BoletCompartitDao.getInstance();
        }
    }
	
	@Override
	public void filtreData(Date dataDe, Date dataFins) {
		// Esborrem marcadors de bolets del mapa
		map.clear();

        List<BoletUsuari> llistaCopiaBolets = new ArrayList<BoletUsuari>();

		for (BoletUsuari boletUsuari : llistaBolets) {
			Date dataBolet = boletUsuari.getData();
			// The start bound (midnight) is inclusive, so a find at 00:00 of the first day is kept.
			if ( !dataBolet.before(dataDe) && dataBolet.before(dataFins) ){
				llistaCopiaBolets.add(boletUsuari);
			}
		}
        // Afegim els nous bolets filtrats al array
        addBoletsToMap(llistaCopiaBolets);

        // Treiem els bolets compartits amb mi
        addBoletsCompartitsToMap(boletCompartitDao.getBoletsUsuData(dataDe, dataFins, getContext()));

	}

    @Override
    public void ordenaLlista(String ordre) {
        return;
    }

    @Override
	public void resetFiltre() {
		// Esborrem Marcadors de bolets del mapa
		map.clear();
		
		// Posem tots els marcadors de bolets al mapa
		addBoletsToMap(llistaBolets);

        // Treiem els bolets compartits amb mi
        addBoletsCompartitsToMap(boletCompartitDao.getCompartitsAmbMi(getContext()));
	}

    @Override
    public void filtreLlistaEspecie(List<String> llista) {
        // Esborrem marcadors de bolets del mapa
        map.clear();

        List<BoletUsuari> llistaRetornar = new ArrayList<BoletUsuari>();

        // The name type is read fresh here for the user's finds. Shared finds are matched with
        // tipusNom, which was cached in onCreate. Finds with no species match only if the
        // "desconegut" string is in the selected list.
        final int tipusNomBolet = BraroTroUtilities.getTipusNomsBolets(getContext());
        // Filtrem llista de bolets i eliminem els que no estiguin seleccionats per ser afegits al mapa
        for( BoletUsuari boletUsuari : llistaBolets){
            String nomEspecie;
            if (boletUsuari.getEspecie() != null){
                nomEspecie = boletUsuari.getEspecie().getNomByTipus(tipusNomBolet);
            }else{
                nomEspecie = getContext().getString(R.string.desconegut);
            }
            if (nomEspecie != null && llista.contains(nomEspecie)) {
                llistaRetornar.add(boletUsuari);
            }
        }
        // Afegim els nous bolets filtrats al array
        addBoletsToMap(llistaRetornar);
        // Busquem els bolets compartits i els mostrem al mapa
        addBoletsCompartitsToMap(boletCompartitDao.getBoletsUsuEspecie(llista, tipusNom, getContext()));

    }

    @Override
    public void filtreNomesCompartits() {
        // Esborrem marcadors de bolets del mapa
        map.clear();
        addBoletsCompartitsToMap(boletCompartitDao.getCompartitsAmbMi(getContext()));
    }
    @Override
    public void filtreNomesMeus() {
        // Esborrem marcadors de bolets del mapa
        map.clear();
        addBoletsToMap(llistaBolets);
    }

	/**
	 * Non-cancellable, so the user must choose between opening location settings and cancelling.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.BraroTroAlertDialogTheme);
		alert.setTitle(getString(R.string.titleMsg))
				.setMessage(getString(R.string.msg_gps_desconectat))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.botoActivarGPS),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								dialog.cancel();
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		return alert.create();
	}
	
	@Override
	public void activarPosicioUsuari() {
		switchLocationUser();
	}
	@Override
	public void desactivarPosicioUsuari() {
		// Forcing the flag to true makes the toggle always switch the layer off, whatever its
		// current state.
		locationUser = true;
		switchLocationUser();
	}


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.setTrafficEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Zoom is 8 by default. It becomes 10 when centred on a find, and 6 with the fallback
        // point when there are no finds. If finds exist but none has a position, the default
        // centre is kept at zoom 8.
        zoomInicial = 8;
        // Centrem el mapa al primer bolet amb posició
        if (llistaBolets != null && !llistaBolets.isEmpty()) {
            boolean hiHaPosicioInicial = false;
            // Stops at the first find that has a position.
            for (int i = 0; !hiHaPosicioInicial && i < llistaBolets.size(); i++) {
                if (tePosicio(llistaBolets.get(i).getPosicio())) {
                    posicioInicial.setLatitud(llistaBolets.get(i).getPosicio().getLatitud());
                    posicioInicial.setLongitud(llistaBolets.get(i).getPosicio().getLongitud());
                    zoomInicial = 10;
                    hiHaPosicioInicial = true;
                }
            }
        } else {
            zoomInicial = 6;
            posicioInicial.setLatitud(41.853196);
            posicioInicial.setLongitud(6.148911);
        }

        // Posem els marcadors de bolets al mapa
        addBoletsToMap(llistaBolets);
        // The camera moves after the markers are added. The target is posicioInicial as set above.
        posicionaIPintaMapa();
    }
    private void addBoletsToMap(List<BoletUsuari> llistaBolets){
        for( BoletUsuari boletUsuari : llistaBolets){
            afegirBoletAMapa(boletUsuari.getPosicio(), boletUsuari.getEspecie(), null, R.drawable.bolet_mapa);
        }
    }
    private void addBoletsCompartitsToMap(List<BoletCompartit> llistaBolets){
        // BoletCompartitDao returns null when it cannot read the shares: then only my finds show.
        if (llistaBolets == null) return;
        for( BoletCompartit boletCompartit : llistaBolets){
            // Shared finds put the owner id in the title and use the share icon instead of the
            // find icon.
            afegirBoletAMapa(boletCompartit.getPosicio(), boletCompartit.getBoletCore(), boletCompartit.getIdPropietari(), R.drawable.ic_share);
        }
    }

    /**
     * A find saved without a GPS fix comes back from the database at latitude and longitude 0,
     * which counts as no position, as in OnErenDescriptionActivity.
     */
    private boolean tePosicio(GPS gps) {
        return gps != null && (gps.getLatitud() != 0.0 || gps.getLongitud() != 0.0);
    }

    /**
     * Finds without a position are skipped entirely. Each drawn find gets a marker plus a circle
     * whose radius is the GPS precision in metres.
     */
    private void afegirBoletAMapa(GPS gps, BoletCore boletCore, String nomPropietari, int imgResource) {
        if (tePosicio(gps)) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(gps.getLatitud(), gps.getLongitud())).draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(imgResource));
            String titolMarker = getTitolMarcador(boletCore, nomPropietari);
            // An empty title leaves the marker without a title, so tapping it opens no info
            // window.
            if (titolMarker.length()>0)
                options.title(titolMarker);
            map.addMarker(options);

            CircleOptions circleOptions = new CircleOptions()
                    .center(new LatLng(gps.getLatitud(), gps.getLongitud()))
                    .radius(gps.getPresicio())// In meters
                    .strokeColor(0xEE4D2EFF)
                    .fillColor(0x154D2EFF);
            map.addCircle(circleOptions);
        }
    }

    private String getTitolMarcador(BoletCore boletCore, String nomPropietari){
        String titolMarker = "";
        if (boletCore != null) {
            // The trailing space separates the species name from the owner text that may follow.
            titolMarker += boletCore.getNomByTipus(tipusNom) + " ";
        }
        if (nomPropietari != null)
            titolMarker += String.format(getString(R.string.shared_de), nomPropietari);
        return titolMarker;
    }
}
