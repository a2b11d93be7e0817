/*
 * Player levels as ints, from DOMINGUERO at 1 up to JOC_ACABAT at 7.
 */
package com.brarotro.model.entity;

public class Dificultat {
	public static final int JOC_ACABAT = 7;
	public static final int MOLT_EXPERT = 6;
	public static final int EXPERT = 5;
	public static final int ENTES = 4;
	public static final int AMATEUR = 3;
	public static final int INICIAT = 2;
	public static final int DOMINGUERO = 1;
	
}
