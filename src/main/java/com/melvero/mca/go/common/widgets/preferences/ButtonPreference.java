package com.melvero.mca.go.common.widgets.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import ec.movistar.go.R;

/**
 * A preference that shows a button.
 */
public class ButtonPreference extends Preference {

	/** Resource ID of the text of the button, or -1 for none. */
	public int buttonTextResId = -1;

	/** Flag to indicate if the button is enabled or not. */
	boolean enabled = false;

	/** Listener for the button click. */
	public ButtonActionListener listener;

	/**
	 * Constructor.
	 * @param context context.
	 */
	public ButtonPreference(final Context context) {
		super(context);
		// Pick the layout for the preference to use
		setWidgetLayoutResource(R.layout.pref_button);
	}

	/**
	 * @see android.preference.Preference#onCreateView(android.view.ViewGroup)
	 */
	@Override
	protected View onCreateView(final ViewGroup parent) {
		final Resources res = getContext().getResources();
		// The row is put in AbsListView params with a fixed height from a dimension, whatever
		// height the inflated layout gave.
		final View view = super.onCreateView(parent);
		// Set the specific height for the list item
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
															res.getDimensionPixelSize(R.dimen.row_button_pref_height)));
		return view;
	}

	/**
	 * @see android.preference.Preference#onBindView(android.view.View)
	 */
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);

		final Button button = (Button) view.findViewById(R.id.pref_button);
		String buttonText = null;
		// -1 keeps the text from the layout. toUpperCase() with no argument uses the default
		// locale.
		if (this.buttonTextResId != -1) {
			buttonText = getContext().getString(this.buttonTextResId).toUpperCase();
		}

		if (buttonText != null) {
			button.setText(buttonText);
		}
		button.setOnClickListener(new ButtonClickHandler(this));
		// enabled starts false, so the button is disabled until setButtonEnabled(true).
		button.setEnabled(enabled);
	}

	/**
	 * Enables or disables the button.
	 * @param value true to enable, false to disable.
	 */
	public final void setButtonEnabled(final boolean value) {
		this.enabled = value;
		// notifyChanged makes the row rebind, so onBindView applies the new flag. This flag is
		// separate from Preference.isEnabled().
		notifyChanged();
	}
}
