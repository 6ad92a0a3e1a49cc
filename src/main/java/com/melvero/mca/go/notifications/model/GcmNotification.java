/*
 * Carries the fields of one push message. NotificationService fills it by hand from the message
 * data, while the @Key names map the same fields for google-api-client JSON parsing. The
 * constructor sets id, type and event start to -1, which remains when a value is absent or fails
 * to parse.
 */
package com.melvero.mca.go.notifications.model;

import com.google.api.client.util.Key;

public final class GcmNotification
{
	@Key("title")
	public String title;
	@Key("subtext")
	public String subtext;
	@Key("description")
	public String description;
	@Key("image")
	public String image;
	@Key("url")
	public String url;
	@Key("id")
	public long productId;
	@Key("type")
	public int productType;
	@Key("eventstart")
	public long eventStart;
	@Key("freeurl")
	public String freeurl;

	public GcmNotification()
	{
		this.productId = -1;
		this.productType = -1;
		this.eventStart = -1;
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return "GCMNotification [" +
		   "title=" + title +
		   ", subtext=" + subtext +
		   ", description=" + description +
		   ", image=" + image +
		   ", id=" + productId +
		   ", type=" + productType +
		   ", url=" + url +
		   ", eventstart=" + eventStart +
		   ", freeurl=" + freeurl +
		   "]";
	}
}
