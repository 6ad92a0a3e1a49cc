/*
 * A base for My TV list pages that inflates a layout holding four mutually exclusive states:
 * loading, list, no content and error. Subclasses call inflateListView from their view creation
 * with their adapter, then switch states through the setters. Each setter shows its own view and,
 * when showing, hides the others. Hiding never cascades, so the mutual calls stop after one level.
 * The base also rebinds the list and sends a browse analytics event for a tapped item.
 */
package com.melvero.mca.go.mycontents.finishedrecordings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.go.analytics.types.SectionMapper;
import com.melvero.mca.go.common.fragments.BaseFragment;
import com.melvero.mca.go.common.widgets.decorations.DividerItemDecoration;
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout;
import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;

import ec.movistar.go.R;

import java.util.WeakHashMap;

public abstract class BaseMyTVListFragment extends BaseFragment implements ContentView {
	
	private TextView errorText;
	private TextView errorLink;
	private View errorLayout;
	
	private ImageView noContentImage;
	private TextView noContentTitle;
	private TextView noContentDescription;
	private ButtonLayout noContentButton;
	private View noContentLayout;
	
	private RecyclerView recyclerView;
	private View loadingView;

	/**
	 * Not read or written by this class.
	 */
	boolean pendingLoad = false;

	/**
	 * Must run before any visibility setter except setErrorVisible, because the other setters use
	 * the views found here without null checks.
	 */
	protected final View inflateListView(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter adapter) {
		View view = inflater.inflate(R.layout.fragment_mytv, container, false);
		
		Bundle arguments = getArguments();
		FrameLayout mainLayout = (FrameLayout) view.findViewById(R.id.framelayout_mytv);
		
		if (arguments != null) {
			// The content description carries the MyTVType id from the "my_tv_type" argument, or
			// UNKNOWN's id when the fragment has no arguments.
			mainLayout.setContentDescription(String.valueOf(MyTVType.fromId(arguments.getInt("my_tv_type")).id));
		} else {
			mainLayout.setContentDescription(String.valueOf(MyTVType.UNKNOWN.id));
		}
		
		noContentLayout = view.findViewById(R.id.mytv_nocontents_linearlayout);
		
		noContentTitle = (TextView) view.findViewById(R.id.text_title_mytv_nocontent);
		noContentDescription =(TextView) view.findViewById(R.id.text_description_mytv_nocontent);
		noContentButton = (ButtonLayout) view.findViewById(R.id.button_mytv_nocontent);
		noContentButton.setPrimaryButton(true);
		noContentImage = (ImageView) view.findViewById(R.id.imageview_mytv_nocontent);
		
		errorLayout = view.findViewById(R.id.linearlayout_error_page);
		
		errorText = (TextView) view.findViewById(R.id.text_error_page);
		errorLink = (TextView) view.findViewById(R.id.link_error_page);
		
		loadingView = view.findViewById(R.id.loading_mytv);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_mytv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.line_divider_mytv);

		recyclerView.addItemDecoration(new DividerItemDecoration(drawable));
		// Existing scroll listeners are cleared first, so a re-inflated view ends up with a single
		// RecyclerScrollListener.
		recyclerView.clearOnScrollListeners();
		recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
		ItemAnimator itemAnimator = recyclerView.getItemAnimator();
		// Add, change, move and remove animations each run for 500 ms.
		itemAnimator.setAddDuration(500);
		itemAnimator.setChangeDuration(500);
		itemAnimator.setMoveDuration(500);
		itemAnimator.setRemoveDuration(500);

		recyclerView.setAdapter(adapter);
		
		return view;
	}


	protected abstract void loadContent();

	/** The page's error state with its own retry; a page without one shows nothing more. */
	@Override
	public void showError() {
	}
	
	/**
	 * The listener and texts are set before the layout is shown, so the retry link works as soon
	 * as it appears.
	 */
	protected final void showError(View.OnClickListener listener) {
		if (errorLink != null) {
			errorLink.setOnClickListener(listener);
		}
		
		if (errorText != null) {
			errorText.setText(R.string.mytv_error_text);
		}
		
		if (errorLink != null) {
			errorLink.setText(R.string.mytv_error_link);
		}
		
		setErrorVisible(true);
	}
	
	/**
	 * Guarded against a missing error layout; in that case showing the error hides nothing else
	 * either.
	 */
	private void setErrorVisible(boolean visible) {
		if (errorLayout != null) {
			if (visible) {
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.GONE);
			}
			
			if (visible) {
				setLoadingVisible(false);
				setListVisible(false);
				setNoContentVisible(false);
			}
		}
	}
	
	/**
	 * Showing the loading view hides error and no content but not the list; the list is hidden
	 * only by the error or no-content states.
	 */
	protected final void setLoadingVisible(boolean value) {
		
		if (value) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}

		if (value) {
			setErrorVisible(false);
			setNoContentVisible(false);
		}
	}
	
	/**
	 * All five resource values are applied before the layout becomes visible; it hides the error,
	 * list and loading views.
	 */
	protected final void showNoContent(int noContentTitle, int noContentDescription, int noContentButtonText, 
			View.OnClickListener noContentButtonOnClick, int noContentImageResource) {
		this.noContentTitle.setText(noContentTitle);
		this.noContentDescription.setText(noContentDescription);
		this.noContentButton.setText(noContentButtonText);
		this.noContentButton.setOnClickListener(noContentButtonOnClick);
		this.noContentImage.setImageResource(noContentImageResource);
		
		setNoContentVisible(true);
	}
	
	private void setNoContentVisible(boolean value) {
		if (value) {
			noContentLayout.setVisibility(View.VISIBLE);
		} else {
			noContentLayout.setVisibility(View.GONE);
		}
		
		if (value) {
			setErrorVisible(false);
			setListVisible(false);
			setLoadingVisible(false);
		}
	}
	
	protected final void setListVisible(boolean value) {
		if (value) {
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.GONE);
		}
		
		if (value) {
			setErrorVisible(false);
			setNoContentVisible(false);
			setLoadingVisible(false);
		}
	}
	
	/**
	 * Setting the same adapter again makes the RecyclerView drop its item views and bind them
	 * afresh, for example after the layout mode changes.
	 */
	protected final void refreshList() {
		if (recyclerView != null) {
			RecyclerView.Adapter adapter = recyclerView.getAdapter();
			recyclerView.invalidate();
			recyclerView.setAdapter(adapter);
		}
	}
	
	protected final void trackItemBrowse(VoDItem item) {
		// A click on a missing item sends no event.
		if (item == null) {
			return;
		}
		
		WeakHashMap<String, String> attributes = new WeakHashMap<String, String>();
		// The SECTION attribute comes from the page's own MyTVType, mapped to an analytics
		// section.
		attributes.put("SECTION", SectionMapper.fromMyTVType(getMyTVType()).name());

		Analytics.addContentAttributes(item, attributes, AnalyticsContentType.UNKNOWN);
		Analytics.trackEvent(getActivity(), AnalyticsEventType.BROWSE_MYTV_DETAIL, attributes);
	}
	

}
