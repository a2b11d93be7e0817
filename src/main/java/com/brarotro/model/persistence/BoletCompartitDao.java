/*
 * Keeps two static lists of shares, both loaded through ParseAPI: shares the current user made to
 * others (per mi) and shares others made to the current user (amb mi). getInstance builds the
 * single instance lazily, and its constructor loads both lists. Writes go to the server first and
 * then to the local per-mi list. Queries on the per-mi list read only this cache and load it only
 * while it is still null. Queries on the amb-mi list instead fetch from the server on every call
 * and fall back to the last loaded list when the fetch fails.
 */
package com.brarotro.model.persistence;

import android.content.Context;
import android.util.Log;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletCompartit;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.GPS;
import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.validadors.ValidadorFuncionalitat;
import com.brarotro.utilities.validadors.ValidadorFuncionalitatFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoletCompartitDao {

	private static final String TAG = BoletCompartitDao.class.getName();

	private static BoletCompartitDao instance = null;

	/**
	 * Context for ParseAPI calls, set by the constructor from the application context.
	 */
	private static Context ctx = null;

	private static List<BoletCompartit> boletsCompartitsPerMi = null;

	private static List<BoletCompartit> boletsCompartitsAmbMi = null;

	private static ValidadorFuncionalitat validadorShareBolet = null;

	/**
	 * Private, so getInstance is the only way to get an instance. A failed load is logged and
	 * leaves the lists as they were, which is null on the first run, so later reads try again.
	 */
	private BoletCompartitDao(Context ctx) {
		try {
			BoletCompartitDao.ctx = ctx;
			refrescaBoletsCompartits();
		} catch(Exception ex){
			Log.e(TAG,ex.toString());
		}
	}

	 /**
	  * Uses BraroTroApp.getContext, so a call made before the application's onCreate passes a null
	  * context.
	  */
	 public static BoletCompartitDao getInstance() {
		if (instance == null) instance = new BoletCompartitDao(BraroTroApp.getContext());

		 return instance;
	  }

	/**
	 * The validator is fetched once and cached in the static field. When it reports the feature as
	 * not operational, both lists become empty rather than null, which stops getCompartitsPerMi
	 * from retrying.
	 */
	private void refrescaBoletsCompartits() throws Exception{

		if(validadorShareBolet == null){
			validadorShareBolet = ValidadorFuncionalitatFactory.getValidador(ValidadorFuncionalitatFactory.SHARE_BOLET);
		}

		if(!validadorShareBolet.operativa()){
			boletsCompartitsPerMi = new ArrayList<>();
			boletsCompartitsAmbMi = new ArrayList<>();
			return;
		}

		String userId = IdentificacioService.getUsuari();

		boletsCompartitsPerMi = ParseAPI.getBoletsCompartits(userId,  true,ctx);

		boletsCompartitsAmbMi = ParseAPI.getBoletsCompartits(userId,  false,ctx);
	}

	/**
	 * Fetches the amb-mi list again and stops at the first share whose user item id matches.
	 */
	public boolean isBoletCompartit(int idBoletUsuari, Context ctx){
		boolean resultat = false;

		List<BoletCompartit> boletsCompartits = getCompartitsAmbMi(ctx);
		// Null when no load has ever succeeded.
		if(boletsCompartits == null){
			return resultat;
		}
		for(BoletCompartit bolet: boletsCompartits){
			if(idBoletUsuari == bolet.getIdBoletUsuari()){
				resultat = true;
				break;
			}
		}
		return resultat;
	}

	/**
	 * Saves to the server before touching the cache, so the local list stays unchanged if
	 * saveBoletCompartit throws. The share copies the species and position from the user item and
	 * is stamped with the current time.
	 */
	public void addBoletCompartit(BoletUsuari boletUsuari, String idUsuariCompartit, String comentari)throws Exception{
		BoletCompartit bolet = new BoletCompartit();
		bolet.setIdPropietari(IdentificacioService.getUsuari());
		bolet.setIdUsuariReceptor(idUsuariCompartit);
		bolet.setIdBoletUsuari(boletUsuari.getIdBoletUsuari());
		bolet.setBoletCore(boletUsuari.getEspecie());
		bolet.setPosicio(boletUsuari.getPosicio());
		bolet.setDataComparticio(new Date());
		bolet.setComentari(comentari);

		ParseAPI.saveBoletCompartit(bolet);

		afegirBoletCompartit(bolet);

	}

	private void afegirBoletCompartit(BoletCompartit bolet){
		if(boletsCompartitsPerMi == null){
			boletsCompartitsPerMi = new ArrayList<>();
		}
		// updateBoletCompartit passes shares that are already in the list.
		if(!boletsCompartitsPerMi.contains(bolet)){
			boletsCompartitsPerMi.add(bolet);
		}
	}

	/**
	 * Precondition: the item has at least one share in the per-mi list, because get(0) throws on
	 * an empty list. Only the first share decides whether all of them are rewritten. Each share is
	 * then updated in the cache and saved to the server in turn.
	 */
	public void updateBoletCompartit(BoletUsuari bolet) throws Exception{

		List<BoletCompartit> compartits = getComparticionsBolet(bolet.getIdBoletUsuari());

		BoletCompartit primerCompartit = compartits.get(0);
		if(calModificar(primerCompartit, bolet)){
			for(BoletCompartit compartit: compartits){
				compartit.setBoletCore(bolet.getEspecie());
				compartit.setPosicio(bolet.getPosicio());

				afegirBoletCompartit(compartit);
				ParseAPI.saveBoletCompartit(compartit);
			}
		}
	}

	/**
	 * Returns true when the species ids differ. With equal ids, it returns true only if latitude,
	 * longitude or precision differs by exact comparison. For example, the same id and the same
	 * three values give false, while a change in latitude alone gives true.
	 */
	private boolean calModificar(BoletCompartit boletCompartit, BoletUsuari boletUsuari){
		boolean modificar = true;

		int boletCompartitId = boletCompartit.getBoletCore().getIdBolet();
		int boletUsuariId = boletUsuari.getEspecie().getIdBolet();
		if(boletCompartitId != boletUsuariId){
			return modificar;
		}

		GPS posicioBoletCompartit = boletCompartit.getPosicio();
		GPS posicioBoletUsuari = boletUsuari.getPosicio();

		if(posicioBoletCompartit.getLatitud() == posicioBoletUsuari.getLatitud()
		&& posicioBoletCompartit.getLongitud() == posicioBoletUsuari.getLongitud()
		&& posicioBoletCompartit.getPresicio() == posicioBoletUsuari.getPresicio()){
			modificar = false;
		}

		return modificar;
	}

	/**
	 * Removes every share of the item, across all receivers, and the iterator's remove keeps the
	 * loop valid while deleting. Each share is deleted on the server first. If that throws, the
	 * shares already handled stay removed and the rest stay cached.
	 */
	public void removeBoletCompartit(int idBoletUsuari) throws Exception{
		List<BoletCompartit> boletsCompartitsPerMi = getCompartitsPerMi();
		Iterator<BoletCompartit> iterator = boletsCompartitsPerMi.iterator();
		while(iterator.hasNext()){
			BoletCompartit bolet = iterator.next();
			if(idBoletUsuari == bolet.getIdBoletUsuari()){

				ParseAPI.removeBoletCompartit(bolet);
				iterator.remove();
			}
		}
	}

	/**
	 * Removes the share of the item made to one receiver. The break right after list.remove ends
	 * the for-each before its iterator advances again, which could otherwise throw
	 * ConcurrentModificationException.
	 */
	public void removeBoletCompartitAmbUsuari(int idBoletUsuari, String idUsuari)throws Exception{
		List<BoletCompartit> boletsCompartitsPerMi = getCompartitsPerMi();
		for(BoletCompartit bolet: boletsCompartitsPerMi){
			if(idBoletUsuari == bolet.getIdBoletUsuari() && idUsuari.equals(bolet.getIdUsuariReceptor())){

				ParseAPI.removeBoletCompartit(bolet);
				boletsCompartitsPerMi.remove(bolet);
				break;
			}
		}
	}

	public List<String> getUsuarisReceptors(int idBoletUsuari){
		List<String> resultat = new ArrayList<>();

		List<BoletCompartit> boletsCompartitsPerMi = getCompartitsPerMi();
		for(BoletCompartit bolet: boletsCompartitsPerMi){
			if(idBoletUsuari == bolet.getIdBoletUsuari()){

				resultat.add(bolet.getIdUsuariReceptor());
			}
		}

		return resultat;
	}

	/**
	 * Maps each item id to its share count. Items with the same id get the same count, so they
	 * collapse into one entry.
	 */
	public Map<Integer,Integer> getNumeroComparticions(List<BoletUsuari> llistaBolets){
		Map<Integer, Integer> mapRespostes = new HashMap<>();

		for(BoletUsuari bollet: llistaBolets){
			mapRespostes.put(bollet.getIdBoletUsuari(), getNumeroComparticions(bollet));
		}

		return mapRespostes;
	}

	public int getNumeroComparticions(BoletUsuari bolet){
		int numComparticions = 0;
		int idBolet = bolet.getIdBoletUsuari();
		List<BoletCompartit> boletsCompartitsPerMi = getCompartitsPerMi();
		for(BoletCompartit bc: boletsCompartitsPerMi){
			if(idBolet == bc.getIdBoletUsuari()){
				numComparticions++;
			}
		}

		return numComparticions;
	}

	public List<BoletCompartit> getComparticionsBolet(int idBolet){
		List<BoletCompartit> resultat = new ArrayList<>();

		List<BoletCompartit> boletsCompartitsPerMi = getCompartitsPerMi();
		for(BoletCompartit bolet: boletsCompartitsPerMi){
			if(idBolet == bolet.getIdBoletUsuari()){

				resultat.add(bolet);
			}
		}

		return resultat;
	}

	/**
	 * Queries the server on every call. If that throws, the previous list is returned, which is
	 * null if no load has ever succeeded. The ctx parameter hides the static field.
	 */
	public List<BoletCompartit> getCompartitsAmbMi(Context ctx){
		String userId = IdentificacioService.getUsuari();

		try {
			boletsCompartitsAmbMi = ParseAPI.getBoletsCompartits(userId, false,ctx);
		}catch(Exception ex){

		}

		return boletsCompartitsAmbMi;
	}

	public  List<BoletCompartit> getCompartitsPerMi(){

		// Loaded from the server only while the list is null. After that, changes go through the
		// local list. A failed load returns an empty list and leaves it null, to load it again on
		// the next call.
		if(boletsCompartitsPerMi == null){
			try {
				refrescaBoletsCompartits();
			}catch(Exception e){}
		}

		return boletsCompartitsPerMi != null ? boletsCompartitsPerMi : new ArrayList<BoletCompartit>();
	}

	/**
	 * Collects distinct species names for tipusIdioma and skips shares that have no species or no
	 * name. Any exception, including one caused by a null share list, returns null instead of a
	 * partial list.
	 */
	public List<String> getEspeciesCompartitsAmbMi(int tipusIdioma, Context ctx){
		List<String> noms = null;
		try {
			noms = new ArrayList<>();

			List<BoletCompartit> boletsCompartits = getCompartitsAmbMi(ctx);
			for(BoletCompartit bollet: boletsCompartits){
				String nom = null;
				if(bollet.getBoletCore() !=  null){
					nom = bollet.getBoletCore().getNomByTipus(tipusIdioma);
				}
				if(nom == null || noms.contains(nom)) continue;
				noms.add(nom);
			}

		}catch (Exception e){
			Log.e(TAG,"Excepcio getEspeciesCompartitsAmbMi "+e.getMessage());
			noms = null;
		}

		return noms;
	}

	/**
	 * Returns the first share whose owner matches ignoring case and whose item id matches, or null
	 * when none does.
	 */
	public BoletCompartit getBoletCompartitAmbMi(String propietari,int idBolet, Context ctx){
		BoletCompartit compartit = null;

		List<BoletCompartit> boletsCompartits = getCompartitsAmbMi(ctx);
		if(boletsCompartits == null){
			return compartit;
		}
		for(BoletCompartit bollet: boletsCompartits){

			if(bollet.getIdPropietari().equalsIgnoreCase(propietari) && bollet.getIdBoletUsuari() == idBolet ){
				compartit = bollet;
				break;
			}
		}

		return compartit;
	}

	/**
	 * Both bounds are exclusive, so a share dated exactly at ini or fi is left out. Returns null
	 * if anything throws, for example a share with no date.
	 */
	public List<BoletCompartit> getBoletsUsuData(Date ini, Date fi, Context ctx){
		List<BoletCompartit> boletsCompartits = null;

		try {
			boletsCompartits = new ArrayList<>();
			List<BoletCompartit> boletsCompartitsTotal = getCompartitsAmbMi(ctx);
			for (BoletCompartit bolet: boletsCompartitsTotal) {
				Date dataComparticion = bolet.getDataComparticio();
				if (dataComparticion.after(ini) && dataComparticion.before(fi)){
					boletsCompartits.add(bolet);
				}
			}

		} catch (Exception e) {
			Log.e(TAG,"Excepcio getBoletsUsuariByData "+e.getMessage());
			boletsCompartits = null;
		}

		return boletsCompartits;
	}

	/**
	 * Keeps shares whose species name for filtreEspecieTipus is in especies; names match with
	 * equals, so case counts. Returns null on any exception.
	 */
	public  List<BoletCompartit> getBoletsUsuEspecie(List<String> especies, int filtreEspecieTipus, Context ctx){
		List<BoletCompartit> boletsGlobal = null;

		try{
			boletsGlobal = new ArrayList<>();

			List<BoletCompartit> boletsCompartitsTotal = getCompartitsAmbMi(ctx);
			for (BoletCompartit bolet: boletsCompartitsTotal) {
				String nom = null;
				if(bolet.getBoletCore() !=  null){
					nom = bolet.getBoletCore().getNomByTipus(filtreEspecieTipus);
				}

				if (nom != null && especies.contains(nom)){
					boletsGlobal.add(bolet);
				}
			}

		}catch (Exception e){
			Log.e(TAG,"Excepcio getBoletsUsuariByEspecie "+e.getMessage());
			boletsGlobal = null;
		}

		return boletsGlobal;
	}

}
