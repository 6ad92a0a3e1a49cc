/*
 * An extension item of a parent channel: its place in order, its kind, its UX reference page and
 * how many items each of its slot types holds.
 */
package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.type.ExtensionType;
import com.melvero.mca.gvpclient.model.type.SlotType;

import java.util.List;

public interface ExtensionItem extends Item {
	long getParentChannelId();

	int getContentOrder();

	ExtensionType getExtensionType();

	String getUxReferencePage();

	int getItemsForSlotType(SlotType slotType);

	List<SlotType> getSlotTypes();
}
