/*
 * Collects location fixes from the platform and picks the most accurate recent one.
 * onLocationChanged appends each fix whose accuracy radius is under 5000 m to lastLocations.
 * getMyLocation asks getBestLastLocation for the smallest radius among fixes newer than 15
 * minutes, then shrinks the list to that single fix. A provider reporting TEMPORARILY_UNAVAILABLE
 * also cuts the list down to at most one fix, so between these trims the list grows by one entry
 * per accepted update.
 */
package com.brarotro.utilities.GPS;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;

public class GPSListener implements LocationListener {

	private LocationManager locManager;

	private final ArrayList<Location> lastLocations;

	/**
	 * Accuracy limit in metres: a fix must be below it to be stored, and the best fix must not
	 * exceed it to be returned.
	 */
	private final int MIN_ACURACY = 5000; // 5Km

	public GPSListener(LocationManager locManager) {
		this.locManager = locManager;
		lastLocations = new ArrayList<>();
	}

	public void setLocationManager(LocationManager locManager) {
		this.locManager = locManager;
	}

	public LocationManager getLocManager() {
		return this.locManager;
	}

	public Location getMyLocation() {
		Location loc = null;

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -15);
		long minExpireTime = calendar.getTimeInMillis();

		loc = getBestLastLocation(minExpireTime);
		if (loc != null) {
			// The list is only replaced when a fix qualifies; a null result leaves it untouched.
			lastLocations.clear();
			lastLocations.add(loc);
		}

		return loc;
	}

	public Location getBestLastLocation(long minExpireTime) {
		Location loc = null;
		float accuracy = Float.MAX_VALUE;
		Location bestLastLocation = null;
		long dateUpdateLoc = 0;
		for (Location localizacio : lastLocations) {
			if (localizacio != null) {
				float theAccuracy = localizacio.getAccuracy();
				dateUpdateLoc = localizacio.getTime();
				if (dateUpdateLoc > minExpireTime) {
					if (theAccuracy < accuracy) {
						bestLastLocation = localizacio;
						accuracy = theAccuracy;
					}
				}
			}
		}
		// With no fix newer than minExpireTime, accuracy stays Float.MAX_VALUE and the result is
		// null.
		if (accuracy > MIN_ACURACY) {
			loc = null;
		} else {
			loc = bestLastLocation;
		}
		return loc;
	}


	@Override
	public void onLocationChanged(Location loc) {
		// Només acceptem les posicions amb precisió suficient
		if (loc.getAccuracy() < MIN_ACURACY) {
			lastLocations.add((loc));
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				break;
			case LocationProvider.AVAILABLE:
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				// Busquem la darrera posició que tingui accuracy
				Location locationZero = null;
				// Keeps the last fix in list order that has a finite accuracy, which need not be
				// the most accurate one.
				for (Location localizacio : lastLocations) {
					float theAccuracy = localizacio.getAccuracy();
					if (theAccuracy < Float.MAX_VALUE) {
						locationZero = localizacio;
					}
				}
				// Hem de conservar només aquesta posició
				lastLocations.clear();
				if (locationZero != null) {
					lastLocations.add(locationZero);
				}
		}
	}
}
