/*
 * Click handler for a follow row's remove view that passes the clicked view and its bound tag to
 * the holder's tag menu.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.View;

import com.melvero.mca.gvpclient.model.UserTag;

final class FollowClickListener implements View.OnClickListener
{
	final FollowViewHolder holder;
	final UserTag tag;
	
	FollowClickListener( FollowViewHolder holder, UserTag tag )
	{
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public final void onClick( View view )
	{
		this.holder.requestTagMenu(view, this.tag );
	}
}
