package com.melvero.mca.go.mycontents.presenter.listener;

import com.melvero.mca.go.mycontents.finishedrecordings.ContentView;
import com.melvero.mca.go.mycontents.model.MyTVType;

import java.util.List;

/**
 * A My TV page subscribed to MyTVPresenter: it is told when its tab's content starts loading,
 * arrives, or must be asked again.
 */
public interface ContentListener<T> extends ContentView {

	void onLoading(MyTVType type);

	void onContentLoaded(MyTVType type, List<T> content);

	void onRefresh(MyTVType type);
}
