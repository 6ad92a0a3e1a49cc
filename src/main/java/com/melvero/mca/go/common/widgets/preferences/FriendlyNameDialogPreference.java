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
 * Dialog to enter the friendly name of the device.
 */
public class FriendlyNameDialogPreference extends BaseDialogPreference  {

	/** Tag for logging. */
	static final String TAG = FriendlyNameDialogPreference.class.getSimpleName();
	
	/** Edit text control for the friendly name. */
	EditText editText;
	
	/** Listener of dialog result. */
	public DialogResultListener listener;
	
	/**
	 * Constructor. As this is only used in code, the attributes version is not required.
	 * @param context context.
	 */
	public FriendlyNameDialogPreference(final Context context) {
		// A null AttributeSet; the super constructor calls initDialog.
		super(context, null);
	}
	
	/**
	 * @see BaseDialogPreference#initDialog()
	 */
	@Override
	protected final void initDialog() {
		// The friendly name is not saved to SharedPreferences.
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_dialog_edittext);
		this.titleResId = R.string.pref_friendlyname_title;
		this.message = getContext().getString(R.string.pref_friendlyname_message);
	}
	
	/**
	 * @see BaseDialogPreference#configureDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected final void configureDialogBuilder(final AlertDialog.Builder builder) {
		// Reuses the challenge dialog's button labels.
		builder.setPositiveButton(R.string.pref_challenge_submit_button, new FriendlyNamePositiveListener(this));
		builder.setNegativeButton(R.string.pref_challenge_cancel_button, new FriendlyNameCancelListener(this));
	}
	
	/**
	 * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
	 */
	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
		
		this.editText = (EditText) view.findViewById(R.id.edit_text);
		// Plain text input; the only limit on the text here is its length.
		this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
		final InputFilter[] filters = new InputFilter[1];
		// At most 30 characters can be typed or pasted.
		filters[0] = new InputFilter.LengthFilter(30);
		this.editText.setFilters(filters);
		this.editText.setHint(R.string.pref_friendlyname_hint);
		// A new watcher is added each time the dialog view is bound.
		this.editText.addTextChangedListener(new FriendlyNameTextWatcher(this));
	}
}
