package com.melvero.mca.go.common.widgets.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.melvero.mca.go.common.widgets.preferences.listeners.DialogResultListener;

import ec.movistar.go.R;

/**
 * Dialog to enter the PIN for Parental Control.
 */
public class PinDialogPreference extends BaseDialogPreference {

	/** Tag for logging. */
	final static String TAG = PinDialogPreference.class.getSimpleName();
	
	/** Edit text control for the PIN. */
	EditText pinEdit;
	
	/** Resource ID of the hint for the edit text control of the PIN. */
	public int hintResId = -1;
	
	/** Resource ID of the submit button. */
	private int submitButtonResId = -1;

	/** Resource ID of the cancel button. */
	private int cancelButtonResId = -1;

	/** Listener of dialog result. */
	DialogResultListener listener;

	/**
	 * Constructor.
	 * @param context context.
	 */
	public PinDialogPreference(final Context context) {
		// The -1 field initializers run after super() returns, so after initDialog.
		super(context, null);
	}

	/**
	 * @see BaseDialogPreference#initDialog()
	 */
	@Override
	protected final void initDialog() {
		setPersistent(false);
		// Title and message are not set here, so they stay unset unless changed through setTitle
		// or setMessage.
		setDialogLayoutResource(R.layout.pref_dialog_edittext);
	}
	
	/**
	 * @see BaseDialogPreference#configureDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected final void configureDialogBuilder(final AlertDialog.Builder builder) {
		// Buttons are added only after setListener; without it the dialog has neither button.
		if (this.submitButtonResId != -1) {
			builder.setPositiveButton(this.submitButtonResId, new PinPositiveListener(this));
		}

		if (this.cancelButtonResId != -1) {
			builder.setNegativeButton(this.cancelButtonResId, new PinCancelListener(this));
		}
	}

	/**
	 * Sets the listener.
	 * @param listener listener to notify the result of the dialog.
	 */
	public final void setListener(final DialogResultListener listener) {
		this.listener = listener;
		// Setting the listener is what enables both buttons; call it before the dialog is built.
		this.submitButtonResId = R.string.pref_pin_submit_button;
		this.cancelButtonResId = R.string.pref_pin_cancel_button;
	}

	/**
	 * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
	 */
	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);

		this.pinEdit = (EditText) view.findViewById(R.id.edit_text);
		// Numeric keyboard, with the digits masked.
		this.pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		final InputFilter[] filters = new InputFilter[1];
		// At most 4 digits can be entered.
		filters[0] = new InputFilter.LengthFilter(4);
		this.pinEdit.setFilters(filters);
		// hintResId is read on each bind, so set it before the dialog is shown.
		this.pinEdit.setHint(this.hintResId);
		this.pinEdit.addTextChangedListener(new PinTextWatcher(this));
	}
}
