/*
 * Models a channel from the catalog API and exposes it through the ChannelItem and ExtensionItem
 * interfaces. Most fields come from JSON through Key annotations. requiresPin and externalUrl are
 * derived afterwards by compactChannel from the inherited attributes, so they mean nothing until
 * that method has run. Getters fall back when data is missing: the icon image before the logo, the
 * title when the menu title is empty, and zero or null slot data when there are no attributes.
 * Equality and hashing use the same fixed subset of fields.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.interfaces.ChannelItem;
import com.melvero.mca.gvpclient.model.interfaces.ExtensionItem;
import com.melvero.mca.gvpclient.model.type.ExtensionType;
import com.melvero.mca.gvpclient.model.type.ImageType;
import com.melvero.mca.gvpclient.model.type.SlotType;

import java.util.List;

/**
 * <p>
 * Iconductor Api Channel class
 * </p>
 *
 * @ingroup gvpclientAPI
 * @see ItaasItem
 */
public class ItaasChannel extends ItaasItem implements ChannelItem, ExtensionItem {
    /**
     * Not parsed from JSON; compactChannel sets both fields from the attribute lists, and
     * externalUrl stays empty when no entry matches the device prefix.
     */
    public boolean requiresPin;
    public String externalUrl = "";

    /**
     * Read through getTitleMenu, which returns the title instead when this is null or empty.
     */
    @Key("TitleInMenu")
    protected String titleMenu;

    @Key("VodDefaultOrder")
    public int vodDefaultOrder;

    @Key("LiveDefaultOrder")
    public int liveDefaultOrder;

    @Key("ParentChannelId")
    public long parentChannelId;

    @Key("IsSpecialChannel")
    public boolean isSpecialChannel;

    @Key("ChannelType")
    public int channelType;

    @Key("UxReferenceLayout")
    public String uxReferenceLayout;

    @Key("UxReferenceSearch")
    public String uxReferenceSearch;

    @Key("MenuType")
    public int menuType;

    @Key("NextLevel")
    public int nextLevel;

    @Key("ContentOrder")
    public int contentOrder;

    @Key("DisableNavigation")
    public boolean disableNavigation;

    @Key("ExtensionType")
    public int extensionType;

    @Key("UxReferencePage")
    public String uxReferencePage;

    @Key("AnchorExtensionPosition")
    public String anchorExtensionPosition;

    @Key("ShowSubscribedFilter")
    public boolean showSubscribedFilter;

    @Key("CallLetter")
    public String callLetter;

    /**
     * Derives the channel's non-JSON fields in place. compact runs only when pid is set.
     * requiresPin comes from Boolean.valueOf on the joined requiresPin attribute, which is true
     * only when that text equals "true" ignoring case, so null attributes give false. The external
     * URL step runs even when there is no pid.
     */
    public static void compactChannel(ItaasChannel ItaasGenericItem, TimeUtils timeUtils) {
        if (ItaasGenericItem.pid != null) {
            ItaasGenericItem.compact();
            ItaasGenericItem.requiresPin = Boolean.valueOf(ItaasGenericItem.attributes != null ?
                    ErrorLogger.join(ItaasGenericItem.attributes.requiresPin) : "");
        }
        // external url management
        List<String> externalUrlsList = ItaasGenericItem.attributes != null ?
                ItaasGenericItem.attributes.externalurls : null;

        if (externalUrlsList != null && timeUtils != null) {
            // With prefix 5, the entry "5_abc" matches and externalUrl becomes "abc", which is
            // everything after the first underscore. Only the first matching entry is used. With
            // no match, null lists or a null timeUtils, the field keeps its previous value.
            String devicePrefix = String.valueOf(timeUtils.prefix) + "_";
            for (String externalUrl : externalUrlsList) {
                if (externalUrl.startsWith(devicePrefix)) {
                    ItaasGenericItem.externalUrl = externalUrl.substring(externalUrl.indexOf("_") + 1);
                    break;
                }
            }
        }
    }

    /**
     * An extension is recognised only by "_ANCHOR" in its pid; a null pid is never an extension.
     */
    public boolean isExtension() {
        return pid != null && pid.contains("_ANCHOR");
    }

