/*
 * Pairs a tip text with the level it belongs to; the constructor sets both fields, and setters
 * keep them mutable.
 */
package com.brarotro.model.entity;

public class ConsellJoc {
	private int nivell;
	private String consell;
	
	public ConsellJoc(int nivell, String consell) {
		this.nivell = nivell;
		this.consell = consell;
	}
	
	public int getNivell() {
		return nivell;
	}
	public void setNivell(int nivell) {
		this.nivell = nivell;
	}
	public String getConsell() {
		return consell;
	}
	public void setConsell(String consell) {
		this.consell = consell;
	}
	
}
