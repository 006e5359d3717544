// Stand-in for the ad SDK's banner view, which no registry here serves; ads are not rebuilt.
// It shows nothing and only keeps the request it was given.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {

	private PublisherAdRequest request;

	public PublisherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(PublisherAdRequest request) {
		this.request = request;
	}

	public PublisherAdRequest getRequest() {
		return request;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
