package com.melvero.mca.gvpclient.cache.listener;

import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;

import java.util.List;

/**
 * Told of the user's rights and the subscriptions among them, or that they could not be had.
 */
public interface UserRightsListener {
    void onUserRights(List<UserRight> rights, List<Subscription> subscriptions);

    void onUserRightsError();
}
