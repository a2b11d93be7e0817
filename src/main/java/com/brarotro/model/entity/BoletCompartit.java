/*
 * Holds one shared find: an owner id, an int find number, the species data, a position, a receiver
 * id, a timestamp and a comment, all set through plain accessors. Four static factories build
 * comparators for sorting such entries by owner id, common name, scientific name or sharing date.
 * Each factory returns a new anonymous instance on every call.
 */
package com.brarotro.model.entity;

import java.util.Comparator;
import java.util.Date;

public class BoletCompartit {
	private String objectId; // object id
	private String idPropietari; // object id
	private int idBoletUsuari;
	/**
	 * Species data carried with the share; the two name comparators read their names from it.
	 */
	private BoletCore boletCore;
	private GPS posicio;
	private String idUsuariReceptor; // object id
	private Date dataComparticio;
	private String comentari;
	
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getIdPropietari() {
		return idPropietari;
	}
	public void setIdPropietari(String idPropietari) {
		this.idPropietari = idPropietari;
	}
	public int getIdBoletUsuari() {
		return idBoletUsuari;
	}
	public void setIdBoletUsuari(int idBoletUsuari) {
		this.idBoletUsuari = idBoletUsuari;
	}
	public BoletCore getBoletCore() {
		return boletCore;
	}
	public void setBoletCore(BoletCore boletCore) {
		this.boletCore = boletCore;
	}
	public GPS getPosicio() {
		return posicio;
	}
	public void setPosicio(GPS posicio) {
		this.posicio = posicio;
	}
	public String getIdUsuariReceptor() {
		return idUsuariReceptor;
	}
	public void setIdUsuariReceptor(String idUsuariReceptor) {
		this.idUsuariReceptor = idUsuariReceptor;
	}
	public Date getDataComparticio() {
		return dataComparticio;
	}
	public void setDataComparticio(Date dataComparticio) {
		this.dataComparticio = dataComparticio;
	}
	public String getComentari() {
		return comentari;
	}
	public void setComentari(String comentari) {
		this.comentari = comentari;
	}
	/**
	 * Sorts by owner id, ignoring case, so "Abc" and "abc" tie; a null element goes after any
	 * non-null one.
	 */
	public static Comparator<BoletCompartit> getComparatorIdPropietari() {
		
		Comparator<BoletCompartit> comparator = new Comparator<BoletCompartit>() {
			@Override
			public int compare(BoletCompartit lhs, BoletCompartit rhs) {
				if (lhs == null)
					return 1;
				
				if (rhs == null)
					return -1;
				
				try {
					return lhs.getIdPropietari().compareToIgnoreCase(rhs.getIdPropietari());
				} 
				catch (Exception ex) { 
					return -1;
				}
			} 
		};
		
		return comparator;
	}
	/**
	 * Sorts by the BoletCore common name, ignoring case; an element that is null or has no
	 * BoletCore goes after the rest.
	 */
	public static Comparator<BoletCompartit> getComparatorNomBolet() {
		
		Comparator<BoletCompartit> comparator = new Comparator<BoletCompartit>() {
			@Override
			public int compare(BoletCompartit lhs, BoletCompartit rhs) {
				
				try {
					
					if (lhs == null || lhs.getBoletCore() == null)
						return 1;
					
					if (rhs == null || rhs.getBoletCore() == null)
						return -1;
					else 
						return lhs.getBoletCore().getNomEspecie().compareToIgnoreCase(rhs.getBoletCore().getNomEspecie());
				}
				catch (Exception e) { return -1; }
			} 
		};
		
		return comparator;
	}
	/**
	 * Same ordering as the species-name comparator, but on the scientific name. A null element, or
	 * one with no BoletCore or no scientific name, sorts after the rest.
	 */
	public static Comparator<BoletCompartit> getComparatorNomCientific() {
		
		Comparator<BoletCompartit> comparator = new Comparator<BoletCompartit>() {
			@Override
			public int compare(BoletCompartit lhs, BoletCompartit rhs) {
				
				try {
					// Nulls at any depth collapse to a null name here, so the checks below handle
					// one case instead of three.
					String lNom = lhs == null || lhs.getBoletCore() == null ? null : lhs.getBoletCore().getNomCientific();
					String rNom = rhs == null || rhs.getBoletCore() == null ? null : rhs.getBoletCore().getNomCientific();
					
					// Two missing names tie at 0, so compare(a, b) and compare(b, a) agree in
					// sign.
					if (lNom == null)
						return rNom == null ? 0 : 1;
					
					if (rNom == null)
						return -1;
					else 
						return lNom.compareToIgnoreCase(rNom);
				}
				catch (Exception e) { return -1; }
			} 
		};
		
		return comparator;
	}
	/**
	 * Oldest share first: an entry shared earlier returns -1 against a later one through
	 * before/after. Null elements and null dates sort last, and two of them tie at 0.
	 */
	public static final Comparator<BoletCompartit> getComparatorData() {
		
		Comparator<BoletCompartit> comparator = new Comparator<BoletCompartit>() {
			
			@Override
			public int compare(BoletCompartit lhs, BoletCompartit rhs) {
				
				try {
					// A null element is treated just like an element with a null date.
					Date lData = lhs != null ? lhs.getDataComparticio() : null;
					Date rData = rhs != null ? rhs.getDataComparticio() : null;
					
					if (lData == null)
						return rData == null ? 0 : 1;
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
