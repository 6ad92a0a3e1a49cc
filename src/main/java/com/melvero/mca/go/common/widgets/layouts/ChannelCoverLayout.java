package com.melvero.mca.go.common.widgets.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;
import com.melvero.mca.gvpclient.model.itaas.ItaasImage;
import com.melvero.mca.gvpclient.model.type.ImageType;

import ec.movistar.go.R;

/**
 * Layout con los datos a mostrar en una cover de canal
 */
public class ChannelCoverLayout extends FrameLayout {
	static final String TAG = "ChannelCoverLayout";
	
    /** The context. */
    public Context context;

    /** The cover image. */
    public CoverImageView coverImage;

    /** The title view. */
    public TextView titleView;

    /** The image view width. */
    public int imageViewWidth = -1;
    
    /** The image view height. */
    public int imageViewHeight = -1;
    
    /**
     * Instantiates a new channel cover layout.
     *
     * @param context the context
     */
    public ChannelCoverLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new channel cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ChannelCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new channel cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public ChannelCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Instantiates a new channel cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChannelCoverLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Initializes all item views.
     *
     * @param context the context
     */
    private void init(Context context) {
    	// Same context that was passed to super, so it matches getContext().
    	this.context = context;

        // Inflate the layout for a channel cover
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cover_channel, this);
        coverImage = (CoverImageView) findViewById(R.id.image_cover_channel);
        titleView = (TextView) findViewById(R.id.title_cover_channel);
    }

    /**
     * Requires the parent to give PercentRelativeLayout params; any other params type throws
     * ClassCastException. With no params the full width (1.0) is reported.
     */
    public final double getPercentWidth() {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            return params.getPercentLayoutInfo().widthPercent;
        } else {
            return 1.0f;
        }
    }

    public void setImageViewWidth(int imageViewWidth) {
		this.imageViewWidth = imageViewWidth;
		// Height keeps the 1.78 ratio, truncated: width 356 gives 356 / 1.78 = 200.
		this.imageViewHeight = (int)(imageViewWidth / 1.78);
	}
    
    /**
     * Prefers the ICON image and falls back to BANNER. Returns null if the channel has neither;
     * channel itself must not be null.
     */
    public static String getChannelImageUrl(ItaasChannel channel) {
    	String imageUrl = null;

		ItaasImage itaasImage = channel.getImage(ImageType.ICON);

		if (itaasImage != null) {
			imageUrl = itaasImage.url;
		} else {
			itaasImage = channel.getImage(ImageType.BANNER);
			if (itaasImage != null) {
				imageUrl = itaasImage.url;
			}
		}
    	
    	return imageUrl;
    }

    /**
     * Clear content.
     */
    public final void clearContent() {    	
    	// Clears image and title so a reused cover shows no previous channel.
    	coverImage.clearImage();
    	titleView.setText("");
    }

}
