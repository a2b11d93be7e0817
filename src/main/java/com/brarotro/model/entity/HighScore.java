/*
 * Serializable score record carrying a user id, a game id, points, a date string, a level, a
 * language and a device, plus a Long id.
 */
package com.brarotro.model.entity;

import java.io.Serializable;

public class HighScore implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it can stay null; no constructor sets it, only setId.
	 */
	private Long id;

	private String usuariId;
	private String nivell;
	private String idioma;
	private String dispositiu;
	/**
	 * The date is kept as a String and stored as given, with no parsing.
	 */
	private String data;
	private int puntuacio;
	private int idJoc; 

	/**
	 * Leaves every field at its default: null strings and id, and zero score and game id.
	 */
	public HighScore() {
		super();
	}

	/**
	 * Parameter order differs from field order: idJoc and puntuacio come before data and nivell.
	 */
	public HighScore(String usuariId, int idJoc, int puntuacio, String data, String nivell, String idioma, String dispositiu) {
		super();
		this.usuariId = usuariId;
		this.idJoc = idJoc;
		this.puntuacio = puntuacio;
		this.nivell = nivell;
		this.idioma = idioma;
		this.data = data;
		this.dispositiu = dispositiu;
	}

	public String getData() {
		return data;
	}
	public void setData(final String data) {
		this.data = data;
	}

	public int getPuntuacio() {
		return puntuacio;
	}
	public void setPuntuacio(final int puntuacio) {
		this.puntuacio = puntuacio;
	}

	public String getUsuariId() {
		return usuariId;
	}
	public void setUsuariId(final String usuariId) {
		this.usuariId = usuariId;
	}

	public Long getId() {
		return this.id;
	}
	public void setId(final Long id) {
		this.id = id;
	}
	
	public String getNivell() {
		return nivell;
	}
	public void setNivell(String nivell) {
		this.nivell = nivell;
	}
	
	public String getIdioma() {
		return idioma;
	}
	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}

	public String getDispositiu() {
		return dispositiu;
	}
	public void setDispositiu(String dispositiu) {
		this.dispositiu = dispositiu;
	}

	public int getIdJoc() {
		return idJoc;
	}

	public void setIdJoc(int idJoc) {
		this.idJoc = idJoc;
	}
	
}
