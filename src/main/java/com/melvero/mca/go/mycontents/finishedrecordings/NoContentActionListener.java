/*
 * Handles the no-content button of the rented-items page. It opens the channel ChannelManager
 * currently holds, or navigates to the home section when there is none.
 */
package com.melvero.mca.go.mycontents.finishedrecordings;

import android.view.View;

import com.melvero.mca.go.channels.ChannelManager;
import com.melvero.mca.go.common.drawer.section.DrawerSection;
import com.melvero.mca.go.common.navigation.Navigator;
import com.melvero.mca.go.eventbus.dispatchers.NavigationHelper;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;

final class NoContentActionListener implements View.OnClickListener {
	
	final TransactionalFragment fragment;
	
	NoContentActionListener(TransactionalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		ItaasChannel currentChannel = ChannelManager.getInstance(fragment.getActivity()).currentChannel;
		
		if (currentChannel != null) {
			Navigator.openChannel(fragment.getActivity(), currentChannel.id);
		} else {
			NavigationHelper.navigateTo(DrawerSection.HOME);
		}
	}
}
