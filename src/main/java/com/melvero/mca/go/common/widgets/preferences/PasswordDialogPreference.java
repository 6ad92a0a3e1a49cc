package com.melvero.mca.go.common.widgets.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvero.mca.go.common.widgets.preferences.listeners.DialogResultListener;

import ec.movistar.go.R;

/**
 * Dialog to enter the password for Parental Control.
 */
public class PasswordDialogPreference extends BaseDialogPreference {

	/** Tag for logging. */
	final static String TAG = PasswordDialogPreference.class.getSimpleName();
	
	/** Edit text control for the password. */
	EditText passwordEdit;
	
	/** Listener of dialog result. */
	public DialogResultListener listener;
	
	/**
	 * Constructor. As this is only used in code, the attributes version is not required.
	 * @param context context.
	 */
	public PasswordDialogPreference(final Context context) {
		// A null AttributeSet; the super constructor calls initDialog.
		super(context, null);
	}

	/**
	 * @see BaseDialogPreference#initDialog()
	 */
	@Override
	protected final void initDialog() {
		// The password is not saved to SharedPreferences.
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_dialog_password);
		this.titleResId = R.string.pref_password;
		this.message = getContext().getString(R.string.pref_password_message);
	}
	
	/**
	 * @see BaseDialogPreference#configureDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected final void configureDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(R.string.pref_password_submit_button, new PasswordPositiveListener(this));
		builder.setNegativeButton(R.string.pref_password_cancel_button, new PasswordCancelListener(this));
	}
	
	/**
	 * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
	 */
	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);

		this.passwordEdit = (EditText) view.findViewById(R.id.password_edit_text);
		// Password variation masks the typed characters.
		this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.passwordEdit.setHint(R.string.pref_password_hint);
		this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.password_checkbox);
		// The checkbox is handled by PasswordCheckListener.
		checkbox.setOnCheckedChangeListener(new PasswordCheckListener(this));
	}
}
