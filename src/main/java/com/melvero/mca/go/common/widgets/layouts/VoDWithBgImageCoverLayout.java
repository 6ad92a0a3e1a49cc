/*
 * Inflates a layout holding a cover image and a decorated title view, and binds a VoD item to
 * them. Each setView call loads the item's editorial image at the given size and sets the title
 * from the item. It also replaces the click listener with one built from this view, the callback
 * and the item, so a reused cover reports the item it last showed.
 */
package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.go.common.widgets.layouts.listeners.VoDItemCallback;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;

import ec.movistar.go.R;

/**
 * Cover of a VoD item over its editorial image as background, with its title; a click is reported
 * to the callback.
 */
public class VoDWithBgImageCoverLayout extends FrameLayout {

	private CoverImageView backgroundImage;

	private DecoratorTextView titleView;

	public VoDWithBgImageCoverLayout(Context context) {
		super(context);
		initViews();
	}

	public VoDWithBgImageCoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Both constructors run this after super, and the two lookups rely on the ids in the inflated
	 * layout.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_cover_vod_bg, this);
		backgroundImage = (CoverImageView) findViewById(R.id.image_bg_cover_vod);
		titleView = (DecoratorTextView) findViewById(R.id.text_title_bg_cover_vod);
	}

	public void setView(VoDItem item, int width, int height, VoDItemCallback listener) {
		backgroundImage.loadCover(item.getEditorialImageUrl(), width, height);
		titleView.setTitleText(item);
		// A fresh listener on each call keeps the captured item and callback in step with what is
		// shown.
		setOnClickListener(new VoDItemClickListener(this, listener, item));
	}
}
