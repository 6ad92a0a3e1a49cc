/*
 * Models a VoD, catch-up or live catalog item and exposes it through several item interfaces. JSON
 * fills the Key fields. compact then derives id, type, genres, subscriptions and device types from
 * the pid and relations, and addRelatedContent builds the medias list from related streams. Both
 * must run before getters such as getMovieType, getGenres or isPlayback give meaningful results.
 * Live items are identified by "LSC" in the pid and catch-up items by their commercialization
 * type; VoD is whatever is neither.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.cache.GenreConverter;
import com.melvero.mca.gvpclient.util.CatalogTypeResolver;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.Genre;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.MediaUrl;
import com.melvero.mca.gvpclient.model.Season;
import com.melvero.mca.gvpclient.model.Staff;
import com.melvero.mca.gvpclient.model.Subtitle;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.gvpclient.model.interfaces.AuraSeasonItem;
import com.melvero.mca.gvpclient.model.interfaces.L7DItem;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;
import com.melvero.mca.gvpclient.model.interfaces.VideoFrameItem;
import com.melvero.mca.gvpclient.model.interfaces.SharedItem;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Iconductor Api VoD o Live Catalog item class
 * </p>
 *
 * @ingroup gvpclientAPI
 */
public class ItaasGenericCatalogItem extends ItaasSchedule implements L7DItem,VoDItem,SharedItem, AuraSeasonItem, EditorialItem, VideoFrameItem {
    public static final String TAG = "ItaasGenericCatalogItem";

    @Key("ReleaseDate")
    public long releaseDate;

    @Key("Distributor")
    public String distributor;

    /**
     * Derived rather than parsed: compact sets type, genres, subscriptions and deviceTypes from
     * the pid, relations and attributes.
     */
    public CatalogItemType type;
    public List<Genre> genres;
    public List<Season> seasons; //list of seasons
    public List<Long> subscriptions;
    /**
     * Defaults to -1, which stays in place when the JSON has no such key.
     */
    @Key("Duration")
    public int duration = -1;
    @Key("ClosingCreditsStartTime")
    public int closingCreditsStartTime = -1;
    /**
     * Filled by addRelatedContent, with one media for each related content of a known media type.
     */
    public List<Media> medias = new ArrayList<Media>();
    public List<Subtitle> subtitles = new ArrayList<Subtitle>();
    public List<Staff> staff = new ArrayList<>();
    public String deviceTypes;
    public int aftdQualities;
    public String uxReference;
    @Key("SeriesId")
    public long seriesId;
    @Key("SeriesName")
    public String seriesName;
    @Key("DistributorId")
    public long distributorId;
    @Key("CommercializationType")
    public String commercializationType;
    @Key("TransparentProvider")
    public long transparentProvider;
    @Key("AvailableUntil")
    public long availableUntil;
    @Key("DefaultLanguageOrders")
    public String defaultLanguageOrders;
    @Key("SeasonId")
    public long seasonId;
    @Key("IsDtp")
    public boolean isDtp;
    public List<ItaasRelatedContent> relatedContents = new ArrayList<>();

    /**
     * Starts with empty lists so getters return non-null values before compact runs. compact may
     * later replace genres and subscriptions with null when relations are missing.
     */
    public ItaasGenericCatalogItem() {
        genres = new ArrayList<>();
        seasons = new ArrayList<>();
        subscriptions = new ArrayList<>();
    }

