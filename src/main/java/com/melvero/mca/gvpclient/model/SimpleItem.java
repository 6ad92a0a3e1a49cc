package com.melvero.mca.gvpclient.model;

import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.TransparentProviderType;

import java.io.Serializable;
import java.util.List;

/**
 * A catalogue item as the user's lists keep it, with the right the user has to watch it.
 */
public class SimpleItem implements Serializable {

	/** The right to watch the item: the product it comes from and its pricing model. */
	public static class CanWatch implements Serializable {
		public long sourceProductType;
		public long sourceProductId;
		public PricingModel pricingModel;
	}

	public static class PricingModel implements Serializable {
		public int quality;
	}

	public long id;
	public long seriesId;
	public String title;
	public AgeRating ageRating;
	public String shortDescription;
	public int aftdQualities;
	public List<Media> medias;
	public List<Media> trailers;
	public List<Subtitle> subtitles;
	public Distributor distributor;
	public CanWatch canWatch;
	public long licenseEnd;
	public int duration;
	public int closingCreditsStartTime;
	public MovieType movieType;
	public CommercializationType commercializationType;
	public TransparentProviderType transparentProviderType;
	public String coverImageUrl;
	public String landscapeImageUrl;
	public String editorialImageUrl;
	public long expirationDate;
	public long providerId;

	public MovieType getMovieType() {
		return movieType;
	}

	public CommercializationType getCommercializationType() {
		return commercializationType;
	}

	public TransparentProviderType getTransparentProviderType() {
		return transparentProviderType;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public String getLandscapeCoverImageUrl() {
		return landscapeImageUrl;
	}

	public String getEditorialImageUrl() {
		return editorialImageUrl;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public long getProviderId() {
		return providerId;
	}
}
