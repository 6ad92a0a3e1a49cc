/*
 * Shows live-schedule, channel, VOD, recording and subscription data in one text view type, styled
 * from XML attributes when it is built. Each public setter takes a model object or raw value and
 * picks or formats one field, often through DeviceUtils. It then writes the text and, in most
 * setters, the visibility. When data is missing, a setter either shows the one-line "unavailable"
 * string or hides the view. INVISIBLE keeps the view's space in the layout and GONE removes it.
 * The view holds no state of its own beyond its text and visibility, so the setters do not depend
 * on call order.
 */
package com.melvero.mca.go.common.widgets.textsviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.device.TextViewUtils;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.utils.AppUtilsKt;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.cache.GenreConverter;
import com.melvero.mca.gvpclient.model.Genre;
import com.melvero.mca.gvpclient.model.Language;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.Subtitle;
import com.melvero.mca.gvpclient.model.interfaces.L7DItem;
import com.melvero.mca.gvpclient.model.interfaces.RentedItem;
import com.melvero.mca.gvpclient.model.interfaces.SerieItem;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.QualityType;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom text view that provides some customization at an XML level
 * for decorating text
 */
public class DecoratorTextView extends AppCompatTextView
{
	/**
	 * Builds the view from code. There are no XML attributes, so null is passed for attrs and the
	 * styling helpers get no attribute set.
	 */
	public DecoratorTextView (Context context)
	{
		super(context);
		// Styling runs after the super constructor, because the helpers act on the view that super
		// has just built.
		this.applyTextStyle(context, null);
	}

	/**
	 * Applies the default font family first, then lets the attribute values update the text. Every
	 * constructor ends here, so text built from code or inflated from XML gets the same styling.
	 */
	private void applyTextStyle(Context context, AttributeSet attrs)
	{
		TextViewUtils.setDefaultFontFamily(this, context, attrs);
		TextViewUtils.getUpdatedStringFromAttributes(this, attrs);
	}

