/*
 * Models a banner or commercial link that points at another catalog item, reusing the parsed
 * fields of ItaasItem and adding the target's pid and id, a start date and a URL. The static
 * compact(ItaasLink) first runs the inherited compact() on the link's own pid, then replaces type
 * and sets catalogItemId from the target pid. As a result, the banner and commercial getters
 * report the target rather than the link. Commercialization data is not parsed; it is set
 * afterwards through setCommercializationInfo.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.util.CatalogTypeResolver;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.interfaces.BannerItem;
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.ProductType;

import java.util.ArrayList;
import java.util.List;

public class ItaasLink extends ItaasItem implements BannerItem, CommercializationItem {
	private static final String TAG = "ItaasLink";
	
	@Key("CatalogItemId") public long catalogItemId;
	@Key("CatalogItemPid") public String catalogItemPid;
	@Key("DateStart") public long dateStart;
	@Key("Url") public String url;
	public CommercializationType commercializationType;
	public List<Long> subscriptions;
	
	/**
	 * Does nothing when the link's own pid is null, even if catalogItemPid is set. The type
	 * assignment must come after item.compact(), which sets type from the link's own pid; id keeps
	 * that pid's value.
	 */
	public static void compact(ItaasLink item) {
		
		String itemToString = "[compact]: ItaasLink[" + item + "]";
		
		if(item.pid != null) {
			
			item.compact();
			
			item.type = CatalogTypeResolver.fromPid(item.catalogItemPid);
			
			item.catalogItemId = ErrorLogger.toId(item.catalogItemPid);
		}
	}

	/**
	 * Same value as getCommercialId(); both are meaningful only after compact(ItaasLink) has set
	 * catalogItemId from the target pid.
	 */
	@Override
	public long getBannerId() {
		return catalogItemId;
	}

	@Override
	public String getBannerImageUrl() {
		return
	      images != null ? images.getBannerImageUrl() : null;
	}

	/**
	 * Falls back to the full description only when shortDescription is null, so an empty short
	 * description is still returned as is.
	 */
	@Override
	public String getDescription() {
		return
	      shortDescription == null ? description : shortDescription;
	}

	@Override
	public String getName() {
		return title;
	}
	
	@Override
	public long getStartDate() { 
		return dateStart; 
	}

	@Override
	public CatalogItemType getCatalogItemType() {
		return type;
	}

	@Override
	public String getCatalogItemPid() {
		return catalogItemPid;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public long getCommercialId() {
		return catalogItemId;
	}

	@Override
	public CommercializationType getCommercializationType() {
		return commercializationType;
	}

	@Override
	public List<Long> getSubscriptions() {
		return subscriptions;
	}

	/**
	 * Every link reports the UNKNOWN product type, whatever it points at.
	 */
	@Override
	public long getProductTypeId() {
		return ProductType.UNKNOWN.value();
	}
	
	/**
	 * Stores its own copy of the given list, or a new empty list when the list is null or empty,
	 * so subscriptions is never null after this call.
	 */
	public void setCommercializationInfo(CommercializationType commercializationType, List<Long> subscriptions) {

	    this.commercializationType = commercializationType;
	    if(subscriptions != null && !subscriptions.isEmpty())
	    {
	        this.subscriptions = new ArrayList<Long>(subscriptions);
	    }
	    else
	    {
	        this.subscriptions = new ArrayList<Long>();
	    }
	}
	
	/**
	 * Compares id, catalogItemId, dateStart, type, commercializationType, subscriptions,
	 * catalogItemPid and url. Title, descriptions, images and the other inherited fields are not
	 * compared. hashCode() combines exactly these eight fields, so any change here must be made in
	 * both methods.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
	    if(o == null || getClass() != o.getClass()) return false;

	    ItaasLink that = (ItaasLink)o;
	    return !(
	        id != that.id ||
	        catalogItemId != that.catalogItemId ||
	        dateStart != that.dateStart ||
	        type != that.type ||
	        commercializationType != that.commercializationType ||
	        (subscriptions != null ? !subscriptions.equals(that.subscriptions) : that.subscriptions != null) ||
	        (catalogItemPid != null ? !catalogItemPid.equals(that.catalogItemPid) : that.catalogItemPid != null) ||
	        (url != null ? !url.equals(that.url) : that.url != null));
	}
	
	@Override
	public int hashCode() {

		int result = (int)(id ^ (id >>> 32));
	    result = 31 * result + (type != null ? type.hashCode() : 0);
	    result = 31 * result + (commercializationType != null ? commercializationType.hashCode() : 0);
	    result = 31 * result + (subscriptions != null ? subscriptions.hashCode() : 0);
	    result = 31 * result + (int)(catalogItemId ^ (catalogItemId >>> 32));
	    result = 31 * result + (catalogItemPid != null ? catalogItemPid.hashCode() : 0);
	    result = 31 * result + (int)(dateStart ^ (dateStart >>> 32));
	    result = 31 * result + (url != null ? url.hashCode() : 0);
	    return result;
	}

	@Override
	public String toString() {
		return "ItaasLink{" +
				"catalogItemId=" + catalogItemId +
				", catalogItemPid='" + catalogItemPid + '\'' +
				", dateStart=" + dateStart +
				", url='" + url + '\'' +
				", type=" + type +
				", commercializationType=" + commercializationType +
				", subscriptions=" + subscriptions +
				", id=" + id +
				", type=" + type +
				", trackId='" + trackId + '\'' +
				", pid='" + pid + '\'' +
				", title='" + title + '\'' +
				", shortDescription='" + shortDescription + '\'' +
				", ageRatingPid='" + ageRatingPid + '\'' +
				", description='" + description + '\'' +
				", availableUntil=" + availableUntil +
				", rating=" + rating +
				", ratingTotalVotes=" + ratingTotalVotes +
				", country='" + country + '\'' +
				", originalTitle='" + originalTitle + '\'' +
				", personal='" + personal + '\'' +
				", requiresPin=" + requiresPin +
				", attributes=" + attributes +
				", relations=" + relations +
				", images=" + images +
				'}';
	}
}
