package com.brarotro.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe d'utilitat amb operacions sobre el tipus String.
 */
public final class StringUtilities {

	/**
	 * Constructor amagat.
	 */
	private StringUtilities() {
		super();
	}

	/**
	 * Controla si una cadena es null o buida.
	 * @param cadena a validar.
	 * @return true si la cadena es null o buida o false en qualsevol altre cas.
	 */
	public static boolean isNullOrEmpty(final String cadena) {

		// Because of trim, whitespace-only text counts as empty. For example, "  " returns true.
		if (cadena == null || cadena.trim().equals("")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Formata una data al format per defecte dd/MM/yyyy. Si es null llança excepcio.
	 * @param data Data a formatar.
	 * @return Data formatejada.
	 */
	public static String formatDate(final Date data) {
		return formatDate(data, "dd/MM/yyyy");
	}
	
	/**
	 * Formata una data al format especificat. Si alguna de les entrades es null llança excepcio.
	 * @param data Data a formatar.
	 * @param format Patró de SimpleDateFormat amb el que es vol mostrar la data.
	 *  @return Data formatejada.
	 */
	public static String formatDate(final Date data, final String format) {
		// Explicit checks give a clear message instead of failing inside SimpleDateFormat.
		if (data == null) {
			throw new NullPointerException("La data a formatejar no pot ser null");
		}

		if (isNullOrEmpty(format)) {
			throw new NullPointerException("El patr de format no pot ser null o buit");
		}

		// A new formatter is made for each call because SimpleDateFormat is not thread-safe. It
		// uses the default locale.
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(data);
	}

}
