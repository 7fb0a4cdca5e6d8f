// Stand-in for Google Play services' Person (sign-in service): a signed-in person's profile.
package com.google.android.gms.plus.model.people;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Person and Image are concrete classes with constructors here; in Play services both are
 * interfaces, and the Plus API supplies their instances.
 */
public class Person {

	public static class Image {

		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id;

	private final String displayName;

	private final String url;

	private final Image image;

	public Person(String id, String displayName, String url, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.url = url;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getUrl() {
		return url;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * The profile as JSON.
	 */
	@Override
	public String toString() {
		try {
			return new JSONObject().put("id", id).put("displayName", displayName).put("url", url)
					.put("image", new JSONObject().put("url", image.getUrl())).toString();
		} catch (JSONException e) {
			return "{\"id\":\"" + id + "\"}";
		}
	}
}
