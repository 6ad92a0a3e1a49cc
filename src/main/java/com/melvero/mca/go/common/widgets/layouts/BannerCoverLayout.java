package com.melvero.mca.go.common.widgets.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.widgets.CommercializationIconView;
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.interfaces.BannerItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasLink;

import ec.movistar.go.R;

import java.util.List;

/**
 * Layout con los datos a mostrar en una cover de banner(horizontal)
 */
public class BannerCoverLayout extends FrameLayout {

    /** The cover image. */
    private CoverImageView coverImage;
	/** The icon for the commercialization. */
	public CommercializationIconView commercializationIcon;

    
    /**
     * Initializes all item views
     */
    private void initViews() {
        // Inflate the layout for a banner cover
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cover_banner, this);
        // These ids must exist in widget_cover_banner; a missing one leaves the field null and
        // later calls throw NullPointerException.
        coverImage = (CoverImageView) findViewById(R.id.image_cover_editorial);
        commercializationIcon = (CommercializationIconView) findViewById(R.id.image_commercialization_icon);
    }
    
    /**
     * Instantiates a new banner cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerCoverLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    
    /**
     * Instantiates a new banner cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public BannerCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Instantiates a new banner cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public BannerCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Instantiates a new banner cover layout.
     *
     * @param context the context
     */
    public BannerCoverLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Sizes the cover before setting the commercialization icon. The link is passed on as a
     * BannerItem for the image load.
     */
    public final void setLinkInfo(ItaasLink bannerLink, int width, List<Subscription> subscriptions) {
    	final int ITEM_WIDTH = width;
        
        setItemSize(bannerLink, ITEM_WIDTH);
        
		commercializationIcon.setCommercializationInfo(bannerLink, subscriptions);
    }
    
    private void setItemSize(BannerItem item, int width) {
    	 // Fixed 1.78 width-to-height ratio, truncated: width 1080 gives 1080 / 1.78 = 606.7, so
    	 // height 606.
    	 int height = (int)(width / 1.78);
    	 setSize(width, height);
         coverImage.loadCover(item, width, height);
    }
    
    /**
     * Establece la anchura y altura de la View
     * @param width
     * @param height
     */
    private void setSize(int width, int height) {
    	//Nos aseguramos de tener correctamente redimensionada la imagen
    	ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
    	// Assumes the inflated cover image already has layout params; null here would throw.
    	coverImageParams.width = width;
    	coverImageParams.height = height;

        //Hacemos lo mismo con la View padre
        ViewGroup.LayoutParams viewParams = getLayoutParams();
        // Params are null until the view is given some; a plain ViewGroup.LayoutParams is created
        // with the computed size. Otherwise the existing object is changed in place.
        if (viewParams == null) {
        	viewParams = new ViewGroup.LayoutParams(width, height);
        	setLayoutParams(viewParams);
        }
        else {
        	viewParams.width = width;
        	viewParams.height = height;	
        }
    }

	/**
	 * Hides the icon and clears the image so a recycled layout shows no stale content; the size
	 * set earlier is kept.
	 */
	public final void reset() {
		commercializationIcon.setVisibility(View.GONE);
    	coverImage.clearImage();
	}
}
