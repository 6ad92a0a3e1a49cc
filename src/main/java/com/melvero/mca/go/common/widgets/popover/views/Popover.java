/*
 * Keeps a list of options and, on each show, builds a vertical list of text views from it inside a
 * PopupWindow placed below an anchor view. setup must be called once before show or isShowing,
 * since it creates the window both of them use. Clicking an option closes the window and then
 * passes that option to onItemClickListener. show tells popoverListener about the opening, and the
 * window's dismiss listener tells it about the closing.
 */
package com.melvero.mca.go.common.widgets.popover.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvero.mca.go.common.widgets.popover.items.PopoverItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options shown next to a view; choosing one closes it and tells the listener.
 */
public class Popover {

	/** Told which option was chosen. */
	public interface OnItemClickListener {
		void onItemClick(PopoverItem item);
	}

	/** Told when the popover opens and closes. */
	public interface PopoverListener {
		void onPopoverShown();

		void onPopoverDismissed();
	}

	private final Context context;
	/**
	 * Read only when show builds its list, so changes take effect at the next show.
	 */
	private final List<PopoverItem> items = new ArrayList<>();
	private PopupWindow window;
	private PopoverListener popoverListener;
	/**
	 * Pixel size of each option's text, also used as its left and right padding, with half of it
	 * as top and bottom padding. For example, 40 gives 40 px text with 40/20/40/20 padding, while
	 * 0 keeps the default text size and no padding.
	 */
	public int titleTextSize;
	public OnItemClickListener onItemClickListener;

	public Popover(Context context) {
		this.context = context;
	}

	public void setup() {
		window = new PopupWindow(context);
		// Focusable and outside-touchable, so a touch outside the popup closes it and fires the
		// dismiss listener.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popoverListener != null) popoverListener.onPopoverDismissed();
			}
		});
	}

	public void addItem(PopoverItem item) {
		items.add(item);
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * Returns the live list itself; edits made through it change what the next show displays.
	 */
	public List<PopoverItem> getItems() {
		return items;
	}

	public void setPopoverListener(PopoverListener listener) {
		this.popoverListener = listener;
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final PopoverItem item : items) {
			TextView option = new TextView(context);
			option.setText(item.title);
			if (titleTextSize > 0) option.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			option.setPadding(titleTextSize, titleTextSize / 2, titleTextSize, titleTextSize / 2);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The window is closed before the choice is delivered, so the dismiss callback
					// comes first.
					window.dismiss();
					if (onItemClickListener != null) onItemClickListener.onItemClick(item);
				}
			});
			list.addView(option);
		}
		// The content is rebuilt on every show, and the window wraps it in both directions.
		window.setContentView(list);
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.showAsDropDown(anchor);
		if (popoverListener != null) popoverListener.onPopoverShown();
	}
}
