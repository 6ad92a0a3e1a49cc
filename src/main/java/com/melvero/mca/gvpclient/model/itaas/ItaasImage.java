package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.Image;
import com.melvero.mca.gvpclient.model.type.ImageType;

public class ItaasImage implements Image {
	@Key("Url") public String url;
	public String type;
	/** Size and format of the image and of its source, and its class, as the assistant's answers give them. */
	public int height;
	public int width;
	public int sourceHeight;
	public int sourceWidth;
	public String sourceImageFormat;
	public String imageClass;

	/**
	 * Marks the image with its kind.
	 */
	public static void compactImage(ItaasImage image, ImageType imageType) {
		if (image != null && imageType != null) {
			image.type = imageType.value();
		}
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ItaasImage that = (ItaasImage) o;
		return url != null ? url.equals(that.url) : that.url == null;
	}

	@Override
	public int hashCode() {
		return url != null ? url.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "ItaasImage{url='" + url + "', type='" + type + "'}";
	}
}
