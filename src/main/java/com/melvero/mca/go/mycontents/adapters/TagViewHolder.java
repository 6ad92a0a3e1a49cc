/*
 * Base row holder for tag lists. It makes the whole row clickable and forwards clicks and menu
 * requests to the MyTvHost given at construction.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvero.mca.go.mycontents.listeners.MyTvHost;
import com.melvero.mca.gvpclient.model.UserTag;

public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	private MyTvHost listener;

	public TagViewHolder(View itemView, MyTvHost listener) {
		super(itemView);
		this.listener = listener;
		itemView.setOnClickListener(this);
	}

	/**
	 * Hands the menu's anchor view and its tag to the host, which chooses between a popup menu and
	 * an immediate delete.
	 */
	protected final void requestTagMenu(View view, UserTag tag) {
		this.listener.onTagMenuRequested(view, tag);
	}

	@Override
	public void onClick(View v) {
		this.listener.onTagItemClick(this);
	}

}
