/*
 * Base RecyclerView adapter for lists of user tags. The userTags list decides both the row count
 * and the kind of each row: a tag whose taggedContentID is -1 becomes a loading footer, and every
 * other tag gets a holder and binding from the subclass. Holders report clicks and menu requests
 * back through the MyTvHost methods, which forward item clicks to itemClickListener and deletions
 * to actionHandler. Layout sizes and compactLayout are static, so they are shared by all instances
 * and overwritten by each construction or updateLayoutMode call.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.mycontents.listeners.MyTvHost;
import com.melvero.mca.go.mycontents.listeners.TagActionHandler;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserTag;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter extends RecyclerView.Adapter implements MyTvHost {

	private static final String logTag = "ad";

	// Layout
	protected static int coverWidth;
	/**
	 * Set in the constructor; LoadingFooterViewHolder reads coverHeight to size the footer row.
	 */
	protected static int coverHeight;
	protected static int progressWidth;
	protected static int progressHeight;
	/**
	 * Stays false until updateLayoutMode runs. It chooses between a popup menu and an immediate
	 * delete, and it is passed to subclass binding.
	 */
	protected static boolean compactLayout;
	
	// Data
	protected ArrayList<Subscription> subscriptions;
	/**
	 * Filled directly by callers; no method here notifies the RecyclerView after it changes, so
	 * callers must do so themselves.
	 */
	public ArrayList<UserTag> userTags = new ArrayList<UserTag>();

	// Handlers
	public AdapterView.OnItemClickListener itemClickListener;
	public TagActionHandler actionHandler;
	private final LayoutInflater inflater;
	
	public TagAdapter(Context context, int coverWidth, int coverHeight, List<Subscription> subscriptions) {
		
		if (subscriptions != null) {
			// Copied so that later changes to the caller's list do not alter the adapter. Null
			// stays null, so subclasses must accept null subscriptions.
			this.subscriptions = new ArrayList<Subscription>(subscriptions);
		} else {
			this.subscriptions = null;
		}
		TagAdapter.coverWidth = coverWidth;
		TagAdapter.coverHeight = coverHeight;
		// Twelve percent of each screen dimension, truncated: a 1080 px wide screen gives 129.
		TagAdapter.progressWidth = (int)(DeviceUtils.getScreenWidth(context)*0.12);
		TagAdapter.progressHeight = (int)(DeviceUtils.getScreenHeight(context)*0.12);
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemViewType(int position) {
		final UserTag tag = userTags.get(position);
		// A taggedContentID of -1 marks the footer placeholder and yields view type 2; any other
		// id yields type 1.
		final int viewType = (tag.taggedContentID == -1)?2:1;
		return viewType;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder result = null;
		
		// Type 1 is built by the subclass, while type 2 always inflates the shared loading footer
		// layout.
		switch (viewType) {
		case 1:
			result = this.createItemViewHolder(inflater, parent);
			break;
		case 2:
			final View footerView = inflater.inflate(R.layout.widget_loading_footer, parent, false);
			result = new LoadingFooterViewHolder(footerView);
			break;

		}
		return result;

	}
	
	/**
	 * Implementations inflate their row layout and return a TagViewHolder, which is then bound
	 * through bindTagViewHolder.
	 */
	public abstract TagViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final TagViewHolder itemViewHolder = (TagViewHolder) holder;
		final UserTag tag = userTags.get(position);
		// Footer rows have nothing to bind, so only real tags reach bindTagViewHolder.
		if (tag.taggedContentID != -1) {
			this.bindTagViewHolder(itemViewHolder, tag);
		}
	}
	
	/**
	 * Called only for real tags, never for footer rows, with the holder that createItemViewHolder
	 * produced.
	 */
	protected abstract void bindTagViewHolder(final TagViewHolder holder, final UserTag tag);

	/** Refreshes {@link #compactLayout} for the given context. */ 
	public static void updateLayoutMode(Context context) {
		compactLayout = DeviceUtils.isCompactLayout(context);
	}
	
	/**
	 * Replaces the subscriptions with a copy, or with null, and rebinds every row because
	 * subclasses read subscriptions during binding.
	 */
	public final void updateSubscriptions(ArrayList<Subscription> subscriptions) {
		if (subscriptions != null) {
			this.subscriptions = new ArrayList<Subscription>(subscriptions);
		} else {
			this.subscriptions = null;	
		}
		notifyDataSetChanged();
	}
	
	@Override
	public final void onTagItemClick(TagViewHolder viewHolder) {
		if (this.itemClickListener != null) {
			// Passes null as the AdapterView argument because the parent is a RecyclerView.
			// Position and id come from the holder at the moment of the click.
			this.itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getPosition(), viewHolder.getItemId());
		}
	}
	
	@Override
	public final void onTagMenuRequested(View view, UserTag tag) {
		// In compact layout, deletion goes through a popup menu whose listener calls
		// dispatchTagAction; otherwise the request deletes the tag at once.
		if (compactLayout) {
			final PopupMenu popup = new PopupMenu(view.getContext(), view);
			popup.setOnMenuItemClickListener(new TagMenuItemClickListener(this, tag));
			popup.inflate(R.menu.mytv_popup_menu);
			popup.show();
		} else {
			this.dispatchTagAction(tag);
		}
	}

	/**
	 * Package-private so TagMenuItemClickListener can call it. The only action sent is
	 * onDeleteTag, and nothing happens while actionHandler is null.
	 */
	void dispatchTagAction(UserTag tag) {
		if (this.actionHandler != null) {
			this.actionHandler.onDeleteTag(tag);
		}
	}

	@Override
	public int getItemCount() {
		// The count includes footer placeholders, since they live in userTags.
		return userTags.size();
	}

}
