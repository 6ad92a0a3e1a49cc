package com.melvero.mca.go.common.widgets.popover.items;

/**
 * An option of a {@link com.melvero.mca.go.common.widgets.popover.views.Popover}.
 */
public class PopoverItem {

	public final int id;
	public final String title;

	public PopoverItem(int id, String title) {
		this.id = id;
		this.title = title;
	}
}
