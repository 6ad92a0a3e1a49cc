/*
 * Shows one detail label at a time: a colored strip with an optional icon and a text line,
 * describing recording, upselling, availability, PVR, subscription or Chromecast state. Each
 * public setter paints the background container and text with one of the cached color pairs, picks
 * a text (and sometimes an icon) and then shows or hides the whole view, so the last setter called
 * decides what is displayed. The colors live in static fields loaded by the first instance's init
 * and shared by every later instance. Setters that do not touch the icon or the text leave them as
 * the previous call set them.
 */
package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.detail.enums.RecStatus;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveChannel.LiveChannelMode;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.model.type.PurchaseStatusType;

import ec.movistar.go.R;

import java.util.List;

/**
 * Layout con los datos a mostrarse en las labels que complementan a los layouts detalle
 */
public class LabelDetailLayout extends LinearLayout {

	@SuppressWarnings("unused")
	private static final String TAG = "LabelDetailLayout";

	// the labels colors
	private static int channelModeBackground = -1;
	private static int channelModeText = -1;
	private static int upsellingBackground = -1;
	private static int upsellingText = -1;
	private static int recordingBackground = -1;
	private static int recordingText = -1;
	private static int warningBackground = -1;
	private static int warningText = -1;
	private static int disabledBackground = -1;
	private static int disabledText = -1;
	/**
	 * Filled from the same resource as recordingText; only the Chromecast label uses it.
	 */
	private static int recordingTextColor = -1;
	private static int chromecastBackground = -1;

    // the UI elements
    private View backgroundContainer;
    /**
     * Width is applied to this view by setSize, while colors go to backgroundContainer, so the two
     * inflated views can differ.
     */
    private View container;
	private ImageView iconView;
    private DecoratorTextView textView;

	/**
	 * Every constructor ends in init, so the child views and the color cache are ready once
	 * construction returns.
	 */
	public LabelDetailLayout(Context context) {
		super(context);
		init(context);
	}
	
