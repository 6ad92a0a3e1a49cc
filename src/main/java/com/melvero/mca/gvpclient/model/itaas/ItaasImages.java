/*
 * Holds the per-kind image lists parsed from an ITAAS Images block and picks one image for each
 * kind. getImage chooses the list for an ImageType and takes its head. The private getUrl and the
 * public URL getters build on getImage, so each of them gives null whenever its list is missing or
 * empty.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.type.ImageType;

import java.util.List;

/**
 * The Images block of an ITAAS item: one list per kind of image.
 */
public class ItaasImages {
	@Key("VideoFrame") public List<ItaasImage> videoFrames;
	@Key("Cover") public List<ItaasImage> covers;
	@Key("Icon") public List<ItaasImage> icons;
	@Key("Logo") public List<ItaasImage> logos;
	@Key("Banner") public List<ItaasImage> banners;
	@Key("LandscapeCover") public List<ItaasImage> landscapeCovers;
	@Key("PortraitCover") public List<ItaasImage> portraitCovers;
	@Key("PortraitArt") public List<ItaasImage> portraitArts;

	/**
	 * The first image of the given kind, or null.
	 */
	public ItaasImage getImage(ImageType type) {
		List<ItaasImage> list;
		// Each ImageType constant has its own list; the switch needs a non-null type, since
		// switching on a null enum throws NullPointerException.
		switch (type) {
			case VIDEOFRAME: list = videoFrames; break;
			case COVER: list = covers; break;
			case ICON: list = icons; break;
			case LOGO: list = logos; break;
			case BANNER: list = banners; break;
			case LANDSCAPE_COVER: list = landscapeCovers; break;
			case PORTRAIT_COVER: list = portraitCovers; break;
			case PORTRAIT_ART: list = portraitArts; break;
			default: list = null;
		}
		// Only the first entry counts: a list [a, b] gives a, and a null or empty list gives null.
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	private String getUrl(ImageType type) {
		ItaasImage image = getImage(type);
		return image != null ? image.url : null;
	}

	public String getBannerImageUrl() {
		return getUrl(ImageType.BANNER);
	}

	public String getCoverImageUrl() {
		return getUrl(ImageType.COVER);
	}

	public String getVideoFrameImageUrl() {
		return getUrl(ImageType.VIDEOFRAME);
	}

	public String getLandscapeCoverImageUrl() {
		return getUrl(ImageType.LANDSCAPE_COVER);
	}

	public String getPortraitCoverImageUrl() {
		return getUrl(ImageType.PORTRAIT_COVER);
	}

	/**
	 * Equality and hashCode use only the video frame, cover, icon, logo and banner lists, so two
	 * blocks that differ only in their landscape or portrait lists compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ItaasImages that = (ItaasImages) o;
		return java.util.Objects.equals(videoFrames, that.videoFrames) && java.util.Objects.equals(covers, that.covers)
				&& java.util.Objects.equals(icons, that.icons) && java.util.Objects.equals(logos, that.logos)
				&& java.util.Objects.equals(banners, that.banners);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new Object[]{videoFrames, covers, icons, logos, banners});
	}
}
