package com.brarotro.utilities;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarotro.model.entity.GPS;

/**
 * {@link BoletsMapUtilities}
 * 
 *
 *  Utilitat que serveix d'utilitats per augmentar la funcionalitat
 *  dels mapes
 */
public class BoletsMapUtilities {

    /**
     * Inicialitza el mapa amb el boletUsuari per defecte
     *
     * @param map Mapa de google a inicialitzar
     * @param gps Coordenades per defecte d'inicialització
     * @param boletUsuariDrawable Icona del bolet a pintar
     */
    public static void inicialitzaMapa(GoogleMap map, GPS gps, int boletUsuariDrawable) {

        // Ens quedem amb els controls de zoom dels mapes
        map.getUiSettings().setZoomControlsEnabled(true);
        // Applied before the null check, so the map is styled even when there is no position.
        map.getUiSettings().setZoomGesturesEnabled(true);

        // Sense icones de tràfic i amb vista de satèl·lit
        map.setTrafficEnabled(false);
        // When gps is null the method returns after this, with no marker, circle or camera move.
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Si no hi ha posició no mostrem res
        if (gps==null) return;

        // Agreguem marcador a la posició
        map.addMarker(new MarkerOptions().position(new LatLng(gps.getLatitud(), gps.getLongitud()))
                .draggable(false)
                .icon(BitmapDescriptorFactory
                .fromResource(boletUsuariDrawable)));

        // Agreguem cercle per mostrar la sensibilitat
        map.addCircle(new CircleOptions()
                        .center(new LatLng(gps.getLatitud(), gps.getLongitud()))
                        .radius(gps.getPresicio())
                        .strokeColor(0xee4d2eff)
                        .fillColor(0x154d2eff)
        );

        // Es desplaça a la posició
        CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(new LatLng(gps.getLatitud(), gps.getLongitud()))
            .zoom(15)
            .build();

        // Marker, circle and camera share one point. The circle radius is the GPS precision in
        // metres, and both ARGB colours share one RGB with a different alpha. The camera animates
        // from where it is to zoom level 15.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

}
