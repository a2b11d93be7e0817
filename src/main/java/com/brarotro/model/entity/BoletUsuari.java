/*
 * Records one find made by the user: its int id, when it was made, the species, a GPS position, a
 * photo name, a comment and whether it has been synchronised. Both constructors fill a null date
 * with the current time and a null position with a zero GPS. Static factories return new
 * comparators for sorting finds by id, common name, scientific name or date.
 */
package com.brarotro.model.entity;

import java.util.Comparator;
import java.util.Date;

public class BoletUsuari {
	/**
	 * Local int id that getComparatorId orders by.
	 */
	private int idBoletUsuari;
	private Date data;
	private BoletCore especie;
	private GPS posicio;
	private String nomFoto;
	private String comentari;
	private boolean sincronitzat; //Indica si s'ha sincronitzat amb el servidor extern o no
	
	/**
	 * New finds start unsynchronised; the other constructor takes the flag explicitly.
	 */
	public BoletUsuari(int idBoletUsuari, Date data, BoletCore especie, 
			GPS posicio, String nomFoto, String comentari) {
		
		this.idBoletUsuari = idBoletUsuari;
		// Defaults apply only in the constructors; setData and setPosicio store null as given.
		this.data = data == null ? new Date() : data;
		this.especie = especie;
		// A missing position becomes GPS(0.0, 0.0, 0.0F), so getPosicio returns non-null right
		// after construction.
		this.posicio = posicio == null ? new GPS(0.0, 0.0, 0.0F) : posicio;
		this.nomFoto = nomFoto;
		this.sincronitzat = false;
		this.comentari = comentari;
	}
	public BoletUsuari(int idBoletUsuari, Date data, BoletCore especie, 
			GPS posicio, String nomFoto, boolean sincronitzat, String comentari) {
		
		this.idBoletUsuari = idBoletUsuari;
		this.data = data == null ? new Date() : data;
		this.especie = especie;
		this.posicio = posicio == null ? new GPS(0.0, 0.0, 0.0F) : posicio;
		this.nomFoto = nomFoto;
		this.sincronitzat = sincronitzat;
		this.comentari = comentari;
	}
	public int getIdBoletUsuari() {
		return idBoletUsuari;
	}
	public void setIdBoletUsuari(int idBoletUsuari) {
		this.idBoletUsuari = idBoletUsuari;
	}
	public String getNomFoto() {
		return nomFoto;
	}
	public void setNomFoto(String nomFoto) {
		this.nomFoto = nomFoto;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public boolean isSincronitzat() {
		return sincronitzat;
	}
	public void setSincronitzat(boolean sincronitzat) {
		this.sincronitzat = sincronitzat;
	}
	public BoletCore getEspecie() {
		return especie;
	}
	public void setEspecie(BoletCore especie) {
		this.especie = especie;
	}
	public GPS getPosicio() {
		return posicio;
	}
	public void setPosicio(GPS posicio) {
		this.posicio = posicio;
	}
	public String getComentari() {
		return comentari;
	}
	public void setComentari(String comentari) {
		this.comentari = comentari;
	}
	/**
	 * Newest id first: for ids 8 and 3, compare(8, 3) gives -1, so 8 sorts ahead. Null elements go
	 * last.
	 */
	public static Comparator<BoletUsuari> getComparatorId() {
		
		Comparator<BoletUsuari> comparator = new Comparator<BoletUsuari>() {
			@Override
			public int compare(BoletUsuari lhs, BoletUsuari rhs) {
				if (lhs == null)
					return 1;
				
				if (rhs == null)
					return -1;
				
				try {
					// Explicit comparisons rather than subtraction, so ids far apart cannot
					// overflow int.
					if (lhs.idBoletUsuari > rhs.idBoletUsuari)
						return -1;
					else if (lhs.idBoletUsuari < rhs.idBoletUsuari)
						return 1;
					else 
						return 0;
				} 
				catch (Exception ex) { 
					return -1;
				}
			} 
		};
		
		return comparator;
	}
	/**
	 * Case-insensitive common-name order; an element that is null or has no species sorts last,
	 * and two such elements tie.
	 */
	public static Comparator<BoletUsuari> getComparatorNomBolet() {
		
		Comparator<BoletUsuari> comparator = new Comparator<BoletUsuari>() {
			@Override
			public int compare(BoletUsuari lhs, BoletUsuari rhs) {
				
				try {
					
					if (lhs == null || lhs.getEspecie() == null)
						return (rhs == null || rhs.getEspecie() == null) ? 0 : 1;
					
					if (rhs == null || rhs.getEspecie() == null)
						return -1;
					else 
						return lhs.getEspecie().getNomEspecie().compareToIgnoreCase(rhs.getEspecie().getNomEspecie());
				}
				catch (Exception e) { return -1; }
			} 
		};
		
		return comparator;
	}
	/**
	 * Same as above, on the scientific name. A species without one sorts as no species.
	 */
	public static Comparator<BoletUsuari> getComparatorNomCientific() {
		
		Comparator<BoletUsuari> comparator = new Comparator<BoletUsuari>() {
			@Override
			public int compare(BoletUsuari lhs, BoletUsuari rhs) {
				
				try {
					if (lhs == null || lhs.getEspecie() == null || lhs.getEspecie().getNomCientific() == null)
						return (rhs == null || rhs.getEspecie() == null || rhs.getEspecie().getNomCientific() == null) ? 0 : 1;
					
					if (rhs == null || rhs.getEspecie() == null || rhs.getEspecie().getNomCientific() == null)
						return -1;
					else 
						return lhs.getEspecie().getNomCientific().compareToIgnoreCase(rhs.getEspecie().getNomCientific());
				}
				catch (Exception e) { return -1; }
			} 
		};
		
		return comparator;
	}
	/**
	 * Oldest find first by date; a null element or null date sorts after dated ones.
	 */
	public static final Comparator<BoletUsuari> getComparatorData() {
		
		Comparator<BoletUsuari> comparator = new Comparator<BoletUsuari>() {
			
			@Override
			public int compare(BoletUsuari lhs, BoletUsuari rhs) {
				
				try {
					// A null element is handled as if it had a null date.
					Date lData = lhs != null ? lhs.getData() : null;
					Date rData = rhs != null ? rhs.getData() : null;
					
					if (lData == null)
						return 1;
					if (rData == null)
						return -1;
					if (lData.before(rData))
						return -1;
					
					if (lData.after(rData))
						return 1;
					
					return 0;
				} catch (Exception ex) { return -1;	} 
			}
		};
		return comparator;
	}
}
