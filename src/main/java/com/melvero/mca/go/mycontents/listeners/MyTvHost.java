package com.melvero.mca.go.mycontents.listeners;

import android.view.View;

import com.melvero.mca.go.mycontents.adapters.TagViewHolder;
import com.melvero.mca.gvpclient.model.UserTag;

/**
 * What a row of a tag list reports to its adapter: the row was tapped, or its remove widget.
 */
public interface MyTvHost {

	void onTagItemClick(TagViewHolder viewHolder);

	void onTagMenuRequested(View view, UserTag tag);
}
