/*
 * Builds and queries one playable video-on-demand record, which Room also stores as a row of the
 * VoDPlayableItem table. Static factories copy simple items, catalogue items, seasons, episodes,
 * downloaded episodes and recording schedules into the public fields. Depending on the source,
 * they also split trailers from other medias, pick fallback images, resolve the user's right for
 * quality, source product and expiry, and fill missing ISO language codes. Media queries run one
 * pipeline over the stored lists: selectMediaList picks medias or trailers, filterByStreamingType
 * may drop DASH, getPlayableMedias keeps one DASH/Widevine or Smooth Streaming/PlayReady set, and
 * filterMediasByMaxQuality keeps one media per allowed quality. Every query recomputes this
 * pipeline from the fields, so changes to medias, userQuality or aftdQualities show on the next
 * call.
 */
package com.melvero.mca.go.common.playable;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.device.MediaUtils;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo;
import com.melvero.mca.go.data.downloads.util.DownloadItemStateKt;
import com.melvero.mca.go.rights.util.UserRightUtils;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.AgeRating;
import com.melvero.mca.gvpclient.model.Distributor;
import com.melvero.mca.gvpclient.model.Language;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.MediaUrl;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.model.Subtitle;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.gvpclient.model.interfaces.CoverItem;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;
import com.melvero.mca.gvpclient.model.interfaces.LandscapeCoverItem;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.DrmType;
import com.melvero.mca.gvpclient.model.type.ItemType;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.StreamType;
import com.melvero.mca.gvpclient.model.type.StreamingType;
import com.melvero.mca.gvpclient.model.type.TransparentProviderType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an item which can be played; the download database keeps one row per downloaded item.
 */
@Entity(tableName = "VoDPlayableItem")
public final class VodPlayableItem implements CoverItem, EditorialItem, LandscapeCoverItem, Serializable {
    /** Item Identifier. */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public long itemId;
    /** Identifier of series, -1 when not set. */
    public long seriesId = -1;
    /** Season number parent of this Episode, -1 when not set. */
    public long seasonNumber = -1;
    /** Episode number, -1 when not set. */
    public long episodeNumber = -1;
    /** Item title. */
    public String title;
    /** Series title for episodes. */
    public String seriesTitle;
    /** Parent rating. */
    public AgeRating ageRating;
    /** Description. */
    public String description;
    /** Item duration. */
    public int duration;
    /** Item type. */
    public MovieType movieType;
    /** Media supported quality. */
    public int aftdQualities;
    /** MediaUrls list. */
    public List<Media> medias;
    /** Trailers. */
    public List<Media> trailers;
    /** Subtitles. */
    public List<Subtitle> subtitles;
    /** Distributor */
    public Distributor distributor;
    /** Commercialization Type */
    public CommercializationType commercializationType;
    /** Transparent provider type */
    public TransparentProviderType transparentProviderType;
    /** Product type this item comes from. */
    public long sourceProductType;
    /** Product identifier this item comes from.*/
    public long sourceProductId;
    /** Quality. */
    public int userQuality;
    /** Cover image url. */
    public String coverImageUrl  ;
    /** Landscape image url. */
    public String landscapeImageUrl ;
    /** Editorial image url. */
    public String editorialImageUrl;
    /** Expiration date of the right user has on this item. */
    public long expirationDate;
    /** License end date  . */
    @ColumnInfo(name = "licenseEnd")
    public long availableUntil;
    /** Download info, null if not set */
    @Embedded
    public DownloadItemInfo downloadItemInfo;
    /** Content provider id. */
    public long providerId;
    /** Default language order for the item. Can be null*/
    public List<LanguageOrder> defaultLanguageOrders;

    /** User recording device types saved */
    @ColumnInfo(name = "deviceTypesIsPlayback")
    public String deviceTypes;

    /** Start Time of Closing Credits, -1 by default */
    public int closingCreditsStartTime = -1;;

    /** item Type */
    public ItemType itemType = ItemType.NONE;

