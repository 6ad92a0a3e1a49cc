/*
 * Receives the result of an autocomplete request and hands the suggestion strings, with the term
 * they were requested for, to BaseActivity.updateSearchSuggestions. Success and failure both end
 * in that one call, so the activity hears back on either outcome.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.gvpclient.model.Autocomplete;
import com.melvero.mca.gvpclient.model.Hit;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;
import java.util.List;

final class AutocompleteCallback extends GvpRequestListener<Autocomplete> {
    final BaseActivity activity;
    final String searchTerm;
    AutocompleteCallback(BaseActivity activity, String searchTerm){
        super();
        this.activity = activity;
        this.searchTerm = searchTerm;
    }
    @Override
	public final void onGvpSuccess(Autocomplete autocomplete){
        String message = "[getSuggestedTerms.onGvpRequestSuccess]: " + autocomplete;
        List list = new ArrayList();
        if(autocomplete != null && autocomplete.hits != null)
            for(Hit hit : autocomplete.hits)
                list.add(hit.hit);
        // An empty list is passed on as null, the same value a failure sends. It is empty when the
        // result is null, its hits are null or there are zero hits.
        if(!list.isEmpty())
            activity.updateSearchSuggestions(list, searchTerm);
        else
            activity.updateSearchSuggestions(null, searchTerm);
    }
    @Override
    public final void onGvpFailure(GvpException e){
        activity.updateSearchSuggestions(null, searchTerm);
    }
}
