/*
 * Holds one favourite entry: the Fondo it shows, a numeric tipo that the favourites adapter checks
 * for 1 before binding, and posF, a position value set at construction and changeable through its
 * setter.
 */
package com.velreria.durga.live.wallpaper.utils;

public class Favoritos {

	Fondo fondo;
	int tipo;

	int posF;

	public Favoritos(Fondo fondo, int tipo, int posFondo) {
		this.fondo = fondo;
		this.tipo = tipo;
		this.posF = posFondo;
	}

	public Fondo getFondo() {
		return fondo;
	}

	public void setFondo(Fondo fondo) {
		this.fondo = fondo;
	}

	public int getTipo() {
		return tipo;
	}

	public int getPosF() {
		return posF;
	}

	public void setPosF(int posF) {
		this.posF = posF;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