    /**
     * Copies a SimpleItem field by field. Medias and trailers are taken as they are, with no
     * trailer split and no ISO code filling. Season and episode numbers keep their -1 defaults.
     * si.canWatch and its pricingModel are dereferenced, so both must be non-null.
     */
    public static VodPlayableItem fromSimpleItem(SimpleItem si) {
        VodPlayableItem vodPlayableItem = new VodPlayableItem();
        vodPlayableItem.itemId = si.id;
        vodPlayableItem.seriesId = si.seriesId;
        vodPlayableItem.title = si.title;
        vodPlayableItem.ageRating = si.ageRating;
        vodPlayableItem.description = si.shortDescription;
        vodPlayableItem.movieType = si.getMovieType();
        // itemType is derived from movieType, so getMovieType must not return null (see
        // toItemType).
        vodPlayableItem.itemType = toItemType(vodPlayableItem.movieType);
        vodPlayableItem.aftdQualities = si.aftdQualities;
        vodPlayableItem.medias = si.medias;
        vodPlayableItem.trailers = si.trailers ;
        vodPlayableItem.subtitles = si.subtitles;
        vodPlayableItem.distributor = si.distributor;
        vodPlayableItem.commercializationType = si.getCommercializationType();
        vodPlayableItem.transparentProviderType = si.getTransparentProviderType();
        // The quality cap that getMediasByType applies to MOVIE medias comes from the pricing
        // model of the watch right.
        vodPlayableItem.sourceProductType = si.canWatch.sourceProductType;
        vodPlayableItem.sourceProductId = si.canWatch.sourceProductId;
        vodPlayableItem.userQuality = si.canWatch.pricingModel.quality;
        vodPlayableItem.coverImageUrl = si.getCoverImageUrl();
        vodPlayableItem.landscapeImageUrl = si.getLandscapeCoverImageUrl();
        vodPlayableItem.editorialImageUrl  = si.getEditorialImageUrl();
        vodPlayableItem.expirationDate = si.getExpirationDate();
        vodPlayableItem.availableUntil = si.licenseEnd ;
        vodPlayableItem.duration = si.duration;
        vodPlayableItem.providerId = si.getProviderId();
        vodPlayableItem.closingCreditsStartTime = si.closingCreditsStartTime;
        vodPlayableItem.deviceTypes = "null";
        return vodPlayableItem;
    }

    /**
     * Builds the item from a VOD catalogue entry and the user's rights. vod.medias is iterated
     * without a null check, so it must be non-null. Each Media object is shared with vod, so the
     * ISO code filling at the end also changes the catalogue entry's Language objects.
     */
    public  static VodPlayableItem fromVodCatalogItem(ItaasVodCatalogItem vod, List<UserRight> userRights) {
        VodPlayableItem vodPlayableItem = new VodPlayableItem();
        vodPlayableItem.itemId = vod.id;
        vodPlayableItem.title = vod.title;
        vodPlayableItem.ageRating = PayTVConfiguration.findAgeRating(ErrorLogger.toId(vod.ageRatingPid));
        vodPlayableItem.description = vod.description;
        vodPlayableItem.movieType = vod.getMovieType();
        vodPlayableItem.itemType = toItemType(vodPlayableItem.movieType);
        vodPlayableItem.aftdQualities = vod.aftdQualities;
        // Both lists are fresh, and each source media goes into exactly one of them: trailers by
        // type, everything else into medias.
        vodPlayableItem.medias = new ArrayList<>();
        vodPlayableItem.trailers = new ArrayList<>();
        for (Media media : vod.medias) {
            if (media.type == MediaType.TRAILER.value()) {
                vodPlayableItem.trailers.add(media);
            } else {
                vodPlayableItem.medias.add(media);
            }
        }
        vodPlayableItem.subtitles = vod.subtitles;
        vodPlayableItem.distributor = new Distributor();
        vodPlayableItem.distributor.id = vod.distributorId;
        vodPlayableItem.distributor.title = vod.distributor;
        vodPlayableItem.commercializationType = vod.getCommercializationType();
        vodPlayableItem.transparentProviderType = TransparentProviderType.fromInt((int)vod.transparentProvider);

        // Without images all three URLs stay null. An empty or null cover falls back to the
        // portrait cover, and an empty or null landscape cover falls back to a video frame. For
        // example, getCoverImageUrl returning "" makes the portrait URL the cover.
        if (vod.images != null) {
            vodPlayableItem.coverImageUrl = vod.images.getCoverImageUrl();
            if (vodPlayableItem.coverImageUrl == null || vodPlayableItem.coverImageUrl.isEmpty()) {
                vodPlayableItem.coverImageUrl = vod.images.getPortraitCoverImageUrl();
            }
            vodPlayableItem.landscapeImageUrl = vod.images.getLandscapeCoverImageUrl();
            if (vodPlayableItem.landscapeImageUrl == null || vodPlayableItem.landscapeImageUrl.isEmpty()) {
                vodPlayableItem.landscapeImageUrl = vod.images.getVideoFrameImageUrl();
            }
            vodPlayableItem.editorialImageUrl = vod.images.getBannerImageUrl();
        }

        vodPlayableItem.availableUntil = vod.availableUntil;

        //We search the userRight corresponding to this vod and get required quality
        UserRight userRight = null;
        // A right matched directly by item id wins; rights reached through the item's
        // subscriptions are only searched when none matches the id.
        if((vod != null) && (userRights != null) && !userRights.isEmpty()){
            // Find the matching user right
            userRight = UserRightUtils.findByItemId(vod.id, userRights);
            if (userRight == null) {
                userRight = UserRightUtils.findBySubscriptions(vod.getSubscriptions(), userRights);
            }
        }
        // With no matching right, userQuality, sourceProductType, sourceProductId and
        // expirationDate keep their Java default of 0.
        if (userRight != null) {
            vodPlayableItem.userQuality = userRight.quality;
            vodPlayableItem.sourceProductType = userRight.catalogItemType;
            vodPlayableItem.sourceProductId = userRight.catalogItemId;
            vodPlayableItem.expirationDate = userRight.endDate;
        }
        vodPlayableItem.defaultLanguageOrders = vod.getDefaultLanguageOrders();
        vodPlayableItem.duration = vod.duration;
        vodPlayableItem.providerId = vod.getProviderId();

        // Order matters: this runs after the media split, so only non-trailer medias get their
        // language ISO codes filled. A null or empty list becomes a new empty list.
        vodPlayableItem.medias = fillLanguageIsoCodes(vodPlayableItem.medias);
        vodPlayableItem.subtitles = fillSubtitleIsoCodes(vodPlayableItem.subtitles);
        vodPlayableItem.closingCreditsStartTime = vod.closingCreditsStartTime;
        vodPlayableItem.deviceTypes = vod.deviceTypes;

        return vodPlayableItem;
    }

