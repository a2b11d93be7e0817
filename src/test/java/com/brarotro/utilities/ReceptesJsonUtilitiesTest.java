package com.brarotro.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.brarotro.model.entity.Recepta;

import org.json.JSONException;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Lectura de la resposta del servei de receptes.
 */
public class ReceptesJsonUtilitiesTest {

	@Test
	public void llegeixTitolUrlIBoletSiEnTe() throws Exception {
		String json = "[{\"titol\": \"Arròs de ceps\", \"url\": \"http://h/pagina/a\", \"idioma\": \"ca\","
				+ " \"especie\": \"Boletus_edulis\", \"bolet\": \"Cep\"},"
				+ " {\"titol\": \"Brou\", \"url\": \"http://h/pagina/b\", \"idioma\": \"ca\"},"
				+ " {\"titol\": \"Truita\", \"url\": \"http://h/pagina/c\", \"bolet\": \"  \"}]";
		List<Recepta> receptes = ReceptesJsonUtilities.obtenirReceptes(ReceptesJsonUtilities.convertStreamToString(
				new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
		assertEquals(3, receptes.size());
		assertEquals("Arròs de ceps", receptes.get(0).getTitol());
		assertEquals("http://h/pagina/a", receptes.get(0).getUrl());
		assertEquals("Cep", receptes.get(0).getBolet().getNomEspecie());
		assertNull(receptes.get(1).getBolet());
		assertNull(receptes.get(2).getBolet());
	}

	@Test
	public void unaRespostaBuidaNoTeReceptesIUnaDolentaFalla() throws Exception {
		assertEquals(0, ReceptesJsonUtilities.obtenirReceptes("").size());
		assertEquals(0, ReceptesJsonUtilities.obtenirReceptes("[]").size());
		assertThrows(JSONException.class, () -> ReceptesJsonUtilities.obtenirReceptes("{\"error\": \"no\"}"));
		assertThrows(JSONException.class, () -> ReceptesJsonUtilities.obtenirReceptes("[{\"titol\": \"Sense url\"}]"));
	}
}
