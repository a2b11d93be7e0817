/*
 * Commands the tab host sends to its current tab activity: filter by species or dates, sort,
 * reset, toggle location.
 */
package com.brarotro.activities;

import java.util.Date;
import java.util.List;

public interface TabsOnErenFiltreInterface 
{
	public void filtreLlistaEspecie(List<String> especiesSel);
	
	/**
	 * The host passes the start at 00:00:00 and the end at 23:59:59 of the picked days.
	 */
	public void filtreData(Date dataIni, Date dataFi);
	
	public void ordenaLlista(final String criteri);
	
	public void resetFiltre();
	
	public void activarPosicioUsuari();
	
	public void desactivarPosicioUsuari();
}
