// Stand-in for Facebook's link share content (title, description, link): the Facebook SDK is not available here.
package com.facebook.share;

public class ShareLinkContent {

	private final String contentTitle;
	private final String contentDescription;
	private final String contentUrl;

	private ShareLinkContent(Builder builder) {
		this.contentTitle = builder.contentTitle;
		this.contentDescription = builder.contentDescription;
		this.contentUrl = builder.contentUrl;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public static class Builder {
		private String contentTitle;
		private String contentDescription;
		private String contentUrl;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		/**
		 * The link is a plain String here; in the Facebook SDK, setContentUrl takes an
		 * android.net.Uri and getContentUrl returns one.
		 */
		public Builder setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
