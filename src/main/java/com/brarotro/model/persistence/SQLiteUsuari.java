package com.brarotro.model.persistence;

import com.brarotro.model.entity.Usuari;

import java.util.ArrayList;

public class SQLiteUsuari {


	/**
	 * Obte tots els usuaris existents
	 * 
	 * @return ArrayList<Usuari> llista d usuaris.
	 */
	public static ArrayList<Usuari> getUsuaris(){
		// Each call builds a new list of three fixed users, so changes to the returned list are
		// not kept.
		ArrayList<Usuari> usuaris = new ArrayList<Usuari>();
		usuaris.add(new Usuari("user_one"));
		usuaris.add(new Usuari("user_two"));
		usuaris.add(new Usuari("user_three"));
		return usuaris;
		
	}
	
	public static void saveUsuari(Usuari usuari){
		
	}

}
