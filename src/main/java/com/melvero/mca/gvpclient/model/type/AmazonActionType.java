package com.melvero.mca.gvpclient.model.type;

import com.google.api.client.util.Value;

/**
 * What the Amazon token asks the app to do: activate the account first, go to Amazon, or nothing
 * the app can do (a commercial action).
 */
public enum AmazonActionType {
    @Value ACTIVATE_ACCOUNT,
    @Value REDIRECT,
    @Value AMAZON_COMMERCIAL_ACTION
}