    /**
     * Items whose pid contains "LSC" are handed to compactProgramInfo; all others get id, type,
     * genres, subscriptions and device types derived here. A null pid throws NullPointerException.
     */
    public static void compact(ItaasGenericCatalogItem ItaasGenericItem) {
        //TODO Diferenciar si es un ProgramItem o un EventItem.
        if (ItaasGenericItem.pid.indexOf("LSC") != -1) {
            compactProgramInfo(ItaasGenericItem);
        } else {
            ItaasGenericItem.id = ErrorLogger.toId(ItaasGenericItem.pid);
            ItaasGenericItem.type = CatalogTypeResolver.fromPid(ItaasGenericItem.pid);
            // Without relations, genres and subscriptions both become null, replacing the
            // constructor's empty lists; without attributes, deviceTypes becomes "".
            ItaasGenericItem.genres = ItaasGenericItem.relations != null ?
                    GenreConverter.fromPids(ItaasGenericItem.relations.genrePids) : null;
            ItaasGenericItem.subscriptions = ItaasGenericItem.relations != null ?
                    ErrorLogger.toIds(ItaasGenericItem.relations.productDependenciesPids) : null;
            ItaasGenericItem.deviceTypes = ItaasGenericItem.attributes != null ?
                    ItaasGenericItem.attributes.getDeviceTypes() : "";
        }

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getSerieName() {
        return seriesName;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getClosingCreditsStartTime() {
        return closingCreditsStartTime;
    }

    @Override
    public  List<Genre> getGenres() {
        return genres;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public MovieType getMovieType() {
        // UNKNOWN when no type has been set.
        return type != null ? MovieType.fromCatalogItemType(type) : MovieType.UNKNOWN;
    }

    @Override
    public boolean isEmpty() {
        // An id of 0 counts as an empty item.
        return id == 0 ? true : false;
    }

    /**
     * Uses only the first provider pid, converted with ErrorLogger.toId; returns -1 when there are
     * no relations or no provider pids.
     */
    @Override
    public long getProviderId() {
        if (relations != null && relations.providerPids != null && relations.providerPids.size() > 0) {
            String providerPid = relations.providerPids.get(0);
            return ErrorLogger.toId(providerPid);
        }
        return -1;
    }

    @Override
    public long getReleaseDate() {
        return releaseDate;
    }

    @Override
    public String getDistributor() {
        return distributor;
    }

    @Override
    public String getEditorialImageUrl() {
        return images != null ? images.getBannerImageUrl() : null;
    }

    @Override
    public String getLandscapeCoverImageUrl() {
        return images != null ? images.getLandscapeCoverImageUrl() : null;
    }

    @Override
    public String getVideoFrameImageUrl() {
        return images != null ? images.getVideoFrameImageUrl() : null;
    }

    /**
     * Falls back to the portrait cover when the cover URL is null or empty; returns null when
     * images is missing.
     */
    @Override
    public String getCoverImageUrl() {
        String coverImageUrl = images != null ? images.getCoverImageUrl() : null;

        if (images != null && (coverImageUrl == null || coverImageUrl.isEmpty())) {
            coverImageUrl = images.getPortraitCoverImageUrl();
        }

        return coverImageUrl;
    }

    @Override
    public long getCommercialId() {
        return id;
    }

    @Override
    public CatalogItemType getCatalogItemType() {
        return type;
    }

    @Override
    public CommercializationType getCommercializationType() {
        // Maps the raw string through ItaasCommercializationType and its integer code to the
        // client enum. This is recomputed on every call, including the calls from isL7D and isVoD.
        return CommercializationType.fromInt(CommercializationType.
                fromItaasCommercializationType(ItaasCommercializationType.fromString(commercializationType)));
    }

    @Override
    public List<Long> getSubscriptions() {
        return subscriptions;
    }

    @Override
    public long getProductTypeId() {
        // Derived in two steps, catalog type to movie type to product type, so an unset type
        // yields the product type for MovieType.UNKNOWN.
        return ProductType.fromMovieType(getMovieType()).value();
    }

    /**
     * Uses the same "LSC" test as compact; a null pid throws.
     */
    public boolean isLive() {
        return pid.contains("LSC");
    }

    public boolean isL7D() {
        return getCommercializationType() == CommercializationType.NETWORK_CATCHUP;
    }

    public boolean isVoD() {
        // VoD is the remainder: any item that is neither catch-up nor live.
        return !isL7D() && !isLive();
    }

    public List<LanguageOrder> getDefaultLanguageOrders() {
        // Parses the stored text on every call; nothing here keeps the resulting list.
        return ErrorLogger.toLanguageOrders(defaultLanguageOrders);
    }

    @Override
    public List<Season> getSeasons() { return seasons; }

    /**
     * A related stream of a media type (the title itself, its trailer) is also one of its medias.
     */
    public void addRelatedContent(ItaasRelatedContent relatedContent) {
        // Every related content is recorded, but a media is added only when its type is a known
        // MediaType and it has content. Quality, streaming type and DRM strings are mapped to
        // integer codes through their Itaas enums.
        relatedContents.add(relatedContent);
        MediaType mediaType = MediaType.fromString(relatedContent.type);
        if (mediaType != MediaType.UNKNOWN && relatedContent.content != null) {
            Media media = new Media();
            media.id = ErrorLogger.toId(relatedContent.content.pid);
            media.type = mediaType.value();
            media.quality = ItaasQualityType.fromString(relatedContent.content.qualityStr).getIntValue();
            media.playType = ItaasStreamingType.fromString(relatedContent.content.streamingType).getIntValue();
            media.drm = ItaasDrmType.fromString(relatedContent.content.drmType).getIntValue();
            media.mediaUrl = new MediaUrl();
            media.mediaUrl.url = relatedContent.content.publicUrl;
            media.dtp = relatedContent.content.dtp;
            medias.add(media);
        }
    }

    public boolean isPlayback(String deviceType) {
        // False for a null or empty argument. The literal "null" matches every item; any other
        // argument must occur as a substring of the joined deviceTypes text that compact fills.
        return deviceType != null && !deviceType.isEmpty() && ("null".equals(deviceType) || (deviceTypes != null && deviceTypes.contains(deviceType)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ItaasGenericCatalogItem that = (ItaasGenericCatalogItem) o;

        if (releaseDate != that.releaseDate) return false;
        if (duration != that.duration) return false;
        if (closingCreditsStartTime != that.closingCreditsStartTime) return false;
        if (type != that.type) return false;
        if (genres != null ? !genres.equals(that.genres) : that.genres != null) return false;
        if (seasons != null ? !seasons.equals(that.seasons) : that.seasons != null) return false;
        if (subscriptions != null ? !subscriptions.equals(that.subscriptions) : that.subscriptions != null)
            return false;
        if (distributor != null ? !distributor.equals(that.distributor) : that.distributor != null) return false;
        return commercializationType != null ? commercializationType.equals(that.commercializationType) : that.commercializationType == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (genres != null ? genres.hashCode() : 0);
        result = 31 * result + (seasons != null ? seasons.hashCode() : 0);
        result = 31 * result + (subscriptions != null ? subscriptions.hashCode() : 0);
        result = 31 * result + (int) (releaseDate ^ (releaseDate >>> 32));
        result = 31 * result + (distributor != null ? distributor.hashCode() : 0);
        result = 31 * result + duration;
        result = 31 * result + closingCreditsStartTime;
        result = 31 * result + (commercializationType != null ? commercializationType.hashCode() : 0);
        return result;
    }
}
