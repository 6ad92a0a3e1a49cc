/*
 * Carries a catalogue item of the user's lists, filled partly by the JSON parser through its @Key
 * fields and partly by code that sets the others. Its kind comes from getMovieType, which prefers
 * an explicitly set movieType and otherwise maps the raw type code. Both the catalogue item type
 * and the product type id are derived from that result, and the commercial id is the item id
 * itself.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.interfaces.CoverItem;
import com.melvero.mca.gvpclient.model.interfaces.RentedItem;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.TransparentProviderType;

import java.io.Serializable;
import java.util.List;

/**
 * A catalogue item as the user's lists keep it, with the right the user has to watch it.
 */
public class SimpleItem implements Serializable, RentedItem, CoverItem {

	/** The right to watch the item: the product it comes from and its pricing model. */
	public static class CanWatch implements Serializable {
		public long sourceProductType;
		public long sourceProductId;
		public PricingModel pricingModel;
	}

	/**
	 * Distinct from the top-level PricingModel: inside this class the name means this nested type,
	 * which carries only a quality code.
	 */
	public static class PricingModel implements Serializable {
		public int quality;
	}

	@Key("Id")
	public long id;
	@Key("SeriesId")
	public long seriesId;
	@Key("Title")
	public String title;
	public AgeRating ageRating;
	@Key("ShortDescription")
	public String shortDescription;
	public int aftdQualities;
	public List<Media> medias;
	public List<Media> trailers;
	public List<Subtitle> subtitles;
	public Distributor distributor;
	public CanWatch canWatch;
	public long licenseEnd;
	@Key("Duration")
	public int duration;
	public int closingCreditsStartTime;
	public MovieType movieType;
	public CommercializationType commercializationType;
	public TransparentProviderType transparentProviderType;
	@Key("CoverImageUrl")
	public String coverImageUrl;
	public String landscapeImageUrl;
	public String editorialImageUrl;
	@Key("ExpirationDate")
	public long expirationDate;
	public long providerId;
	/** The kind of item as its MovieType value, as the backend sends it. */
	@Key("Type")
	public int type;
	@Key("SeriesName")
	public String serieName;
	@Key("SeasonNumber")
	public int seasonNumber;
	@Key("EpisodeNumber")
	public int episodeNumber;
	public List<Genre> genres;
	@Key("ReleaseDate")
	public long releaseDate;
	/** When the rental began, in epoch seconds. */
	@Key("RentedStartDate")
	public long rentedStartDate;
	@Key("TrackId")
	public String trackId;
	public List<Long> subscriptions;

	public MovieType getMovieType() {
		// A set movieType wins over the raw type code, so setting it overrides whatever the reply
		// sent.
		return movieType != null ? movieType : MovieType.fromInt(type);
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

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getSerieName() {
		return serieName;
	}

	public int getSeasonNumber() {
		return seasonNumber;
	}

	public int getEpisodeNumber() {
		return episodeNumber;
	}

	public int getDuration() {
		return duration;
	}

	public int getClosingCreditsStartTime() {
		return closingCreditsStartTime;
	}

	public List<Genre> getGenres() {
		return genres;
	}

	public boolean isEmpty() {
		// An id of 0, the default when the reply has no Id, marks an item with no content.
		return id == 0;
	}

	public String getDistributor() {
		// Null when no distributor is set; otherwise its title, which may itself be null.
		return distributor != null ? distributor.title : null;
	}

	public long getReleaseDate() {
		return releaseDate;
	}

	public long getCommercialId() {
		return id;
	}

	public CatalogItemType getCatalogItemType() {
		// Converts by number: the MovieType's int value is read as a CatalogItemType code.
		return CatalogItemType.fromInt(getMovieType().value());
	}

	public List<Long> getSubscriptions() {
		return subscriptions;
	}

	public long getProductTypeId() {
		// ProductType picks the product type from the movie type, and its value is returned as the
		// id.
		return ProductType.fromMovieType(getMovieType()).value();
	}

	public long getRentedStartDate() {
		return rentedStartDate;
	}

	public String getTrackID() {
		return trackId;
	}
}
