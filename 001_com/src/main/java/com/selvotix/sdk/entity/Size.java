/*
 * Plain holder for a float width and height plus four margins, all public and mutable.
 */
package com.selvotix.sdk.entity;

public class Size {

	public float width;
	public float height;
	public float topMargin;
	public float leftMargin;
	public float rightMargin;
	public float bottomMargin;

	public Size(float width, float height, float topMargin, float leftMargin,
                float rightMargin, float bottomMargin) {
		this.width = width;
		this.height = height;
		this.topMargin = topMargin;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;

	}

	/**
	 * Margins keep their default 0.0f, so this matches the six-argument form with every margin
	 * zero.
	 */
	public Size(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
