/*
 * Describes one mushroom species: id, common and scientific names, photo ids, a 1-5 difficulty, a
 * 0-4 edibility value from Comestible, and descriptive texts and lists. The full constructor and
 * the difficulty and edibility setters keep those two ints in range. Equality and hashing both use
 * only idBolet. Static comparators sort species by id, common name, scientific name or difficulty.
 */
package com.brarotro.model.entity;

import java.util.Comparator;
import java.util.List;

public class BoletCore {
	private int idBolet; 
	private String nomEspecie;
	private String nomCientific;
	/**
	 * Boxed Integer array; the constructor without a photo argument passes null for it.
	 */
	private Integer[] foto; 
	private int dificultat; //1-5
	private int comestible; //0-4
	private String estacio; 
	private String diametre;
	private String altresNoms;
	private List<String> habitats;
	private List<String> caractMorfo;
	private String gruixPeu;
	private String llargadaPeu;
	private String descripcio;
	private String comentari;
	private String comentariChef;
	private String urlMushphotos;
	/**
	 * Ids of similar species; left null by every constructor until setSimilars is called.
	 */
	private int[] similars;
	
	/**
	 * Selectors passed to getNomByTipus.
	 */
	public static final int NOM = 0;
	public static final int CIENTIFIC = 1;
	
	/**
	 * NOM returns the common name; any other value, not only CIENTIFIC, returns the scientific
	 * name.
	 */
	public String getNomByTipus(int tipus) {
		if (tipus == NOM)
			return nomEspecie;
		else
			return nomCientific;
	}
	
	/**
	 * Leaves idBolet, dificultat and comestible at 0, so this instance equals any other with id 0
	 * and its difficulty sits outside 1-5.
	 */
	public BoletCore(String nomEspecie){
		this.nomEspecie = nomEspecie;
	}
	public BoletCore(int idBolet, String nomEspecie){
		this.idBolet = idBolet;
		this.nomEspecie = nomEspecie;
	}
	public BoletCore(int idBolet, String nomEspecie, int dificultat, int comestible){
		// Delegates to the full constructor with no photo array.
		this(idBolet, nomEspecie, null, dificultat, comestible);
	}
	public BoletCore(int idBolet, String nomEspecie, Integer[] foto, int dificultat, int comestible){
		this.idBolet = idBolet;
		this.nomEspecie = nomEspecie;
		this.foto = foto;
		
		// An out-of-range difficulty is dropped and the field keeps its default 0; for example,
		// dificultat 9 stores 0.
		if (1 <= dificultat 
				&& dificultat <= 5) {
			this.dificultat = dificultat;
		}
		
		
		// An out-of-range edibility falls back to Comestible.TOXIC instead, so comestible 7 or -1
		// both store 1.
		if (0 <= comestible 
				&& comestible <= 4) {
			this.comestible = comestible;
		} else {
			this.comestible = Comestible.TOXIC;
		}
		
		similars = null;
	}
	