	public DecoratorTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.applyTextStyle(context, attrs);
	}

	public DecoratorTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.applyTextStyle(context, attrs);
	}

	public void setShortDescriptionText(LiveSchedule level)
	{
		setShortDescriptionText(level, false);
	}

	/**
	 * Prefers description and falls back to shortDescription. A blank or whitespace-only value
	 * counts as missing. If both are missing, hideIfNull chooses between INVISIBLE and the
	 * unavailable string. For example, description "  " with shortDescription "News" shows "News".
	 * A null or empty schedule is also hidden as INVISIBLE.
	 */
	public void setShortDescriptionText(LiveSchedule level, boolean hideIfNull)
	{
		String data;
		if(level != null && !LiveSchedule.isEmpty(level))
		{
			// We try to bring the detailedDescription first.
			data = level.description;
			if (data == null || data.trim().equals(""))
			{
				// If we don't have detailedDescription we get at least the short one.
				data = level.shortDescription;
				if (data == null || data.trim().equals(""))
					if(hideIfNull)
					{
						setVisibility(INVISIBLE);
						return;
					}
					else
						data = getContext().getResources().getString(R.string.unavailable_info_one_line);
			}

			// Visibility is set back to VISIBLE here, because an earlier call on this view may
			// have hidden it.
			setVisibility(VISIBLE);
			setText(data);
		}
		else
			setVisibility(INVISIBLE);
	}

	// Only for EPG
	public void setEPGTimeText(LiveSchedule level, boolean isSlot)
	{
		setEPGTimeText(level, isSlot, VISIBLE);
	}

	// Only for EPG
	public void setEPGTimeText(LiveSchedule level, boolean isSlot, int visibilityIfAvailable)
	{
		if ((level != null) && !LiveSchedule.isEmpty(level))
		{
			// The time is formatted in the default time zone from TimeUtils. isSlot is passed
			// straight through to the formatter.
			setText(DeviceUtils.formatEpgTime(getContext(),
					level, TimeUtils.getDefaultTimeZone(), isSlot));
			setVisibility(visibilityIfAvailable);
		}
		else
		{
			setVisibility(INVISIBLE);
		}
	}

	/**
	 * Null, empty schedules and null or empty names all show the placeholder. The visibility is
	 * never changed.
	 */
	public void setTitleText(LiveSchedule level)
	{
		String data;
		if(level == null || (LiveSchedule.isEmpty(level)) || level.name == null || level.name.equals(""))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = level.name;

		setText(data);
	}

	public void setEmittedText(LiveSchedule level, LiveChannel channel, Boolean isDetail)
	{
		// On missing input the method returns before touching the view, so whatever text was there
		// before stays.
		if(level == null || (LiveSchedule.isEmpty(level)) || channel == null)
			return;
		else
		{
			String data =  DeviceUtils.formatEmittedText(getContext(), level, channel, isDetail);
			setText(data);
		}

		return;
	}
	/**
	 * The null check comes first, so level.isEmpty() and getTitle() are only reached for a
	 * non-null item.
	 */
	public void setTitleText(L7DItem level)
	{
		String data;
		if(level == null || (level.isEmpty() || level.getTitle() == null || level.getTitle().equals("")))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = level.getTitle();

		setText(data);
	}

	public void setTitleText (VoDItem item)
	{
		String data;
		if (item == null || item.isEmpty()
				|| item.getTitle() == null || item.getTitle().equals(""))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = item.getTitle();

		setText(data);
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as missing. Whitespace-only titles are shown as
	 * they are.
	 */
	public void setTitleText (String title)
	{
		String data;
		if (TextUtils.isEmpty(title))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = title;

		setText(data);
	}

	public void setTitleText(VodPlayableItem level)
	{
		String data;
		if(level == null || level.title == null || level.title.equals(""))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = level.title;

		setText(data);
	}

	public void setTitleText(PVRRecordingSchedule pvrItem)
	{
		String data;
		if(pvrItem == null || pvrItem.programName == null || pvrItem.programName.equals(""))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = pvrItem.programName;

		setText(data);
	}

	/**
	 * The placeholder is shown both when the series title is blank and when downloadItemInfo is
	 * null. So seriesTitle is only used for items that carry download info.
	 */
	public void setSubtitleText(VodPlayableItem level)
	{
        String data;
        if (level == null || level.downloadItemInfo == null || TextUtils.isEmpty(level.seriesTitle))
            data = getContext().getResources().getString(R.string.unavailable_info_one_line);
        else
            data = level.seriesTitle;

        setText(data);
	}

	/**
	 * With hideIfNull, a missing title gives GONE. A present title only sets the text and leaves
	 * the current visibility unchanged. Without hideIfNull, the call goes to the placeholder
	 * overload.
	 */
	public void setNameText(LiveChannel channel, boolean hideIfNull)
	{
		if(hideIfNull)
		{
			if(channel == null || (channel.getTitle() == null || channel.getTitle().equals("")))
				setVisibility(GONE);
			else
				setText(channel.getTitle());
		}
		else
			setNameText(channel);
	}

	public void setNameText(LiveChannel channel)
	{
		String data;
		if(channel == null || (channel.getTitle() == null || channel.getTitle().equals("")))
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = channel.getTitle();

		setText(data);
	}

	/**
	 * Returns true only when a positive duration was written and the view made VISIBLE. A null
	 * item or a duration of zero or less gives INVISIBLE and false.
	 */
	public final boolean setVoDDurationText(VoDItem level)
	{
		boolean result = true;
		if (level != null && level.getDuration() > 0)
		{
			// Integer division drops the remainder. A duration of 150 becomes "2" followed by the
			// localized minutes label.
			setText((level.getDuration()/60) + " " + getContext().getResources().getString(R.string.mins));
			setVisibility(VISIBLE);
		}
		else
		{
			setVisibility(INVISIBLE);

			result = false;
		}

		return result;
	}

	public final boolean setMinutesText(int minutes)
	{
		return setMinutesText(minutes, VISIBLE);
	}

	/**
	 * A value of zero or less hides the view as INVISIBLE and returns false. Any other value is
	 * written and the view gets the visibility that was passed in.
	 */
	public final boolean setMinutesText(int minutes, int visibility)
	{
		boolean result = true;
		if (minutes <= 0)
		{
			setVisibility(INVISIBLE);

			result = false;
		}
		else
		{
			setText((minutes/60) + " " + getContext().getResources().getString(R.string.mins));
			setVisibility(visibility);
		}

		return result;
	}

	public void setGenreText(VoDItem level, int maxGenres)
	{
		setGenreText(level, -1, maxGenres);
	}

	/**
	 * noGenreStringResource of -1 means there is no fallback resource. With that value, a missing
	 * genre list gives GONE, and an empty joined name still sets "" and VISIBLE. Any other value
	 * is used as a string resource id for the fallback text.
	 */
	public void setGenreText(VoDItem level, int noGenreStringResource, int maxGenres)
	{
		if (level == null || level.getGenres() == null || level.getGenres().isEmpty())
		{
			if (noGenreStringResource != -1)
			{
				setText(noGenreStringResource);
				setVisibility(VISIBLE);
			}
			else
			{
				setVisibility(GONE);
			}
		}
		else
		{
			String name = joinGenreNames(level.getGenres(), maxGenres);
			if(name.equals("") && (noGenreStringResource != -1))
			{
				setText(noGenreStringResource);
				setVisibility(VISIBLE);
			}
			else
			{
				setText(name);
				setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * A maxGenres below 1 means no limit, so every genre is joined. For example, genres A, B, C
	 * with maxGenres 2 give "A, B", and with 0 give "A, B, C".
	 */
	private static String joinGenreNames(List<Genre> genres, int maxGenres)
	{
		String result = "";
		int limit = 0;
		if (maxGenres < 1)
			limit = genres.size();
		else
			limit = Math.min(maxGenres, genres.size());
		for (int i = 0; i < limit; i++)
		{
			// The separator goes in only once result holds text. This stops a leading ", " before
			// the first name.
			if (!result.isEmpty())
			{
				result += ", ";
			}
			result += genres.get(i).name;
		}
		return result;
	}

	public void setGenreText(LiveSchedule level)
	{
		if(level != null)
		{
			// The schedule's program genre data is converted to Genre models before joining. A
			// null or empty result hides the view.
			List<Genre> genres = GenreConverter.convertGenres(level.epgProgramGenre);
			if (genres == null || genres.isEmpty())
				setVisibility(GONE);
			else
			{
				setText(joinGenreNames(genres, -1));
				setVisibility(VISIBLE);
				// The early return skips the final GONE, which covers both a null schedule and an
				// empty genre list.
				return;
			}
		}

		setVisibility(GONE);
	}
	
	public void setChannelNumberText (LiveChannel channel)
	{
		if (channel != null)
		{
			// The channel number is wrapped as "(<channel label> <number>)", for example "(Channel
			// 7)" when the localized label is "Channel".
			setText("(" + getContext().getResources().getString (R.string.channel) + " " + channel.channelNumber + ")");
			setVisibility (VISIBLE);
		}
		else
			setVisibility (GONE);
	}

	/**
	 * A null item gives INVISIBLE. Otherwise only the text is set, with or without the "rented"
	 * prefix before the formatted start date, and visibility is left as it was.
	 */
	public void setRentedAt(RentedItem rentedItem, boolean addRentedAtString)
	{
		if(rentedItem == null)
			setVisibility(INVISIBLE);
		else
			if (addRentedAtString)
				setText(getContext().getResources().getString(R.string.rented) + " " + DeviceUtils.formatDate(rentedItem.getRentedStartDate()));
			else
				setText(DeviceUtils.formatDate(rentedItem.getRentedStartDate()));
	}

	public void setScheduledTimeText(PVRRecordingSchedule pvrItem, boolean showDuration)
	{
		if(pvrItem == null)
		{
			setVisibility(GONE);
			return;
		}

		String timeString = null;
		String dateString = null;

		// Generate formatted time string
		if( pvrItem.recordingDuration > 0)
		{
			if (showDuration)
			{
				timeString = DeviceUtils.formatTimeRange(
						pvrItem.startTime * 1000,
						( pvrItem.startTime + pvrItem.recordingDuration) * 1000);
			}
			else
			{
				timeString = DeviceUtils.formatTimeRange(
						pvrItem.startTime * 1000,
						( pvrItem.endTime * 1000 ));
			}
		}

		// Date
		if( pvrItem.startTime > 0)
		{
			dateString = DeviceUtils.formatDate( pvrItem.startTime);
		}

		// Set text view text
		if( null != timeString && null != dateString)
		{
			setText( dateString + " | " + timeString);
			setVisibility(VISIBLE);
		}
		else if( null != dateString)
		{
			setText( dateString);
			setVisibility( VISIBLE);
		}
		else
		{
			setVisibility( GONE);
		}
	}

	public void setDurationText(PVRRecordingSchedule pvrItem)
	{
		if(pvrItem == null)
		{
			setVisibility(GONE);
			return;
		}
		// recordingDuration is divided by 60 with integer division, so 5400 is shown as "90"
		// followed by the minutes label.
		setText((pvrItem.recordingDuration/60) + " " + getContext().getResources().getString(R.string.mins));
		setVisibility(VISIBLE);
	}

	/**
	 * All formatting, including how a null item is handled, is left to DeviceUtils. The result is
	 * set without changing visibility.
	 */
	public void setSerieNameText(SerieItem level)
	{
		String text = DeviceUtils.formatSerieName(level, getContext());
		setText(text);
	}

	public void setEpisodeText(SerieItem level)
	{
		String text = DeviceUtils.formatEpisodeName(getContext(), level);
		setText(text);
	}

	public void setReleaseDate(L7DItem item)
	{
		setReleaseDate(item, VISIBLE);
	}

	/**
	 * A release date of zero or less counts as unknown and hides the view as INVISIBLE. Otherwise
	 * it is formatted in the default time zone and given the requested visibility.
	 */
	public void setReleaseDate(L7DItem item, int visibilityIfAvailable)
	{
		if ((item != null) && (item.getReleaseDate() > 0))
		{
			setText(DeviceUtils.formatReleaseDate(getContext(),
					item.getReleaseDate(), TimeUtils.getDefaultTimeZone()));
			setVisibility(visibilityIfAvailable);
		}
		else
		{
			setVisibility(INVISIBLE);
		}
	}

	public void setQuality(LiveChannel channel)
	{
		if (channel != null && channel.streams != null && !channel.streams.isEmpty())
		{
			ArrayList<String> list = new ArrayList<String>();
			// Streams are read from last to first, so the labels appear in the reverse of the list
			// order. Repeated qualities are not merged here.
			for (int i = channel.streams.size() - 1; i >= 0; i--)
			{
				QualityType qualityType = QualityType.fromInt(channel.streams.get(i).quality);
				String qualityString = qualityType.toString();
				list.add(qualityString);
			}

			String data = TextUtils.join(", ", list);
			// The joined list fills the detail_quality format string, for example "HD, SD" placed
			// into its argument slot.
			setText(getContext().getResources().getString(R.string.detail_quality, data));

			setVisibility(VISIBLE);
		}
		else
			setVisibility(GONE);
	}

	public void setQuality(VodPlayableItem vodPlayableItem)
	{
		// Only the MOVIE medias returned by getFullHdMedias are read. Each one is cast to Video to
		// get its quality.
		List<Media> medias = DeviceUtils.toMediaList(vodPlayableItem.getFullHdMedias(MediaType.MOVIE));
		
		if (!medias.isEmpty())
		{
			ArrayList<String> list = new ArrayList<String>();
			String qualityString = "";
			for (int i = medias.size() - 1; i >= 0; i--)
			{
				QualityType qualityType = ((Video)medias.get(i)).getQuality();
				qualityString = qualityType.toString();
				
				// Unlike the live-channel overload, a quality label already in the list is
				// skipped, so two HD medias give one "HD".
				if ( ! list.contains(qualityString))
					list.add(qualityString);
			}

			String data = TextUtils.join(", ", list);
			setText(getContext().getResources().getString(R.string.detail_quality, data));

			setVisibility(VISIBLE);
		}
		else
			setVisibility(GONE);
	}
	
	public void setNameAndChannelNumber(LiveChannel channel)
	{
		if (channel != null)
		{
			// Uses the same "(<channel label> <number>)" form as setChannelNumberText, appended
			// after the channel title and a space.
			String number = "(" + getContext().getResources().getString (R.string.channel) + " " + channel.channelNumber + ")";
			String data = channel.getTitle() + " " + number;

			setText(data);

			setVisibility(VISIBLE);

		}
		else
			setVisibility(GONE);
	}

	public void setSubtitles(VodPlayableItem itemOrEpisode)
	{
		if (itemOrEpisode != null && itemOrEpisode.subtitles != null && !itemOrEpisode.subtitles.isEmpty())
		{
			ArrayList<String> list = new ArrayList<String>();
			for (Subtitle subtitle : itemOrEpisode.subtitles)
			{
				if (subtitle.language != null)
				{
					// Languages are resolved from the ISO code. Codes with no name are dropped.
					// Each name gets its first character upper-cased, for example "english"
					// becomes "English".
					String language = DeviceUtils.getLanguageName(subtitle.language.isoCode);
					if (language != null)
						list.add(language.substring(0, 1).toUpperCase() + language.substring(1));
				}
			}

			// If every subtitle was dropped, the view goes GONE instead of showing an empty label.
			if (!list.isEmpty())
			{
				String data = TextUtils.join(", ", list);
				setText(getContext().getResources().getString(R.string.detail_subtitle, data));

				setVisibility(VISIBLE);
			}
			else
				setVisibility(GONE);
		}
		else
			setVisibility(GONE);
	}

	public void setShortDescriptionText(ItaasVodCatalogItem item)
	{
		setShortDescriptionText(item, false);
	}

	/**
	 * Follows the same description, then shortDescription, then placeholder order as the
	 * LiveSchedule overload. A null catalog item is hidden as INVISIBLE whatever hideIfNull says.
	 */
	public void setShortDescriptionText(ItaasVodCatalogItem item, boolean hideIfNull)
	{
		if (item == null)
		{
			setVisibility(INVISIBLE);
			return;
		}
		
		String data;
		
		// We try to bring the detailedDescription first.
		data = item.description;
		if (data == null || data.trim().equals(""))
		{
			// If we don't have detailedDescription we get at least the short one.
			data = item.shortDescription;
			if (data == null || data.trim().equals(""))
			{
				if(hideIfNull)
				{
					setVisibility(INVISIBLE);
					return;
				}
				else
					data = getContext().getResources().getString(R.string.unavailable_info_one_line);
			}
		}

		setVisibility(VISIBLE);
		setText(data);
	}

	/**
	 * A null episode gives INVISIBLE, but a blank description gives GONE. No placeholder is ever
	 * shown.
	 */
	public void setDescriptionText(ItaasEpisode episode)
	{
		if (episode == null)
		{
			setVisibility(INVISIBLE);
			return;
		}
		
		String data;
		
		data = episode.description;
		if (data == null || data.trim().equals(""))
			setVisibility(GONE);
		else
		{
			setVisibility(VISIBLE);
			setText(data);
		}
	}

	/**
	 * Only sets the text, for a positive year. It returns false without changing text or
	 * visibility, so the view's state on false is whatever it was before.
	 */
	public final boolean setYearText(ItaasVodCatalogItem item)
	{
		boolean result = true;
		
		if ((item != null) && (item.year > 0))
			setText(String.valueOf(item.year));
		else
			result = false;

		return result;
	}

	public void setLanguages(VodPlayableItem itemOrEpisode)
	{
		List<Media> medias = DeviceUtils.toMediaList(itemOrEpisode.getFullHdMedias(MediaType.MOVIE));
		// Languages are keyed by ISO code, so the first Language seen for a code is kept and later
		// duplicates across medias are ignored.
		Map<String,Language> languages = new HashMap<String,Language>();

		if (!medias.isEmpty())
		{
			for (Media media : medias)
			{
				if (media.languages != null && !media.languages.isEmpty())
				{
					for (Language itemLanguage : media.languages)
					{
						if (!languages.containsKey(itemLanguage.isoCode))
						{
							languages.put(itemLanguage.isoCode, itemLanguage);
						}
					}
				}
			}

			List<String> allLanguages = new ArrayList<String>();
			// Values come from a HashMap, so the order of the joined names is not tied to the
			// media or language order.
			for (Language language : languages.values())
			{
				String languageName = DeviceUtils.getLanguageName(language.isoCode);
				if (languageName != null)
					allLanguages.add(TextViewUtils.getLastThreeWordsAsBoldSpannableString(languageName).toString());
			}

			if (!allLanguages.isEmpty())
			{
				String data = TextUtils.join(", ", allLanguages);
				setText(getContext().getResources().getString(R.string.detail_languages, data));

				setVisibility(VISIBLE);
			}
			else
				setVisibility(GONE);
		}
		else
			setVisibility(GONE);
	}

	/**
	 * A non-null subscription's title is used as given, with no check for an empty value, and
	 * visibility is not changed.
	 */
	public void setTitleText (ItaasSubscription level)
	{
		String data;
		if (level == null)
			data = getContext().getResources().getString(R.string.unavailable_info_one_line);
		else
			data = level.title;

		setText (data);
	}
	
	/**
	 * Uses only shortDescription. A null subscription is hidden as INVISIBLE whatever hideIfNull
	 * says, and a blank value follows hideIfNull.
	 */
	public void setShortDescriptionText(ItaasSubscription level, boolean hideIfNull)
	{
		String data;
		
		if (level == null)
		{
			setVisibility(INVISIBLE);
			return;		
		}
		else
		{
			data = level.shortDescription;
			if (data == null || data.trim().equals(""))
			{
				if (hideIfNull)
				{
					setVisibility(INVISIBLE);
					return;		
				}
				data = getContext().getResources().getString(R.string.unavailable_info_one_line);
			}
		}

		setVisibility (VISIBLE);
		setText (data);
	}
	
	/**
	 * Same rules as the short-description variant, but it reads description.
	 */
	public void setDescriptionText(ItaasSubscription level, boolean hideIfNull)
	{
		String data;
		
		if (level == null)
		{
			setVisibility(INVISIBLE);
			return;		
		}
		else
		{
			data = level.description;
			if (data == null || data.trim().equals(""))
			{
				if (hideIfNull)
				{
					setVisibility(INVISIBLE);
					return;		
				}
				data = getContext().getResources().getString(R.string.unavailable_info_one_line);
			}
		}

		setVisibility (VISIBLE);
		setText (data);
	}

	/**
	 * The helper's result is set directly as the view's text, so any styling it carries is passed
	 * to the view.
	 */
	public final void setFormattedText(String text)
	{
		setText(TextViewUtils.getLastThreeWordsAsBoldSpannableString(text));
	}

	/**
	 * Zero hides the view as INVISIBLE and returns false. Values above 1000 are divided by 1024
	 * and shown with the gigabytes label. Others are rounded and shown with the megabytes label.
	 * For example, 2048 goes through truncateDecimals as 2.0 with the gigabytes label, 1000 stays
	 * as "1000" with megabytes, and 500.6 becomes "501".
	 */
	public final boolean setSizeText(Double size)
	{
		boolean result = true;
		if(size == 0)
		{
			setVisibility(INVISIBLE);

			result = false;
		}
		else
		{
			if( size > 1000)
				setText(String.format("%s %s", AppUtilsKt.truncateDecimals(size / 1024), getContext().getResources().getString(R.string.size_in_gigas)));
			else
				setText(String.format("%s %s", Math.round(size), getContext().getResources().getString(R.string.size_in_megas)));

			setVisibility(VISIBLE);
		}

		return result;
	}
}
