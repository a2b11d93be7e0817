package com.brarotro.model.entity;

/**
 * Restaurant de la llista de menjar: ve de Foursquare (amb distancia) o de la classe Restaurant
 * de Parse (amb provincia i distancia 0, que no es mostra).
 */
public class Restaurant {
	private String nom;
	private String telefon;
	private GPS posicio;
	private String poblacio;
	private String adreca;
	private int distancia; // metres
	private String tipusRestaurant;
	private String provincia;

	public Restaurant(String nom, String telefon, GPS posicio, String poblacio, String adreca,
			int distancia, String tipusRestaurant) {
		this.nom = nom;
		this.telefon = telefon;
		this.posicio = posicio;
		this.poblacio = poblacio;
		this.adreca = adreca;
		this.distancia = distancia;
		this.tipusRestaurant = tipusRestaurant;
	}

	public String getNom() {
		return nom;
	}

	public String getTelefon() {
		return telefon;
	}

	public GPS getPosicio() {
		return posicio;
	}

	public String getPoblacio() {
		return poblacio;
	}

	public String getAdreca() {
		return adreca;
	}

	public int getDistancia() {
		return distancia;
	}

	public String getTipusRestaurant() {
		return tipusRestaurant;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}
}
