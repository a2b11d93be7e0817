/*
 * Holds a channel id, a date and a list of Usuari members.
 */
package com.brarotro.model.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Grup {
	private String idCanal;
	private Date data;
	private List<Usuari> amics;
	
	/**
	 * Leaves amics null; afegirAmic creates the list on the first add, but getAmics returns null
	 * before that.
	 */
	public Grup(String idCanal, Date data) {
		setIdCanal(idCanal);
		setData(data);
	}
	
	public Grup(String idCanal, Date data, List<Usuari> amics) {
		setIdCanal(idCanal);
		setData(data);
		setAmics(amics);
	}

	public String getIdCanal() {
		return idCanal;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public List<Usuari> getAmics() {
		return amics;
	}
	public void setAmics(List<Usuari> amics) {
		// A null list is replaced with an empty one, so this path never leaves amics null.
		this.amics = (amics == null) ? new ArrayList<Usuari>() : amics;
	}
	
	public void afegirAmic(Usuari a) {
		if (amics == null)
			amics = new ArrayList<Usuari>();
		
		amics.add(a);
	}
}
