package com.brarotro.model.entity;

/**
 * One glossary entry: a term and its definition, read from a "term:definition" line of the raw
 * glossary files.
 */
public class Glossary {
	private String nom;
	private String definicio;

	public Glossary(String nom, String definicio) {
		this.nom = nom;
		this.definicio = definicio;
	}

	public String getNom() {
		return nom;
	}

	public String getDefinicio() {
		return definicio;
	}
}
