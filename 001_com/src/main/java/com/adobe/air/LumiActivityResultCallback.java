/*
 * Marker interface that adds nothing to AndroidActivityWrapper.ActivityResultCallback, so
 * implementations can be typed by this name.
 */
package com.adobe.air;

public interface LumiActivityResultCallback extends
		AndroidActivityWrapper.ActivityResultCallback {

}
