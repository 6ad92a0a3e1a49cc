/*
 * Supplies AppListeners for the presenter's activity, looked up at each provideValue call rather
 * than at construction, so it uses whatever activity the presenter holds at that moment.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.usercontent.AppListeners;
import com.melvero.mca.gvpclient.callbacks.AbstractSupplier;

final class ValueSupplier extends AbstractSupplier<AppListeners>
{
	final LivePlaybackPresenter presenter;
	
	ValueSupplier(LivePlaybackPresenter presenter)
	{
		super();
		this.presenter = presenter;
	}
	
	
	@Override
	public final AppListeners provideValue()
	{
		return AppListeners.getInstance(presenter.getActivity());
	}
}
