package com.brarotro.model.entity;

/**
 * A photo message: who sent it, its text and the name of the drawable that holds the photo.
 */
public class FotoMsg {

	private String nom;
	private String message;
	private String foto;

	public FotoMsg(String nom, String message, String foto) {
		this.nom = nom;
		this.message = message;
		this.foto = foto;
	}

	public String getNom() {
		return nom;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFoto() {
		return foto;
	}
}