    /**
     * Same mapping as fromVodCatalogItem, except that a null medias list is tolerated and
     * closingCreditsStartTime is not copied, so it keeps its -1 default.
     */
    public static VodPlayableItem fromGenericCatalogItem(ItaasGenericCatalogItem vod, List<UserRight> userRights) {
        VodPlayableItem vodPlayableItem = new VodPlayableItem();
        vodPlayableItem.itemId = vod.id;
        vodPlayableItem.title = vod.title;
        vodPlayableItem.ageRating = PayTVConfiguration.findAgeRating(ErrorLogger.toId(vod.ageRatingPid));
        vodPlayableItem.description = vod.description;
        vodPlayableItem.movieType = vod.getMovieType();
        vodPlayableItem.itemType = toItemType(vodPlayableItem.movieType);
        vodPlayableItem.aftdQualities = vod.aftdQualities;
        vodPlayableItem.medias = new ArrayList<>();
        vodPlayableItem.trailers = new ArrayList<>();
        // With null source medias, both medias and trailers stay empty lists rather than null.
        if (vod.medias != null) {
            for (Media media : vod.medias) {
                if (media.type == MediaType.TRAILER.value()) {
                    vodPlayableItem.trailers.add(media);
                } else {
                    vodPlayableItem.medias.add(media);
                }
            }
        }

        vodPlayableItem.subtitles = vod.subtitles;
        vodPlayableItem.distributor = new Distributor();
        vodPlayableItem.distributor.id = vod.distributorId;
        vodPlayableItem.distributor.title = vod.distributor;
        vodPlayableItem.commercializationType = vod.getCommercializationType();
        vodPlayableItem.transparentProviderType = TransparentProviderType.fromInt((int) vod.transparentProvider);

        if (vod.images != null) {
            vodPlayableItem.coverImageUrl = vod.images.getCoverImageUrl();
            if (vodPlayableItem.coverImageUrl == null || vodPlayableItem.coverImageUrl.isEmpty()) {
                vodPlayableItem.coverImageUrl = vod.images.getPortraitCoverImageUrl();
            }
            vodPlayableItem.landscapeImageUrl = vod.images.getLandscapeCoverImageUrl();
            if (vodPlayableItem.landscapeImageUrl == null || vodPlayableItem.landscapeImageUrl.isEmpty()) {
                vodPlayableItem.landscapeImageUrl = vod.images.getVideoFrameImageUrl();
            }
            vodPlayableItem.editorialImageUrl = vod.images.getBannerImageUrl();
        }

        vodPlayableItem.availableUntil = vod.availableUntil;

        //We search the userRight corresponding to this vod and get required quality
        UserRight userRight = null;
        // Rights lookup as in fromVodCatalogItem: item id first, subscriptions as fallback. Fields
        // stay 0 when nothing matches.
        if((vod != null) && (userRights != null) && !userRights.isEmpty()){
            // Find the matching user right
            userRight = UserRightUtils.findByItemId(vod.id, userRights);
            if (userRight == null) {
                userRight = UserRightUtils.findBySubscriptions(vod.getSubscriptions(), userRights);
            }
        }
        if (userRight != null) {
            vodPlayableItem.userQuality = userRight.quality;
            vodPlayableItem.sourceProductType = userRight.catalogItemType;
            vodPlayableItem.sourceProductId = userRight.catalogItemId;
            vodPlayableItem.expirationDate = userRight.endDate;
        }
        vodPlayableItem.defaultLanguageOrders = vod.getDefaultLanguageOrders();
        vodPlayableItem.duration = vod.duration;
        vodPlayableItem.providerId = vod.getProviderId();
        vodPlayableItem.medias = fillLanguageIsoCodes(vodPlayableItem.medias);
        vodPlayableItem.subtitles = fillSubtitleIsoCodes(vodPlayableItem.subtitles);
        vodPlayableItem.deviceTypes = vod.deviceTypes;

        return vodPlayableItem;
    }

