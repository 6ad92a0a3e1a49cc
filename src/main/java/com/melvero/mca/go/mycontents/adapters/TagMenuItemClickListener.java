/*
 * Popup-menu listener created for each tag menu request. It keeps the adapter and tag so that
 * choosing the delete item sends that tag to dispatchTagAction.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.melvero.mca.gvpclient.model.UserTag;

import ec.movistar.go.R;

final class TagMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

	final TagAdapter adapter;
	final UserTag tag;

	TagMenuItemClickListener(TagAdapter adapter, UserTag tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		final int id = item.getItemId();
		if(id == R.id.item_delete) {
			adapter.dispatchTagAction(tag);
			return true;
		}
		// Item ids other than delete return false, leaving the click unhandled so other handlers
		// may still take it.
		return false;
	}

}