	public int getIdBolet() {
		return idBolet;
	}
	public void setIdBolet(int idBolet) {
		this.idBolet = idBolet;
	}
	public String getNomEspecie() {
		return nomEspecie;
	}
	public void setNomEspecie(String nomEspecie) {
		this.nomEspecie = nomEspecie;
	}
	public int getDificultat() {
		return dificultat;
	}
	/**
	 * Out-of-range values are ignored and the old value is kept, so setDificultat(0) after a value
	 * of 3 leaves 3.
	 */
	public void setDificultat(int dificultat) {
		if (1 <= dificultat 
				&& dificultat <= 5) {
			this.dificultat = dificultat;
		}
	}
	public int getComestible() {
		return comestible;
	}
	/**
	 * Same rule as setDificultat: an out-of-range value is ignored with no TOXIC fallback, unlike
	 * the constructor.
	 */
	public void setComestible(int comestible) {
		if (0 <= comestible 
				&& comestible <= 4) {
			this.comestible = comestible;
		}
	}
	public int[] getSimilars() {
		return similars;
	}
	public void setSimilars(int[] similars) {
		this.similars = similars;
	}
	public String getDescripcio() {
		return descripcio;
	}
	public void setDescripcio(String descripcio) {
		this.descripcio = descripcio;
	}
	public String getComentari() {
		return comentari;
	}
	public String getComentariChef() {
		return comentariChef;
	}
	public void setComentari(String comentari) {
		this.comentari = comentari;
	}
	public void setComentariChef(String comentariChef) {
		this.comentariChef = comentariChef;
	}
	public Integer[] getFoto() {
		return foto;
	}
	public void setFoto(Integer[] foto) {
		this.foto = foto;
	}
	public String getNomCientific() {
		return nomCientific;
	}
	public void setNomCientific(String nomCientific) {
		this.nomCientific = nomCientific;
	}
	public String getEstacio() {
		return estacio;
	}
	public void setEstacio(String estacio) {
		this.estacio = estacio;
	}
	public String getDiametre() {
		return diametre;
	}
	public void setDiametre(String diametre) {
		this.diametre = diametre;
	}
	public String getAltresNoms() {
		return altresNoms;
	}
	public void setAltresNoms(String altresNoms) {
		this.altresNoms = altresNoms;
	}
	public List<String> getHabitats() {
		return habitats;
	}
	public void setHabitats(List<String> habitats) {
		this.habitats = habitats;
	}
	public List<String> getCaractMorfo() {
		return caractMorfo;
	}
	public void setCaractMorfo(List<String> caractMorfo) {
		this.caractMorfo = caractMorfo;
	}
	public String getGruixPeu() {
		return gruixPeu;
	}
	public void setGruixPeu(String gruixPeu) {
		this.gruixPeu = gruixPeu;
	}
	public String getLlargadaPeu() {
		return llargadaPeu;
	}
	public void setLlargadaPeu(String llargadaPeu) {
		this.llargadaPeu = llargadaPeu;
	}
	public String getUrlMushphotos() {
		return urlMushphotos;
	}
	public void setUrlMushphotos(String urlMushphotos) {
		this.urlMushphotos = urlMushphotos;
	}
	/**
	 * Two species are equal when their ids match, whatever their names; a null or non-BoletCore
	 * argument gives false through instanceof.
	 */
	public boolean equals(Object obj){
		
		if (!(obj instanceof BoletCore))
			return false;
			
		BoletCore b = (BoletCore)obj;
		return this.getIdBolet() == b.getIdBolet();
	}
	/**
	 * Equal entries share idBolet, so they hash alike in sets and maps.
	 */
	public int hashCode(){
		return idBolet;
	}
	/**
	 * Sorts by id descending: ids 5 and 2 give -1, so 5 comes first. One shared instance, unlike
	 * the factory methods below that build a new one per call.
	 */
	public static final Comparator<BoletCore> comparatorId = new Comparator<BoletCore>() {
		public int compare(BoletCore b1, BoletCore b2) {
			
			if (b1.idBolet == b2.idBolet)
				return 0;
			else if (b1.idBolet > b2.idBolet)
				return -1;
			
			return 1;

		} 
	};
	/**
	 * Orders by common name, ignoring case. Null entries and null names sort last.
	 */
	public static Comparator<BoletCore> getComparatorNomBolet() {
		
		Comparator<BoletCore> comparator = new Comparator<BoletCore>() {
			@Override
			public int compare(BoletCore lhs, BoletCore rhs) {
				if (lhs == null)
					return 1;
				
				if (rhs == null)
					return -1;
				
				// A null name sorts last too, so both orders of a pair agree.
				if (lhs.getNomEspecie() == null)
					return rhs.getNomEspecie() == null ? 0 : 1;
				
				if (rhs.getNomEspecie() == null)
					return -1;
				
				try {
					// Both names are non-null here, so this is plain case-insensitive String
					// order.
					return lhs.getNomEspecie().compareToIgnoreCase(rhs.getNomEspecie());
				} 
				catch (Exception ex) { 
					return -1;
				}
			} 
		};
		
		return comparator;
	}
	/**
	 * Same scheme as getComparatorNomBolet, applied to the scientific name.
	 */
	public static Comparator<BoletCore> getComparatorNomCientific() {
		
		Comparator<BoletCore> comparator = new Comparator<BoletCore>() {
			@Override
			public int compare(BoletCore lhs, BoletCore rhs) {
				if (lhs == null)
					return 1;
				
				if (rhs == null)
					return -1;
				
				// A null name sorts last too, so both orders of a pair agree.
				if (lhs.getNomCientific() == null)
					return rhs.getNomCientific() == null ? 0 : 1;
				
				if (rhs.getNomCientific() == null)
					return -1;
				
				try {
					return lhs.getNomCientific().compareToIgnoreCase(rhs.getNomCientific());
				} 
				catch (Exception ex) { 
					return -1;
				}
			} 
		};
		
		return comparator;
	}
	/**
	 * Ascending by difficulty: 2 against 4 returns -2. The subtraction cannot overflow, because
	 * stored values stay between 0 and 5.
	 */
	public static Comparator<BoletCore> getComparatorDificultatBolet() {
		
		Comparator<BoletCore> comparator = new Comparator<BoletCore>() {
			@Override
			public int compare(BoletCore lhs, BoletCore rhs) {
				if (lhs == null)
					return 1;
				
				if (rhs == null)
					return -1;
				
				try {
					int ld = lhs.getDificultat();
					int rd = rhs.getDificultat();
					
					return ld - rd;
				} 
				catch (Exception ex) { 
					return -1;
				}
			} 
		};
		
		return comparator;
	}
}