    /**
     * Builds a season entry with no user right. The quality, product, expiry, duration and
     * availability fields are all set to -1, and subtitles to null. season.medias must be non-null
     * because it is iterated directly.
     */
    public static VodPlayableItem fromSeason(ItaasSeason season) {
        VodPlayableItem vodPlayableItem = new VodPlayableItem();
        vodPlayableItem.itemId = season.id;
        vodPlayableItem.seriesId = season.seriesId;
        vodPlayableItem.seasonNumber = season.seasonNumber;
        vodPlayableItem.episodeNumber = -1;

        vodPlayableItem.title = season.title;
        // Unlike the other factories, the age rating is not looked up in PayTVConfiguration; a
        // bare AgeRating carrying only the converted id is stored.
        AgeRating ageRating = new AgeRating();
        ageRating.id = ErrorLogger.toId(season.ageRatingPid);
        vodPlayableItem.ageRating = ageRating;
        vodPlayableItem.description = season.shortDescription;
        vodPlayableItem.movieType = MovieType.SEASON;
        vodPlayableItem.itemType = toItemType(vodPlayableItem.movieType);
        vodPlayableItem.aftdQualities = season.aftdQualities;
        vodPlayableItem.medias = new ArrayList<>();
        vodPlayableItem.trailers = new ArrayList<>();
        for (Media media : season.medias) {
            if (media.type == MediaType.TRAILER.value()) {
                vodPlayableItem.trailers.add(media);
            } else {
                vodPlayableItem.medias.add(media);
            }
        }
        // Subtitles stay null and medias skip ISO code filling here, unlike in the episode and
        // catalogue factories.
        vodPlayableItem.subtitles = null;
        vodPlayableItem.distributor = new Distributor();
        vodPlayableItem.distributor.id = season.distributorId;
        vodPlayableItem.distributor.title = season.distributor;
        vodPlayableItem.commercializationType = season.getCommercializationType();
        vodPlayableItem.transparentProviderType = TransparentProviderType.fromInt((int)season.transparentProvider);

        // Only the cover URL is cleared explicitly; the landscape and editorial URLs are never
        // assigned and so stay null.
        vodPlayableItem.coverImageUrl = null;
        vodPlayableItem.availableUntil = -1;

        // With userQuality at -1, getMediasByType(MOVIE) caps quality at the greater of
        // aftdQualities and -1.
        vodPlayableItem.userQuality = -1;
        vodPlayableItem.sourceProductType = -1;
        vodPlayableItem.sourceProductId = -1;
        vodPlayableItem.expirationDate = -1;
        vodPlayableItem.duration = -1;
        vodPlayableItem.providerId = season.getProviderId();
        vodPlayableItem.closingCreditsStartTime = season.closingCreditsStartTime;
        vodPlayableItem.deviceTypes = season.deviceTypes;

        return vodPlayableItem;
    }

    /**
     * Builds an episode entry. Medias are not split, so trailers stays null, and
     * getMediasByType(TRAILER) then yields an empty list because filterByStreamingType turns null
     * into an empty list.
     */
    public  static VodPlayableItem fromEpisode(ItaasEpisode episode, List<UserRight> userRights) {
        VodPlayableItem vodPlayableItem = new VodPlayableItem();
        vodPlayableItem.itemId = episode.id;
        vodPlayableItem.seriesId = episode.seriesId;
        vodPlayableItem.seasonNumber = episode.seasonNumber;
        vodPlayableItem.episodeNumber = episode.episodeNumber;

        vodPlayableItem.seriesTitle = episode.seriesName;
        vodPlayableItem.title = episode.title;
        vodPlayableItem.ageRating = PayTVConfiguration.findAgeRating(ErrorLogger.toId(episode.ageRatingPid));
        vodPlayableItem.description = episode.description;
        vodPlayableItem.movieType = MovieType.EPISODE;
        vodPlayableItem.itemType = toItemType(vodPlayableItem.movieType);
        vodPlayableItem.aftdQualities = episode.aftdQualities;
        // The episode's lists are stored as they are; the fill calls below replace a null list
        // with an empty one and otherwise edit the same objects in place.
        vodPlayableItem.medias     = episode.medias;
        vodPlayableItem.subtitles  = episode.subtitles;
        vodPlayableItem.distributor = new Distributor();
        vodPlayableItem.distributor.id = episode.distributorId;
        vodPlayableItem.distributor.title = episode.distributor;
        vodPlayableItem.commercializationType = episode.getCommercializationType();
        vodPlayableItem.transparentProviderType = TransparentProviderType.fromInt((int)episode.transparentProvider);

        if (episode.images != null) {
            vodPlayableItem.coverImageUrl = episode.images.getCoverImageUrl();
            if (vodPlayableItem.coverImageUrl == null || vodPlayableItem.coverImageUrl.isEmpty()) {
                vodPlayableItem.coverImageUrl = episode.images.getPortraitCoverImageUrl();
            }
            vodPlayableItem.landscapeImageUrl = episode.images.getLandscapeCoverImageUrl();
            if (vodPlayableItem.landscapeImageUrl == null || vodPlayableItem.landscapeImageUrl.isEmpty()) {
                vodPlayableItem.landscapeImageUrl = episode.images.getVideoFrameImageUrl();
            }

            vodPlayableItem.editorialImageUrl = episode.images.getBannerImageUrl();
        }
        vodPlayableItem.availableUntil = episode.availableUntil;

        // Rights for episodes are resolved in one call by UserRightUtils.findForEpisode, not by
        // the id-then-subscription search used for catalogue items.
        UserRight userRight = UserRightUtils.findForEpisode(episode, userRights);
        if (userRight != null) {
            vodPlayableItem.userQuality = userRight.quality;
            vodPlayableItem.sourceProductType = userRight.catalogItemType;
            vodPlayableItem.sourceProductId = userRight.catalogItemId;
            vodPlayableItem.expirationDate = userRight.endDate;
        }
        vodPlayableItem.defaultLanguageOrders = episode.getDefaultLanguageOrders();
        vodPlayableItem.duration = episode.duration;
        vodPlayableItem.providerId = episode.getProviderId();

        // Runs after medias and subtitles are assigned, so a null list from the episode ends up as
        // an empty list.
        vodPlayableItem.medias = fillLanguageIsoCodes(vodPlayableItem.medias);
        vodPlayableItem.subtitles = fillSubtitleIsoCodes(vodPlayableItem.subtitles);
        vodPlayableItem.closingCreditsStartTime = episode.closingCreditsStartTime;
        vodPlayableItem.deviceTypes = episode.deviceTypes;

        return vodPlayableItem;
    }


