package com.melvero.mca.go.mycontents.finishedrecordings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.mycontents.adapters.TransactionalAdapter;
import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.go.mycontents.presenter.MyTVPresenter;
import com.melvero.mca.go.mycontents.presenter.listener.ContentListener;
import com.melvero.mca.go.player.resume.ResumeDataManager;
import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.interfaces.RentedItem;

import ec.movistar.go.R;

import java.util.List;

/**
 * List of rented items. It loads through the shared MyTVPresenter and fetches resume data before
 * showing any item.
 */
public class TransactionalFragment
extends BaseMyTVListFragment
implements ContentListener<RentedItem> {
	
	static final String TAG = TransactionalFragment.class.getSimpleName();

	TransactionalAdapter adapter;
	MyTVPresenter presenter;
	private int subscriptionId;
	
	/**
	 * Crea una nueva instancia de la lista de items alquilados
	 * @return El fragmento creado
	 */
	public static TransactionalFragment newInstance() {
		
		TransactionalFragment fragment = new TransactionalFragment();
		Bundle arguments = new Bundle();
	
		arguments.putInt("my_tv_type", MyTVType.TRANSACTIONAL.id);
		
		fragment.setArguments(arguments);
		
		return fragment;
	}
	
	/**
	 * @see com.melvero.mca.go.common.fragments.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		boolean tablet = DeviceUtils.isTablet(getActivity());
		int mediumWidth = DeviceUtils.getItemWidth(tablet, getActivity());
		
		// Item height is the width divided by 0.68; for example, a width of 340 gives 500.
		adapter = new TransactionalAdapter(getActivity().getApplicationContext(), 
				mediumWidth, (int) (mediumWidth / 0.68));
		
		adapter.itemClickListener = new RentedItemClickListener(this); 
				
		presenter = MyTVPresenter.getInstance(getActivity().getApplicationContext());
	}

	/**
	 * Se llama cuando este fragmento se vuelve visible
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Actualiza el modo en el que se muestra 
		TransactionalAdapter.updateLayoutMode(getActivity());
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Content is requested again when the tab becomes visible and its view exists; onStart
		// asks for it when the view is made.
		if (isVisibleToUser && getView() != null) {
			presenter.requestContent(this);
		}
	}
	
	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflateListView(inflater, container, adapter);
		return rootView;
	}

	/**
	 * @see com.melvero.mca.go.common.fragments.BaseFragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Loading is shown before subscribing, so it stays up until the presenter reports.
		setLoadingVisible(true);
		// Paired with unsubscribe in onStop. The id is replaced on every start.
		subscriptionId = presenter.subscribe(this);
		// The loading shown is answered: a page (re)built by the pager asks for its list, whether
		// its visible hint came before its view or not at all (a rebuilt current page).
		presenter.requestContent(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Actualiza el modo en el que se muestra
		TransactionalAdapter.updateLayoutMode(getActivity());
		
		// Rebinds the rows so they use the updated layout mode.
		refreshList();
	}
	
	/**
	 * @see com.melvero.mca.go.common.fragments.BaseFragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		presenter.unsubscribe(subscriptionId);
	}


	/**
	 * @see com.melvero.mca.go.mycontents.presenter.listener.ContentListener#onLoading(MyTVType)
	 */
	@Override
	public final void onLoading(MyTVType type) {
		setLoadingVisible(true);
	}

	/**
	 * @see com.melvero.mca.go.mycontents.presenter.listener.ContentListener#onContentLoaded(com.melvero.mca.go.mycontents.model.MyTVType, java.util.List)
	 */
	@Override
	public final void onContentLoaded(MyTVType type, List<RentedItem> content) {
		String message = "[set]: " + type.name() + "       " + content; //$NON-NLS-1$ //$NON-NLS-2$
		
		// A null list changes nothing and keeps the current state on screen. An empty list shows
		// the no-content page.
		if (content != null) {
			if (content.isEmpty()) {
				showNoContent();
			} else {
				// Items appear only after resume data returns, whether it succeeds or fails.
				ResumeDataManager.getUserResumeData(getActivity(), new ResumeDataCallback(this, content));
			}
		}
	}

	final void showNoContent() {
		
		showNoContent(R.string.mytv_no_content_transactional_title,
				R.string.mytv_no_content_transactional_description, R.string.mytv_no_content_transactional_button,
				new NoContentActionListener(this), R.drawable.ic_mytv_transactional);
	}

	@Override
	protected final void loadContent() {
		// Here loading means showing the error page with a retry link, not sending a request.
		// onRefresh ends up here too.
		showError(new RetryClickListener(this));
	}

	@Override
    public final MyTVType getMyTVType() {
        return MyTVType.TRANSACTIONAL;
    }

	/**
	 * @see com.melvero.mca.go.mycontents.presenter.listener.ContentListener#onRefresh(com.melvero.mca.go.mycontents.model.MyTVType)
	 */
	@Override
	public final void onRefresh(MyTVType type) {
		loadContent();
	}

	/**
	 * Muestra los items alquilados con sus datos de reanudación, o el estado sin contenido si no hay items
	 */
	void showRentedItems(LongSparseArray<ResumeData> usersResume, List<RentedItem> items) {
		String message = "[onGvpRequestSuccess]: " + usersResume + "          " + items;  //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		
		if (items != null && !items.isEmpty()) {
			setListVisible(true);
			if (adapter != null) {
				adapter.updateModel(items, usersResume);
			}
		} else {
			showNoContent();
		}
	}
}
