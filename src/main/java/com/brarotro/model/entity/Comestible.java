/*
 * Edibility levels 0 to 4, MORTAL lowest and EXQUISIT highest, matching BoletCore's accepted
 * range.
 */
package com.brarotro.model.entity;

public class Comestible {
	public static final int MORTAL = 0;
	public static final int TOXIC = 1;
	public static final int INSIPIT = 2;
	public static final int ACCEPTABLE = 3;
	public static final int EXQUISIT = 4;
}