    /**
     * Builds the episode through fromEpisode with the given rights, then attaches the stored
     * download state, so isDownloaded reflects it.
     */
    public static VodPlayableItem fromD2PItaasEpisode(D2PItaasEpisode d2pItaasEpisode, List<UserRight> userRights) {
        ItaasEpisode episode = d2pItaasEpisode.episode;
        VodPlayableItem vodPlayableItem = fromEpisode(episode, userRights);
        vodPlayableItem.downloadItemInfo = d2pItaasEpisode.downloadItemInfo;
        return vodPlayableItem;
    }

    /* ----- Media utilities ----- */

    public final List<Media> getMediasByType(MediaType mediaType) {
        // MOVIE medias are capped by the quality the user's right grants. Every other type is
        // capped at FULLHD. filterMediasByMaxQuality still raises either cap to aftdQualities when
        // that value is larger.
        int maxQuality;
        if (MediaType.MOVIE == mediaType) {
            maxQuality = userQuality;
        } else {
            maxQuality = QualityType.FULLHD.value();
        }
        return filterMediasByMaxQuality(mediaType, maxQuality);
    }

    /**
     * Get the best DTP media (Download to Play).
     * @return the first DTP media found searching from the end, or null
     */
    public final Media getDtpMedia() {
        // The filtered list is ordered from LD's quality value downward, so scanning from the end
        // finds the DTP media with the lowest quality value that survived filtering.
        List<Media> medias = getMediasByType(MediaType.MOVIE);
        for (int i = medias.size()-1; i >= 0; i--) {
            Media media = medias.get(i);
            if (media.isDtp()) return media;
        }
        return null;
    }

    /**
     * Unlike getMediasByType, this applies the FULLHD cap even to MOVIE, ignoring userQuality;
     * aftdQualities still applies.
     */
    public final List<Media> getFullHdMedias(MediaType mediaType) {
        return filterMediasByMaxQuality(mediaType, QualityType.FULLHD.value());
    }

    /**
     * Only the first media in medias whose id matches is updated, and trailers are not searched.
     * An unknown id or null list changes nothing.
     */
    public final void setMediaUrl(MediaUrl mediaUrl, long mediaId) {
        if (medias != null) {
            for (Media media :  medias) {
                if (media.id == mediaId) {
                    media.mediaUrl = mediaUrl;
                    return;
                }
            }
        }
    }

    /**
     * Scans the filtered, quality-limited list, not all medias, so a media without a URL that the
     * filters drop is never reported. Each element is cast to Video, which Media must implement.
     */
    public final long getIdOfFirstMediaWithoutUrl(MediaType mediaType){
        List<Media> mediaList = getMediasByType(mediaType);

        for(int i=0; i<mediaList.size(); i++){
            // The first media whose URL is null is returned; -1 means the filtered list is empty
            // or every media already has a URL.
            if(((Video) mediaList.get(i)).getUrl() == null){
                return ((Video) mediaList.get(i)).getId();
            }
        }

        //If no medias without url --> return -1
        return  -1;
    }

    /**
     * Counts only medias that pass the full getMediasByType pipeline, not the raw list.
     */
    public final int countMediasByQuality(MediaType mediaType, QualityType qualityType) {
        return MediaUtils.countByQuality(getMediasByType(mediaType), qualityType);
    }

    /**
     * Same pipeline as countMediasByQuality, passed to MediaUtils.count without a quality filter.
     */
    public final int countMedias(MediaType mediaType) {
        return MediaUtils.count(getMediasByType(mediaType));
    }

    @Override
    public final long getId() {
        return itemId;
    }

    @Override
    public final String getCoverImageUrl() {
        return coverImageUrl;
    }

    @Override
    public final String getLandscapeCoverImageUrl() {
        return landscapeImageUrl;
    }

    @Override
    public final String getEditorialImageUrl() {
        return editorialImageUrl;
    }

