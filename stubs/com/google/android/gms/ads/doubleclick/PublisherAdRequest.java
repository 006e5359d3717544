// Stand-in for the ad SDK's request, which no registry here serves; ads are not rebuilt.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
