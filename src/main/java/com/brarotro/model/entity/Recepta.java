package com.brarotro.model.entity;

/**
 * Recepta del servei de receptes: titol, adreça de la seva pagina web i, si en te, el bolet
 * (nomes el nom de l'especie) amb que es fa.
 */
public class Recepta {
	private String titol;
	private String url;
	private BoletCore bolet;

	public Recepta(String titol, String url, BoletCore bolet) {
		this.titol = titol;
		this.url = url;
		this.bolet = bolet;
	}

	public String getTitol() {
		return titol;
	}

	public String getUrl() {
		return url;
	}

	public BoletCore getBolet() {
		return bolet;
	}
}
