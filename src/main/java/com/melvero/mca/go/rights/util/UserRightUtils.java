package com.melvero.mca.go.rights.util;

import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;

import java.util.List;

/**
 * Finds the right of the user that lets an item be watched.
 */
public final class UserRightUtils {

    private UserRightUtils() {
    }

    /** The right granted on the item itself. */
    public static UserRight findByItemId(long itemId, List<UserRight> userRights) {
        if (userRights != null) {
            for (UserRight right : userRights) {
                if (right.catalogItemId == itemId) return right;
            }
        }
        return null;
    }

    /** The right granted on one of the subscriptions the item belongs to. */
    public static UserRight findBySubscriptions(List<Long> subscriptions, List<UserRight> userRights) {
        if (subscriptions != null) {
            for (Long subscription : subscriptions) {
                UserRight right = findByItemId(subscription, userRights);
                if (right != null) return right;
            }
        }
        return null;
    }

    /** The right on the episode, else on its series, else on one of its subscriptions. */
    public static UserRight findForEpisode(ItaasEpisode episode, List<UserRight> userRights) {
        UserRight right = findByItemId(episode.getId(), userRights);
        if (right == null) right = findByItemId(episode.seriesId, userRights);
        if (right == null) right = findBySubscriptions(episode.getSubscriptions(), userRights);
        return right;
    }
}
