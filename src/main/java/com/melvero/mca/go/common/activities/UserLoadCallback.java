/*
 * First step of user-specific suggestions. A loaded user moves on to requestSuggestionsForUser
 * with the term kept from construction, and a failure clears suggestions for that term by passing
 * null. A null user does neither, so suggestions are not updated in that case.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.usercontent.listeners.UserListener;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class UserLoadCallback implements UserListener {
    final BaseActivity activity;
    final String term;
    UserLoadCallback(BaseActivity activity, String term){
        this.activity = activity;
        this.term = term;
    }
    @Override
    public final void onGetUserFailure(GvpException e){
        activity.updateSearchSuggestions(null, term);
    }
    @Override
    public final void onGetUserSuccess(User user){
        String message = "[onGetUserSuccess]: user [" + user + "]";
        if(user != null)
            activity.requestSuggestionsForUser(term, user);
    }
}