    /**
     * Get the playable medias whose quality value lies between LD and the greater of
     * <code>aftdQualities</code> and <code>maxQuality</code>, one media per quality.
     * @param mediaType type of media
     * @param maxQuality maximum quality
     * @return medias list, possibly empty
     */
    private List<Media> filterMediasByMaxQuality(MediaType mediaType, int maxQuality) {
        // The streaming and DRM selection runs first, so quality picking only sees medias of one
        // kind, either DASH/Widevine or SS/PlayReady.
        List<Media> playableMedias = getPlayableMedias(mediaType);

        ArrayList<Media> result = new ArrayList<>();
        // The lower bound of the loop is the larger of the two values. For example, aftdQualities
        // 2 and maxQuality 1 give aftd 2, so medias with quality value 1 are excluded.
        int aftd = Math.max(aftdQualities, maxQuality);
        // q counts down from LD's value to aftd inclusive, so the result is ordered by descending
        // quality value. If aftd exceeds LD's value, the loop does not run and the list is empty.
        // If LD's value were 4 and aftd 2, q would visit 4, 3 and 2.
        for (int q = QualityType.LD.value(); q >= aftd; q--) {
            // Take the first media of this quality
            for (Media media : playableMedias) {
                if (media.quality == q) {
                    result.add(media);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Filters the playable medias of the given type, preferring DASH Widevine over Smooth Streaming PlayReady
     * @param mediaType type of media
     * @return List<Media> of playable medias
     */
    private List<Media> getPlayableMedias (MediaType mediaType) {
        // The type check below is needed because the medias list holds every non-trailer type, so
        // MOVIE and other types are mixed in it.
        List<Media> medias;

            // Get playable medias
        medias = filterByStreamingType(selectMediaList(mediaType));

            // if there is several stream type of the same media type, prefer DASH over SS
            List<Media> dashMedia = new ArrayList<>();
            List<Media> ssMedia = new ArrayList<>();
            for (Media m : medias) {

                // Only the DASHAVC plus Widevine pair and the Smooth Streaming plus PlayReady pair
                // are kept; any other combination is dropped.
                if (m.playType == StreamingType.DASHAVC.value() && m.drm == DrmType.DASH_WIDEVINE.value()) {
                    if(m.type == mediaType.value()) {
                        dashMedia.add(m);
                    }
                }
                if (m.playType == StreamingType.SS.value() && m.drm == DrmType.PLAYREADY.value()) {
                    if(m.type == mediaType.value()) {
                        // Once a DASH media has been seen, later SS medias are skipped. Those
                        // collected before it are discarded by the choice below anyway.
                        if(dashMedia.size() == 0) {
                            ssMedia.add(m);
                        }
                    }
                }
            }
            // Prefers DASH whenever at least one matching DASH media exists. For example, [SS,
            // DASH, SS] of the right type gives only the DASH media; with no DASH the SS medias
            // are kept, and with neither the result is empty.
            if(dashMedia.size() > 0) {
                medias = dashMedia;
            } else {
                medias = ssMedia;
            }


        return medias;
    }

    private List<Media> selectMediaList(MediaType mediaTypeFilter) {
        List<Media> selected;
        // Only TRAILER reads the trailers list. MOVIE and every other type read medias, which
        // getPlayableMedias then narrows by exact type.
        switch (mediaTypeFilter) {
            case TRAILER:
                selected = trailers;
                break;
            case MOVIE:
            default:
                selected = medias;
                break;
        }
        return selected;
    }

    /**
     * @return Download item info, can be null
     */
    public final DownloadItemInfo getDownloadItemInfo() {
        return downloadItemInfo;
    }

    public final void setDownloadItemInfo(final DownloadItemInfo downloadItemInfo) {
        this.downloadItemInfo = downloadItemInfo;
    }

    /**
     * Used to filter the medias with incompatible streaming types depending on configuration
     * @param medias medias to filter
     * @return List<Media> Filtered medias
     */
    private List<Media> filterByStreamingType(List<Media> medias) {
        // A new list is always returned, so callers may replace it without touching the item's own
        // medias or trailers. A null input gives an empty list.
        ArrayList<Media> filteredMedias = new ArrayList<>();

        // DASH medias are dropped only when the item is network catch-up and the configuration
        // disables DASH catch-up. Every other case copies all medias.
        if (medias != null) {
            // For network catchup without DASH support, drop DASH medias; otherwise copy all
            if (!PayTVConfiguration.isDashCatchupEnabled() && commercializationType == CommercializationType.NETWORK_CATCHUP) {
                for (Media m : medias) {
                    // In the dropping branch, medias with a null streaming type are also left out,
                    // since both checks must pass.
                    if (m.getStreamingType() != null) {
                        if (StreamingType.DASHAVC != m.getStreamingType()) {
                            filteredMedias.add(m);
                        }
                    }
                }
                return filteredMedias;
            } else {
                filteredMedias.addAll(medias);
            }
        }
        return filteredMedias;
    }
    /**
     * Replaces a null or empty list with a new empty list. Otherwise it edits each subtitle's
     * Language in place and returns the same list, so every subtitle must have a non-null
     * language.
     */
    private static List<Subtitle> fillSubtitleIsoCodes(List<Subtitle> medias) {
        if(medias == null || medias.isEmpty()){
            return new ArrayList<Subtitle>();
        }

        for (Subtitle v : medias) {
            // Only a missing ISO code is filled; an existing one is never overwritten by code.
            if (v.language.isoCode == null) {
                // Fall back to the language code when no iso code is set
                v.language.isoCode = v.language.code;
            }
        }
        return medias;
    }
    /**
     * Same rule as fillSubtitleIsoCodes, applied to every language of every media. Medias with a
     * null or empty language list are skipped rather than failing.
     */
    private static List<Media> fillLanguageIsoCodes(List<Media> medias) {
        if(medias == null || medias.isEmpty()){
            return new ArrayList<Media>();
        }

        for (Media video : medias) {
            if ((video.languages != null) && !video.languages.isEmpty()) {
                for (Language lang : video.languages) {
                    if (lang.isoCode == null) {
                        // Fall back to the language code when no iso code is set
                        lang.isoCode = lang.code;
                    }
                }
            }
        }
        return medias;
    }

    /**
     * False when no download info is attached, for example after fromEpisode without
     * fromD2PItaasEpisode; otherwise the stored state decides.
     */
    public final boolean isDownloaded() {
        return downloadItemInfo != null && DownloadItemStateKt.isDownloaded(downloadItemInfo.state);
    }

    /**
     * The same test filterByStreamingType uses to decide whether DASH medias may be dropped.
     */
    public final boolean isNetworkCatchup(){
        return commercializationType == CommercializationType.NETWORK_CATCHUP;
    }

    /**
     * Reports the streaming type of the first media left by the getMediasByType pipeline, so it
     * follows the DASH-over-SS choice and the quality cap. An empty result gives UNKNOWN.
     */
    public final StreamingType getStreamingType2(MediaType mediaType){
        StreamingType videoStreamingType = StreamingType.UNKNOWN;
        List<Media> mediaList = getMediasByType(mediaType);
        if (mediaList != null && !mediaList.isEmpty() && mediaList.get(0) != null) {
            videoStreamingType = mediaList.get(0).getStreamingType();
        }
        return videoStreamingType;
    }

    @Override
    public final String toString() {
        // Labels licenseEnd and mDownloadItemInfo differ from the field names. providerId,
        // defaultLanguageOrders, deviceTypes, closingCreditsStartTime and itemType are not
        // printed.
        return "VoDPlayableItem{" +
                "id=" + itemId +
                ", seriesId=" + seriesId +
                ", seasonNumber=" + seasonNumber +
                ", episodeNumber=" + episodeNumber +
                ", title='" + title + '\'' +
                ", seriesTitle='" + seriesTitle + '\'' +
                ", ageRating=" + ageRating +
                ", description='" + description + '\'' +
                ", duration=" + duration +
                ", movieType=" + movieType +
                ", aftdQualities=" + aftdQualities +
                ", medias=" + medias +
                ", trailers=" + trailers +
                ", subtitles=" + subtitles +
                ", distributor=" + distributor +
                ", commercializationType=" + commercializationType +
                ", transparentProviderType=" + transparentProviderType +
                ", sourceProductType=" + sourceProductType +
                ", sourceProductId=" + sourceProductId +
                ", userQuality=" + userQuality +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", landscapeImageUrl='" + landscapeImageUrl + '\'' +
                ", editorialImageUrl='" + editorialImageUrl + '\'' +
                ", expirationDate=" + expirationDate +
                ", licenseEnd=" + availableUntil +
                ", mDownloadItemInfo=" + downloadItemInfo +
                '}';
    }


    /**
     * Wraps a recorded programme as a playable item with one synthetic media pointing at the given
     * stream URL. It uses item type REC, unknown commercialization and -1 for fields a recording
     * lacks.
     */
    public static VodPlayableItem fromRecordingSchedule(PVRRecordingSchedule prs, LiveChannel channel, String streamUrl, StreamType streamType) {
        VodPlayableItem vodPlayableItem = new VodPlayableItem();
        // The schedule id is converted through its text form, so a non-numeric id makes
        // Long.valueOf throw NumberFormatException.
        vodPlayableItem.itemId = Long.valueOf(prs.id.toString());

        vodPlayableItem.seriesId = prs.seriesId;

        vodPlayableItem.title = prs.programName;
        vodPlayableItem.ageRating = PayTVConfiguration.toAgeRating(prs.ageRating);
        vodPlayableItem.description = "";
        vodPlayableItem.movieType = MovieType.UNKNOWN;
        vodPlayableItem.itemType = ItemType.REC;

        // userQuality is set again to -1 below, so that later value is the one stored.
        vodPlayableItem.aftdQualities = QualityType.UNKNOWN.value();
        vodPlayableItem.userQuality = QualityType.UNKNOWN.value();
        vodPlayableItem.medias = new ArrayList<>();
        // The single media is typed MOVIE with UNKNOWN quality and carries the stream URL
        // directly, so no later setMediaUrl call is needed for it.
        Media mockedMedia = new Media();
        mockedMedia.mediaUrl = new MediaUrl();
        mockedMedia.mediaUrl.url = streamUrl;
        // Any stream type other than DASHAVC becomes Smooth Streaming with PlayReady. Both pairs
        // match exactly what getPlayableMedias keeps, so the media passes that filter.
        mockedMedia.playType = (streamType == StreamType.DASHAVC ? StreamingType.DASHAVC.value() : StreamingType.SS.value());
        mockedMedia.drm =  (streamType == StreamType.DASHAVC ? DrmType.DASH_WIDEVINE.value() : DrmType.PLAYREADY.value());
        mockedMedia.type =  MediaType.MOVIE.value();
        mockedMedia.quality = QualityType.UNKNOWN.value();
        vodPlayableItem.medias.add(mockedMedia);

        vodPlayableItem.trailers = null;
        vodPlayableItem.subtitles = null;

        vodPlayableItem.distributor = new Distributor();
        // With a null channel the distributor exists but keeps default id and title.
        if(channel != null) {
            vodPlayableItem.distributor.id = channel.id;
            vodPlayableItem.distributor.title = channel.name;
        }

        // UNKNOWN commercialization means filterByStreamingType never drops the DASH media of a
        // recording.
        vodPlayableItem.commercializationType = CommercializationType.UNKNOWN;
        vodPlayableItem.transparentProviderType = TransparentProviderType.UNKNOWN;

        vodPlayableItem.userQuality = -1;
        vodPlayableItem.sourceProductType = -1;
        vodPlayableItem.sourceProductId = -1;
        vodPlayableItem.coverImageUrl = null;
        vodPlayableItem.landscapeImageUrl = null;
        vodPlayableItem.editorialImageUrl = null;
        // Both the right's expiry and the licence end are tied to the schedule's delete time.
        vodPlayableItem.expirationDate = prs.deleteTime;
        vodPlayableItem.availableUntil = prs.deleteTime;
        vodPlayableItem.duration = (int)prs.recordingDuration;
        vodPlayableItem.providerId = -1;
        vodPlayableItem.closingCreditsStartTime = -1;

        return vodPlayableItem;
    }

    /**
     * Maps MOVIE, SERIES, EPISODE and SEASON to their item types; any other value, such as
     * UNKNOWN, gives NONE. A null movieType makes the enum switch throw NullPointerException, so
     * factories calling this need a non-null type.
     */
    private static ItemType toItemType(MovieType movieType) {
        ItemType itemType = ItemType.NONE;
        switch (movieType) {
            case MOVIE:
                itemType = ItemType.MOV;
                break;
            case SERIES:
                itemType = ItemType.SER;
                break;
            case EPISODE:
                itemType = ItemType.EPI;
                break;
            case SEASON:
                itemType = ItemType.SEA;
                break;
        }
        return itemType;
    }

    /**
     * Tests movieType, not itemType, so it stays false for recordings, whose movieType is UNKNOWN.
     */
    public final boolean isEpisode() {
        return movieType == MovieType.EPISODE;
    }

    /** Recordings run on after their programme, so the next one is offered by another ratio. */
    public final boolean usesAlternateClosingRatio() {
        // Holds exactly when itemType is REC, which only fromRecordingSchedule sets in the shown
        // factories.
        return isRecording();
    }

    /** Index, among the medias of the type, of the one to start with: the first. */
    public final int getDefaultMediaIndex(MediaType mediaType) {
        // Reruns the full media filter; 0 if any media survives, -1 when the filtered list is
        // empty.
        return getMediasByType(mediaType).isEmpty() ? -1 : 0;
    }

    /** Index, among the medias of the type, of the first of that quality; -1 if none. */
    public final int getMediaIndex(MediaType mediaType, QualityType quality) {
        // Indexes refer to the filtered, quality-ordered list from getMediasByType, not to
        // positions in the raw medias field.
        List<Media> medias = getMediasByType(mediaType);
        for (int i = 0; i < medias.size(); i++) {
            // The first match wins, matching filterMediasByMaxQuality, which keeps at most one
            // media per quality anyway.
            if (medias.get(i).getQuality() == quality) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Based on itemType, so SER, SEA and EPI count; MOV, REC and NONE do not.
     */
    public final boolean isSeriesLike() {
        switch (itemType) {
            case SER:
            case SEA:
            case EPI:
                return true;
        }
        return false;
    }
    /**
     * True only for items built by fromRecordingSchedule, or for rows stored with itemType REC.
     */
    public final boolean isRecording() {
        return itemType == ItemType.REC;
    }
    /**
     * A null or empty deviceTypes always gives false.
     */
    public final boolean hasDeviceType(String deviceType) {
        if (deviceTypes == null || deviceTypes.isEmpty()) return false;
        // Plain substring match on the stored text. With deviceTypes "PHONE,TABLET", both "TABLET"
        // and "TAB" return true.
        return deviceTypes.contains(deviceType);
    }

}
