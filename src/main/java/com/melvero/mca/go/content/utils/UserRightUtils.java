package com.melvero.mca.go.content.utils;

import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;

import java.util.List;

/**
 * Looks up the user's rights.
 */
public final class UserRightUtils {

    private UserRightUtils() {
    }

    /**
     * The right that lets the user play the item: one on the item itself, or on a subscription
     * the item belongs to; null when there is none.
     */
    public static UserRight findUserRight(CommercializationItem item, List<UserRight> rights) {
        if (item == null || rights == null) {
            return null;
        }
        for (UserRight right : rights) {
            if (right.catalogItemType == CatalogItemType.SUBSCRIPTION.value()) {
                if (item.getSubscriptions() != null && item.getSubscriptions().contains(right.catalogItemId)) {
                    return right;
                }
            } else if (right.catalogItemId == item.getCommercialId()) {
                return right;
            }
        }
        return null;
    }
}
