/*
 * One predefined wallpaper: the drawable of its picture and its place (0-11) among the twelve,
 * which also selects its animated effect.
 */
package com.velreria.durga.live.wallpaper.utils;

public class Fondo {

	int image;
	int pos;

	public Fondo(int image, int pos) {
		this.image = image;
		this.pos = pos;
	}

	public int getImage() {
		return image;
	}

	public int getPos() {
		return pos;
	}
}