    @Override
    public String toString() {
        return "ItaasChannel{" +
                "requiresPin=" + requiresPin +
                ", externalUrl='" + externalUrl + '\'' +
                ", titleMenu='" + titleMenu + '\'' +
                ", vodDefaultOrder=" + vodDefaultOrder +
                ", liveDefaultOrder=" + liveDefaultOrder +
                ", parentChannelId=" + parentChannelId +
                ", isSpecialChannel=" + isSpecialChannel +
                ", channelType=" + channelType +
                ", uxReferenceLayout='" + uxReferenceLayout + '\'' +
                ", uxReferenceSearch='" + uxReferenceSearch + '\'' +
                ", menuType=" + menuType +
                ", nextLevel=" + nextLevel +
                ", contentOrder=" + contentOrder +
                ", disableNavigation=" + disableNavigation +
                ", extensionType=" + extensionType +
                ", uxReferencePage='" + uxReferencePage + '\'' +
                ", anchorExtensionPosition='" + anchorExtensionPosition + '\'' +
                ", showSubscribedFilter=" + showSubscribedFilter +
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

    @Override
    public long getId() {
        return id;
    }

    /**
     * Prefers the ICON image and falls back to the LOGO image; returns null when neither exists or
     * images is null.
     */
    @Override
    public String getChannelImageUrl() {
        ItaasImage image = getImage(ImageType.ICON);
        if (image != null) {
            return image.url;
        }
        image = getImage(ImageType.LOGO);
        if (image != null) {
            return image.url;
        }
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCallLetter() {
        return callLetter;
    }

    /**
     * Returns null when the channel has no images, instead of failing.
     */
    public ItaasImage getImage(ImageType imageType) {
        return images != null ? images.getImage(imageType) : null;
    }

    @Override
    public String getTitleMenu() {
        if (titleMenu != null && !titleMenu.isEmpty()) {
            return titleMenu;
        }
        return title;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public long getParentChannelId() {
        return parentChannelId;
    }

    @Override
    public int getContentOrder() {
        return contentOrder;
    }

    @Override
    public ExtensionType getExtensionType() {
        // Converts the raw JSON integer on each call; what unmapped values give depends on
        // ExtensionType.fromInt.
        return ExtensionType.fromInt(extensionType);
    }

    @Override
    public String getUxReferencePage() {
        return uxReferencePage;
    }

    /**
     * Delegates slot parsing to the attributes; with no attributes the count is zero.
     */
    @Override
    public int getItemsForSlotType(SlotType slotType) {
        if (this.attributes == null) return 0;
        return this.attributes.getNumOfItemsForSlotType(slotType);
    }

    /**
     * Returns null rather than an empty list when attributes are missing, the same as
     * ItaasAttributes.getSlotTypes.
     */
    @Override
    public List<SlotType> getSlotTypes() {
        return this.attributes == null ? null : this.attributes.getSlotTypes();
    }

    /**
     * Requires exactly the same class, then compares twenty fields. contentOrder, extensionType,
     * callLetter, uxReferencePage and the other remaining fields are ignored, and so is the
     * superclass's equals. ItaasAttributes defines no equals, so attributes match only when they
     * are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItaasChannel that = (ItaasChannel) o;

        if (id != that.id) return false;
        if (requiresPin != that.requiresPin) return false;
        if (vodDefaultOrder != that.vodDefaultOrder) return false;
        if (liveDefaultOrder != that.liveDefaultOrder) return false;
        if (parentChannelId != that.parentChannelId) return false;
        if (isSpecialChannel != that.isSpecialChannel) return false;
        if (channelType != that.channelType) return false;
        if (menuType != that.menuType) return false;
        if (nextLevel != that.nextLevel) return false;
        if (externalUrl != null ? !externalUrl.equals(that.externalUrl) : that.externalUrl != null) return false;
        if (trackId != null ? !trackId.equals(that.trackId) : that.trackId != null) return false;
        if (pid != null ? !pid.equals(that.pid) : that.pid != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (titleMenu != null ? !titleMenu.equals(that.titleMenu) : that.titleMenu != null) return false;
        if (attributes != null ? !attributes.equals(that.attributes) : that.attributes != null) return false;
        if (images != null ? !images.equals(that.images) : that.images != null) return false;
        if (shortDescription != null ? !shortDescription.equals(that.shortDescription) : that.shortDescription != null)
            return false;
        if (uxReferenceLayout != null ? !uxReferenceLayout.equals(that.uxReferenceLayout) : that.uxReferenceLayout != null)
            return false;
        if (uxReferenceSearch != null ? !uxReferenceSearch.equals(that.uxReferenceSearch) : that.uxReferenceSearch != null)
            return false;
        return relations != null ? relations.equals(that.relations) : that.relations == null;

    }

    /**
     * Hashes the same twenty fields that equals compares, so equal channels hash alike; each step
     * multiplies by 31 before adding the next field.
     */
    @Override
    public int hashCode() {
        // Folds the long into an int by XOR of its high and low halves. For id 4294967297, id >>>
        // 32 is 1, the XOR gives 4294967296, and the cast to int gives 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (requiresPin ? 1 : 0);
        result = 31 * result + (externalUrl != null ? externalUrl.hashCode() : 0);
        result = 31 * result + (trackId != null ? trackId.hashCode() : 0);
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (titleMenu != null ? titleMenu.hashCode() : 0);
        result = 31 * result + vodDefaultOrder;
        result = 31 * result + liveDefaultOrder;
        result = 31 * result + (int) (parentChannelId ^ (parentChannelId >>> 32));
        result = 31 * result + (isSpecialChannel ? 1 : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (shortDescription != null ? shortDescription.hashCode() : 0);
        result = 31 * result + channelType;
        result = 31 * result + (uxReferenceLayout != null ? uxReferenceLayout.hashCode() : 0);
        result = 31 * result + (uxReferenceSearch != null ? uxReferenceSearch.hashCode() : 0);
        result = 31 * result + menuType;
        result = 31 * result + nextLevel;
        result = 31 * result + (relations != null ? relations.hashCode() : 0);
        return result;
    }
}
