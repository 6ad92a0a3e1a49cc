package com.melvero.mca.go.mycontents.listeners;

import com.melvero.mca.gvpclient.model.UserTag;

/**
 * Carries out the actions on a tag list's entries.
 */
public interface TagActionHandler {

	void onDeleteTag(UserTag tag);
}
