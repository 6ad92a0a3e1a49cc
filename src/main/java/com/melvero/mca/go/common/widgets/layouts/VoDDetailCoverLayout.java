/*
 * Builds, in code, a frame holding a full-size cover image and a bottom-aligned title, and fills
 * them from a catalogue item. setSize stores the height that setView later uses to request the
 * landscape cover, so it must be called first; until then that height is 0. The width comes from
 * each setView call instead.
 */
package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

import java.util.List;

/**
 * The cover of the VOD detail: the title's landscape picture and its title.
 */
public class VoDDetailCoverLayout extends FrameLayout {

	private final CoverImageView image;
	private final TextView title;
	/**
	 * Last height passed to setSize, and the only source of the image height in setView.
	 */
	private int height;

	public VoDDetailCoverLayout(Context context) {
		this(context, null);
	}

	public VoDDetailCoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new CoverImageView(context);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		title = new TextView(context);
		addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setSize(int width, int height) {
		this.height = height;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			setLayoutParams(new ViewGroup.LayoutParams(width, height));
		} else {
			params.width = width;
			params.height = height;
			setLayoutParams(params);
		}
	}

	public void setView(ItaasVodCatalogItem item, int width, boolean animate, List<? extends Subscription> subscriptions) {
		title.setText(item.getTitle());
		image.loadCover(item.getLandscapeCoverImageUrl(), width, height);
		// The frame is made fully transparent, then faded back to opaque.
		if (animate) {
			setAlpha(0f);
			animate().alpha(1f).start();
		}
	}
}
