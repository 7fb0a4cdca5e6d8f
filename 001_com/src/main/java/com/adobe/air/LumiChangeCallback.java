/*
 * Marker interface that adds nothing to AndroidActivityWrapper.StateChangeCallback, so
 * implementations can be typed by this name.
 */
package com.adobe.air;

public interface LumiChangeCallback extends
		AndroidActivityWrapper.StateChangeCallback {

}
