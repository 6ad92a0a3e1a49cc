/*
 * Last step before asking for suggested terms. Once a session is available it calls
 * requestSuggestedTerms with the session, the kept term, the configured suggestions settings and
 * the kept user's id. A session error clears suggestions for the term with null. The user passed
 * at construction must not be null, since its id is read here.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class UserSessionCallback implements GVPSessionListener {
    final BaseActivity activity;
    final String term;
    final User user;
    UserSessionCallback(BaseActivity activity, String term, User user){
        this.activity = activity;
        this.term = term;
        this.user = user;
    }
    @Override
    public final void onError(GvpException e){
        activity.updateSearchSuggestions(null, term);
    }
    @Override
    public final void onSession(GvpSession gvpSession){
        activity.requestSuggestedTerms(gvpSession, term, PayTVConfiguration.getSuggestionsConfig(), user.id);
    }
}
