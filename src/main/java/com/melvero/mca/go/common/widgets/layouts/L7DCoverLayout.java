package com.melvero.mca.go.common.widgets.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvero.mca.go.common.widgets.CommercializationIconView;
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView;
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.go.common.widgets.layouts.listeners.CoverActionListener;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.interfaces.ChannelItem;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;
import com.melvero.mca.gvpclient.model.interfaces.L7DItem;
import com.melvero.mca.gvpclient.model.interfaces.VideoFrameItem;

import ec.movistar.go.R;

import java.util.ArrayList;

/**
 * Layout con los datos a mostrar en una cover L7D
 */
public class L7DCoverLayout extends FrameLayout {

	/** The icon for the commercialization. */
	private CommercializationIconView commercializationIcon;

    /** The cover image. */
    private CoverImageView coverImage;
    
    /** The title view. */
    private DecoratorTextView titleView;
    
    /** The releaseDate view. */
    private DecoratorTextView releaseDateView;    

    /** The channel image. */
    private ChannelImageView channelImage;
    
    /**	The shadow view */
    private View shadowView;
    
    /**
     * Initializes all item views
     */
    private void initViews() {
        // Inflate the layout for an L7D cover
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cover_l7d, this);
        // All ids below must exist in widget_cover_l7d; setView and setSize use every one of them
        // without null checks.
        coverImage = (CoverImageView) findViewById(R.id.image_cover_l7d);
        this.commercializationIcon = (CommercializationIconView) findViewById(R.id.image_commercialization_icon_cover_l7d);
        titleView = (DecoratorTextView) findViewById(R.id.text_title_cover_l7d);
        releaseDateView = (DecoratorTextView) findViewById(R.id.text_releasedate_cover_l7d);
        channelImage = (ChannelImageView) findViewById(R.id.image_channel_cover_l7d);
        
        shadowView = findViewById(R.id.shadow_cover_l7d);
    }
    
    /**
     * Instantiates a new L7D cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public L7DCoverLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    
    /**
     * Instantiates a new L7D cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public L7DCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Instantiates a new L7D cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public L7DCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Instantiates a new L7D cover layout.
     *
     * @param context the context
     */
    public L7DCoverLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Resets only the icon, image and title; release date, channel logo and shadow keep their last
     * state until setView runs again.
     */
    public final void clear() {
    	commercializationIcon.setVisibility(GONE);
    	coverImage.clearImage();
    	titleView.setText("");
    }

	public void setView(L7DItem l7DItem, ChannelItem channel, final int ITEM_WIDTH, boolean isForImageOnly,
			final CoverActionListener listener, ArrayList<Subscription> arrayList, int index, AnalyticsContentType contentType) {
		// Commercialization info is applied in both display modes.
		commercializationIcon.setCommercializationInfo(l7DItem, arrayList);
		
		// A non-null editorial URL, even an empty one, selects image-only mode. The overlays
		// become INVISIBLE, not GONE, so they keep their space.
		if (l7DItem.getEditorialImageUrl() != null) {
			shadowView.setVisibility(INVISIBLE);
			titleView.setVisibility(INVISIBLE);
			releaseDateView.setVisibility(INVISIBLE);
			channelImage.setVisibility(INVISIBLE);
			
			 // Same 1.78 ratio as the other covers: width 1080 gives height 606.
			 int itemHeight = (int)(ITEM_WIDTH / 1.78);
	         setSize(ITEM_WIDTH, itemHeight);
	
			// The item must also implement EditorialItem here, otherwise ClassCastException.
			coverImage.loadCover((EditorialItem)l7DItem, ITEM_WIDTH, itemHeight);
		}
		else {
			shadowView.setVisibility(VISIBLE);
			titleView.setVisibility(VISIBLE);
			releaseDateView.setVisibility(VISIBLE);
			channelImage.setVisibility(VISIBLE);
			
			int itemHeight = (int)(ITEM_WIDTH / 1.78);
            setSize(ITEM_WIDTH, itemHeight);

			// In this mode the item must also implement VideoFrameItem, otherwise
			// ClassCastException.
			coverImage.loadCover((VideoFrameItem)l7DItem, ITEM_WIDTH, itemHeight);
			titleView.setTitleText(l7DItem);
			releaseDateView.setReleaseDate(l7DItem);
			channelImage.setChannelImage(channel, true, ImageView.ScaleType.FIT_END);
		}
		
		// A new listener is set on each call, replacing the one from the previous item.
		setOnClickListener(new CoverClickListener(this, listener, l7DItem, index, contentType));
	}
	
	/**
     * Establece la anchura y altura de la View
     * @param width
     * @param height
     */
    private void setSize(int width, int height) {
    	//Nos aseguramos de tener correctamente redimensionada la imagen
    	ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
    	coverImageParams.width = width;
    	coverImageParams.height = height;

        //Hacemos lo mismo con la View padre
        ViewGroup.LayoutParams viewParams = getLayoutParams();
        if (viewParams == null) {
        	viewParams = new ViewGroup.LayoutParams(width, height);
        	setLayoutParams(viewParams);
        }
        else {
        	viewParams.width = width;
        	viewParams.height = height;	
        }
        
        // Requires the channel logo's params to be PercentFrameLayout params; any other type
        // throws ClassCastException.
        PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) channelImage.getLayoutParams();
        if (params != null) {
            // Logo height is its height percent of the cover, with a margin of 20% of that on top
            // and right. For example 0.2 of 606 gives 121, and the margin is 24.
            int logoHeight = (int) (params.getPercentLayoutInfo().heightPercent * height);
            channelImage.setHeight(logoHeight);
            int margin = (int)((double)logoHeight * 0.2D);
            params.setMargins(0, margin, margin, 0);
        }
        // Text sizes scale with the cover width. Width 1080 gives a 64 px title (64.8 truncated)
        // and a 48 px release date (48.6 truncated).
        int titleTextSize = (int) (0.06D * width);
        int releaseDateTextSize = (int) (0.045D * width);
        // Pixel units, so the sizes are not scaled again by the font scale setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        releaseDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, releaseDateTextSize);
    }
}