	public LabelDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}
	
    public LabelDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
	
    /**
     * Initializes the label views and loads the label colors once.
     *
     * @param context the context
     */
    private void init(Context context) {
        // Inflating with attachToRoot true makes the label views children of this LinearLayout,
        // which is what lets the findViewById calls below resolve them.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_label_detail, this, true);

		backgroundContainer = findViewById(R.id.container_label_for_bgcolor);
        container = findViewById(R.id.container_label);
        
        iconView = (ImageView) findViewById(R.id.image_label);
		textView = (DecoratorTextView) findViewById(R.id.text_label);
		// The italic font is applied per instance on each construction, unlike the colors, which
		// are cached statically.
		textView.setTypeface(ResourcesCompat.getFont(context, R.font.opensans_italic));

        // Only the first instance reaches this block; later instances reuse the static values
        // without touching resources.
        if (channelModeBackground == -1) {
			final Resources resources = getContext().getResources();
        	
        	channelModeBackground = resources.getColor(R.color.background_channelmode_label);
    		channelModeText = resources.getColor(R.color.textcolor_channelmode_label);
    		
    		upsellingBackground = resources.getColor(R.color.background_upselling_label); 
    		upsellingText = resources.getColor(R.color.textcolor_upselling_label); 
    		
    		recordingBackground = resources.getColor(R.color.background_recording_label);
    		recordingText = resources.getColor(R.color.textcolor_recording_label);
    		
    		warningBackground = resources.getColor(R.color.background_warning_label); 
    		warningText = resources.getColor(R.color.textcolor_warning_label); 

    		// The disabled pair is read from the channel-mode color resources, so disabled labels
    		// and channel-mode labels share the same colors.
    		disabledBackground = resources.getColor(R.color.background_channelmode_label); 
    		disabledText = resources.getColor(R.color.textcolor_channelmode_label); 
    		
    		recordingTextColor = resources.getColor(R.color.textcolor_recording_label);
    		chromecastBackground = resources.getColor(R.color.background_label_chromecast);
        }
    }
    
    /**
     * Establece la anchura del contenedor del label
     * @param width
     */
    public void setSize(final int width) {
    	// Existing params are changed in place; without params, new ones are created with the
    	// given width and wrap-content height.
    	final ViewGroup.LayoutParams params = container.getLayoutParams();

        if (params != null) {
        	params.width = width;
        }
        else {
        	final ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        	container.setLayoutParams(newParams);
        }
    }
    
    //----------------------------------------------------------------------------------------------------------------
    // LABELS CONTENIDO REGRABACION
    //----------------------------------------------------------------------------------------------------------------
    
    /**
     * Establece las características del label según se trate de una grabación por serietipo o no
     * 
     * @param recordingSchedule
     * @param recStatus
     */
    public void setRecordingInfo(final PVRRecordingSchedule recordingSchedule, final RecStatus recStatus) {
    	// A null schedule or an UNKNOWN status hides the label outright.
    	if (recordingSchedule != null && recStatus != RecStatus.UNKNOWN) {
        	final StringBuilder builder = new StringBuilder();
        	builder.append("[setRecordingInfo]: ");
        	builder.append(recordingSchedule.programName);
        	builder.append(" conflicted[");
        	builder.append(recordingSchedule.conflicted);
        	builder.append("] status[");
        	builder.append(PVRRecordingStateType.fromInt(recordingSchedule.state).name());
        	builder.append("] recStatus[");
        	builder.append(recStatus.name());
        	builder.append("]");
        	
    		// The label is shown only for a schedule with a defined state whose end time is still
    		// in the future; for example, an endTime earlier than the current timestamp hides it.
    		if (PVRRecordingSchedule.isStateDefined(recordingSchedule) && TimeUtils.currentTimestamp() < recordingSchedule.endTime) {
    			
    			final boolean conflict = recordingSchedule.conflicted;

    			// A conflict takes precedence over recStatus and shows the warning colors, icon
    			// and upper-cased text.
    			if (conflict) {
    				backgroundContainer.setBackgroundColor(warningBackground);
    				textView.setTextColor(warningText);
    				iconView.setImageResource(R.drawable.ic_warning);

    				final String label = getResources().getString(R.string.live_detail_warning).toUpperCase();
    				textView.setText(label);

    				iconView.setVisibility(View.VISIBLE);
    				setVisibility(View.VISIBLE);
    			}
    			else {
    				// Without a conflict, REC and PENDING_REC hide the label; any other status
    				// shows the recording label.
    				if (recStatus == RecStatus.REC || recStatus == RecStatus.PENDING_REC) {
        				setVisibility(View.GONE);
    				}
    				else {
    					// mostramos el label solo si no tenemos colisiones de grabaciones
        				backgroundContainer.setBackgroundColor(recordingBackground);
        				textView.setTextColor(recordingText);
    				
            			// Series-type schedules get the series icon, all others the
            			// single-recording icon; the text is the same for both.
            			if (recordingSchedule.isRecordingScheduleSerieType()) {
            				iconView.setImageResource(R.drawable.ic_series_recording);
            			}
            			else {
            				iconView.setImageResource(R.drawable.ic_recording);
            			}
        				final String label = getResources().getString(R.string.live_detail_recording).toUpperCase();
        				textView.setText(label);
        				
        				iconView.setVisibility(View.VISIBLE);
        				setVisibility(View.VISIBLE);
    				}
    			}
    		}
    		else {
    			setVisibility(View.GONE);
    		}
    	}
    	else {
			setVisibility(View.GONE);
    	}
    }
    
    /**
     * Establece las características del label. En este caso, para indicar que el contenido
     * está disponible bajo subscripción
     */
    public void setUpsellingUnderSubscriptionLabel() {
    	backgroundContainer.setBackgroundColor(upsellingBackground);
		textView.setTextColor(upsellingText);
		textView.setText(R.string.upselling_label_available_under_subscription);
		
		setVisibility(View.VISIBLE);
    }
    
    /**
     * Establece las características del label de upselling según haya o no subscripciones
     * que incluyan el contenido
     */
    public void setUpsellingInfo(final List<ItaasSubscription> subscriptions) {
    	backgroundContainer.setBackgroundColor(upsellingBackground);
		textView.setTextColor(upsellingText);
    	final int labelId;
    	// A null or empty subscription list selects the call-center text; any non-empty list
    	// selects the available-under-subscription text.
    	if (subscriptions == null || subscriptions.isEmpty()) {
    		labelId = R.string.upselling_label_call_to_center;
    	}
    	else {
    		labelId = R.string.upselling_label_available_under_subscription;
    	}
    	textView.setText(labelId);
    	
   		setVisibility(View.VISIBLE);
    }

	/**
	 * Establece las características del label según el caso según el modo
	 *
	 */
	public void setChannelMode(final LiveChannel channel) {
		backgroundContainer.setBackgroundColor(channelModeBackground);
		textView.setTextColor(channelModeText);

		// A null channel is treated as mode NONE, which falls to the default branch and hides the
		// label; a channel whose mode is null takes the outer else and is hidden as well.
		final LiveChannelMode channelMode = channel != null ? channel.mode : LiveChannelMode.NONE;

		if (channelMode != null) {

			// Only SUBSCRIBED_NON_PLAYABLE and NON_SUBSCRIBED show a label; every other mode hides
			// it.
			switch (channelMode) {
				case SUBSCRIBED_NON_PLAYABLE:
					textView.setText(R.string.live_detail_pvr_info);
					setVisibility(View.VISIBLE);
					break;
				case NON_SUBSCRIBED:
					textView.setText(R.string.upselling_label_available_under_subscription);
					setVisibility(View.VISIBLE);
					break;
				default:
					setVisibility(View.GONE);
					break;
			}
		} else {
			setVisibility(View.GONE);
		}
	}
    
    /**
     * Establece las características del label. En este caso, para un contenido TVOD bloqueado.
     */
    public void setBlockTVOD() {
		backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	textView.setText(R.string.vod_detail_block_tvod);
    	
    	setVisibility(View.VISIBLE);
    }

	/**
	 * Establece las características del label. En este caso, para indicar al usuario que el contenido no está
	 * disponible para CC
	 */
	public void setContentNotAvailableForCC() {
		backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);

		textView.setText(R.string.live_detail_content_not_available_for_cc);
		setVisibility(View.VISIBLE);
	}
    
    /**
     * Establece las características del label. En este caso, para indicar al usuario que no es posible
     * comprar el contenido seleccionado
     */
    public void setPurchaseNotAvailable() {
    	backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	textView.setText(R.string.vod_detail_purchase_not_available);
    	
    	setVisibility(View.VISIBLE);
    }
    
    /**
     * Establece las características del label. En este caso, para indicar al usuario que el contenido no es reproducible
     */
    public void setPlaybackNotAvailable() {
    	backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	textView.setText(R.string.vod_detail_playback_not_available);
    	
    	setVisibility(View.VISIBLE);
    }
    
    /**
     * Establece las características del label según el caso contratado.
     * 
     * @param movie
     */
    public final boolean setAvailabilityInfo(final VodPlayableItem movie) {
    	// Returns whether the label ended up visible, so callers can adjust layout; a null item
    	// hides it and returns false before any colors are set.
    	if (movie == null) {
    		setVisibility(View.GONE);
    		return false;
    	}
    	backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	
		final DecoratorTextView availabilityTextView =  textView;
    	
		boolean showLabel = true;
		String label = null;
        // With no positive date at all, label stays null and the view is hidden below.
        if (movie != null && (movie.expirationDate > 0l || movie.availableUntil > 0l)) {
			// When only availableUntil is positive, it is formatted with formatAvailableUntil
			// rather than formatExpiration.
			if (movie.expirationDate <= 0l) {
				label = DeviceUtils.formatAvailableUntil(availabilityTextView.getContext(), movie.availableUntil, TimeUtils.currentTimestamp());
			}
			else if (movie.availableUntil <= 0l) {
				label = DeviceUtils.formatExpiration(availabilityTextView.getContext(), movie.expirationDate,
								TimeUtils.currentTimestamp(), movie.commercializationType != CommercializationType.TVOD);
			}
			else {
				// With both dates positive, the earlier one is formatted; for example
				// expirationDate 1000 and availableUntil 500 format 500, and equal dates take the
				// availableUntil branch.
				if (movie.expirationDate < movie.availableUntil) {
					label = DeviceUtils.formatExpiration(availabilityTextView.getContext(), movie.expirationDate,
							TimeUtils.currentTimestamp(), movie.commercializationType != CommercializationType.TVOD);
				}
				else {
					label = DeviceUtils.formatExpiration(availabilityTextView.getContext(), movie.availableUntil,
							TimeUtils.currentTimestamp(), movie.commercializationType != CommercializationType.TVOD);
				}
			}
		}

		// A null or empty formatted label hides the view without clearing the text, so the
		// previous text remains set underneath.
		if (label == null || label.isEmpty()) {
			showLabel = false;
		}
		else {
			availabilityTextView.setText(label);
		}
      
      if (showLabel) {
  		setVisibility(View.VISIBLE);
      }
      else {
  		setVisibility(View.GONE); 
      }
      
      return showLabel;
    }
    
    /**
     * Establece las características del label para indicar que hay alerta
     * 
     * @param label
     */
    public final boolean setWarning(final String label) {
    	// Only null hides the label; an empty string is still shown with the warning colors and
    	// icon.
    	if (label != null) {
    		setVisibility(View.VISIBLE);
    		backgroundContainer.setBackgroundColor(warningBackground);
    		textView.setTextColor(warningText);
        	iconView.setImageResource(R.drawable.ic_warning);
        	iconView.setVisibility(View.VISIBLE);
    		textView.setText(label);
    		return true;
    	}
    	else {
    		setVisibility(View.GONE);
    		return false;
    	}
    }
    
    /**
     * A null label is shown as empty text while the view is still made visible; the text color
     * reuses the recording text color.
     */
    public void setChromeCastInfo(final String label) {
		backgroundContainer.setBackgroundColor(chromecastBackground);
		iconView.setImageResource(R.drawable.ic_cast_connected_24dp);
    	iconView.setVisibility(View.VISIBLE);
    	
		textView.setText(label != null ? label : "");
    	textView.setTextColor(recordingTextColor);
    	
    	setVisibility(View.VISIBLE);
    }
    
    public void setSubscriptionNotAffordable() {
    	backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	textView.setText(R.string.subscription_detail_purchase_not_available);
    	
    	setVisibility(View.VISIBLE);
    }
    
    public void setSubscriptionCancelling(final PurchaseStatusType purchaseStatus, final long deleteTime) {
    	backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	
    	final int resourceId;
    	// PENDING_OB_CANCELLATION selects its own template; every other status uses the generic
    	// cancelling text.
    	if (purchaseStatus == PurchaseStatusType.PENDING_OB_CANCELLATION) {
    		resourceId = R.string.subscription_detail_pending_ob_cancellation;
    	}
    	else {
    		resourceId = R.string.subscription_detail_cancelling;
    	}
    	
    	String label = getResources().getString(resourceId);
    	// The template is filled through TextFormatter with deleteTime formatted as a date by
    	// DeviceUtils.
    	label = TextFormatter.format(label, DeviceUtils.formatDate(deleteTime));
    	textView.setText(label);
    	
    	setVisibility(View.VISIBLE);
    }
    
    public void setAmazonSubscription() {
    	backgroundContainer.setBackgroundColor(disabledBackground);
		textView.setTextColor(disabledText);
    	
    	String label = getResources().getString(R.string.subscription_detail_cancelling_amazon);
    	label = TextFormatter.format(label);
    	textView.setText(label);
    	// The single-line and end-ellipsis settings remain on the text view after this call, so
    	// later setters on the same instance also truncate to one line.
    	textView.setMaxLines(1);
    	textView.setEllipsize(TextUtils.TruncateAt.END);
    	
    	setVisibility(View.VISIBLE);
    }
    
    public void setPVRInfo(final PVRRecordingSchedule recordingSchedule, final LiveChannel pvrPlaybackChannel) {
    	// Unlike the other setters, a null schedule returns without changing visibility, colors or
    	// text.
    	if (recordingSchedule == null) {
    		return;
    	}
    	
    	switch (recordingSchedule.getPVRStateType()) {
    		case CANCELLED:
    			backgroundContainer.setBackgroundColor(warningBackground);
    			textView.setTextColor(warningText);
    			
    			final String label = getResources().getString(R.string.pvr_detail_cancelling_info).toUpperCase();
    			textView.setText(label);
    			
    			setVisibility(View.VISIBLE);
    			break;
    			
    		case FINISHED:
    			// A finished recording whose playback channel exists but is not PVR-playable shows
    			// the no-playable label instead of a deletion date.
    			if (pvrPlaybackChannel != null && pvrPlaybackChannel.isPVRPlayback == false) {
        			backgroundContainer.setBackgroundColor(disabledBackground);
        			textView.setTextColor(disabledText);
        			
        			final String label2 = getResources().getString(R.string.pvr_detail_no_playable_info).toUpperCase();
        			textView.setText(label2);
        			
        			setVisibility(View.VISIBLE);
    				break;
    			}

    			if (recordingSchedule == null) {
                	setVisibility(View.GONE);
                	break;
            	}
    			
            	backgroundContainer.setBackgroundColor(disabledBackground);
    			textView.setTextColor(disabledText);
    			
    			final DecoratorTextView availabilityTextView =  textView;

    			boolean showLabel = true;
    			String label3 = null;
            	// Otherwise the label shows the formatted deletion time only when deleteTime is
            	// positive; a zero or negative value leaves label3 null and the view is hidden.
            	if (recordingSchedule != null && recordingSchedule.deleteTime > 0l) {
	           		 label3 = DeviceUtils.formatDeletion(availabilityTextView.getContext(), recordingSchedule.deleteTime, TimeUtils.currentTimestamp());
            	}
    			
    			if (label3 == null || label3.isEmpty()) {
    				showLabel = false;
    			}
    			else {
    				availabilityTextView.setText(label3);
    			}
    			
    			if (showLabel) {
    				setVisibility(View.VISIBLE);
    			}
    			else {
    				setVisibility(View.GONE);
    			}
    			
    			
    			break;

			// States other than CANCELLED and FINISHED hide the label.
			default:
				setVisibility(View.GONE);
				break;
    	}

    }

	/**
	 * Muestra en el label la información de reproducción en Chromecast
	 * @param playable
	 * @param isTrailer true si el playable es un trailer
	 */
	public void setChromeCastInfo(final VodPlayableItem playable, final boolean isTrailer) {
		// With a null playable or context nothing changes; otherwise the text is built here and
		// colors, icon and visibility come from the String overload called at the end.
		if (playable != null && getContext() != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("[setChromeCastLabel]: ");
			builder.append(playable.title);

			final CastManager castManager = CastManager.peekInstance();
			// Without a CastManager instance the device name is an empty string, so the message is
			// still formatted, just with no device.
			final String deviceName = castManager != null ? castManager.getDeviceName() : "";

			String localizableTitle;
			// Trailer takes precedence over movie type; a MOVIE gets the movie-or-live text, and
			// any other type is treated as a series episode.
			if (isTrailer) {
				localizableTitle = getContext().getString(R.string.chromecast_trailer_is_playing,
						deviceName);
				localizableTitle = TextFormatter.format(localizableTitle);
			}
			else if (playable.movieType == MovieType.MOVIE) {
				localizableTitle = getContext().getString(R.string.chromecast_movie_or_live_is_playing,
						deviceName);
				localizableTitle = TextFormatter.format(localizableTitle);
			}
			else {
				// Season and episode numbers are passed as strings, e.g. seasonNumber 2 and
				// episodeNumber 5 become "2" and "5", followed by the device name as the third
				// format argument.
				final String season = String.valueOf(playable.seasonNumber);
				final String episode = String.valueOf(playable.episodeNumber);

				localizableTitle = getContext().getString(R.string.chromecast_serie_is_playing);
				localizableTitle = TextFormatter.format(localizableTitle, season, episode, deviceName);
			}
			setChromeCastInfo(localizableTitle);
		}
	}
}
