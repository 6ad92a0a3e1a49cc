package com.melvero.mca.go.common.widgets.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvero.mca.go.common.widgets.preferences.listeners.NewPasswordListener;

import ec.movistar.go.R;

import java.util.regex.Pattern;

/**
 * Dialog to enter the new password for Parental Control.
 */
public class NewPasswordDialogPreference extends BaseDialogPreference {

	/** Tag for logging. */
	final static String TAG = NewPasswordDialogPreference.class.getSimpleName();
	
	/** Edit text control for the new password. */
	EditText newPasswordEdit;
	
	/** Edit text control for confirm the new password. */
	EditText confirmPasswordEdit;

	/** Pattern that the new password must match, or null to accept any password. */
	String pattern;

	/** Listener for results. */
	public NewPasswordListener listener;

	/**
	 * Constructor.
	 * @param activity activity that hosts the dialog.
	 * @param pattern pattern that the password should match.
	 */
	public NewPasswordDialogPreference(final Activity activity, final String pattern) {
		// The super constructor runs initDialog before pattern is assigned, so initDialog must not
		// read pattern.
		super(activity, null);
		this.pattern = pattern;
	}

	/**
	 * @see BaseDialogPreference#initDialog()
	 */
	@Override
	protected final void initDialog() {
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_dialog_new_password);
		this.titleResId = R.string.pref_password;
		this.message = getContext().getString(R.string.pref_new_password_message);
	}
	
	/**
	 * @see BaseDialogPreference#configureDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected final void configureDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(R.string.pref_password_submit_button, new NewPasswordPositiveListener(this));
		builder.setNegativeButton(R.string.pref_password_cancel_button, new NewPasswordCancelListener(this));
	}
	
	/**
	 * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
	 */
	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);

		this.newPasswordEdit = (EditText) view.findViewById(R.id.new_pass_edit_text);
		this.newPasswordEdit.setHint(R.string.pref_new_password_hint);
		// Password variation masks the typed characters.
		this.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.newPasswordEdit.addTextChangedListener(new NewPasswordTextWatcher(this));
		
		this.confirmPasswordEdit = (EditText) view.findViewById(R.id.confirm_new_pass_edit_text);
		this.confirmPasswordEdit.setHint(R.string.pref_new_password_hint);
		this.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Each field has its own watcher; the confirmation field gets a separate type.
		this.confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
		// The confirmation field starts disabled each time the dialog view is bound.
		this.confirmPasswordEdit.setEnabled(false);

		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.password_checkbox);
		// The checkbox is handled by NewPasswordCheckListener.
		checkbox.setOnCheckedChangeListener(new NewPasswordCheckListener(this));
	}

	/**
	 * Checks whether a password matches the required pattern.
	 * @param password password to check.
	 * @return true if there is no pattern or the password matches it.
	 */
	boolean isValidPassword(final CharSequence password) {
		// A null pattern accepts anything, including empty input. The pattern is compiled on every
		// call and must match the whole input. For example, with "[0-9]{4}", "1234" passes and
		// "12345" fails.
		return this.pattern == null ? true : Pattern.compile(this.pattern).matcher(password).matches();
	}
}
