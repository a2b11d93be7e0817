package com.brarotro.model.entity;

import java.util.Date;

/**
 * A position: latitude and longitude in degrees, its precision (accuracy radius in metres) and the
 * moment it was taken, which is the moment of construction unless set later.
 */
public class GPS {

	/** Accuracy in metres above which a fix counts as poor and the user is asked. */
	public static final float LLINDAR_GPS = 50.0F;

	private double latitud;
	private double longitud;
	private float presicio;
	private Date data;

	public GPS(double latitud, double longitud, float presicio) {
		this.latitud = latitud;
		this.longitud = longitud;
		this.presicio = presicio;
		this.data = new Date();
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public float getPresicio() {
		return presicio;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}
}
