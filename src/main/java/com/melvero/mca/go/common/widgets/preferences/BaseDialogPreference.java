package com.melvero.mca.go.common.widgets.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ec.movistar.go.R;

/**
 * Base dialog preference that provides common functionality to all dialog preferences.
 */
public abstract class BaseDialogPreference extends DialogPreference {
	
	/** Tag for logging. */
	private static final String TAG = "BaseDialogPreference";
	
	/** Preference manager reference for convenience. */
	protected PreferenceManager preferenceManager;
	
	/** Resource ID of the title of the dialog, or -1 for none. */
	protected int titleResId;
	
	/** Message to display in the dialog. */
	protected String message;

	/**
	 * Constructor.
	 * 
	 * @param context Application context.
	 * @param attrs Attributes.
	 */
	public BaseDialogPreference(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context Application context.
	 * @param attrs Attributes.
	 * @param defStyle Style.
	 */
	public BaseDialogPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		// -1 and null mean "not set" and are skipped in onPrepareDialogBuilder.
		this.titleResId = -1;
		this.message = null;
		// Called from the super constructor, so it runs before subclass field initializers and
		// constructor bodies. Subclasses must not read their own fields here, and initializers
		// declared on those fields overwrite anything assigned here.
		initDialog();
	}

	/**
	 * Initialize the dialog configuration.
	 */
	protected abstract void initDialog();

	/**
	 * Sets the dialog title.
	 * 
	 * @param titleResId Title resource ID.
	 */
	@Override
	public void setTitle(final int titleResId) {
		// Only the dialog title id is stored; super is not called, so the preference's own title
		// is not changed.
		this.titleResId = titleResId;
	}
	
	/**
	 * Returns the preference manager.
	 * 
	 * @return Preference manager for the preference.
	 */
	@Override
	public PreferenceManager getPreferenceManager() {
		// Returns only the manager given to setPreferenceManager, and null until then.
		return this.preferenceManager;
	}
	
	/**
	 * Sets the preference manager.
	 * 
	 * @param preferenceManager Preference manager for the preference.
	 */
	public void setPreferenceManager(final PreferenceManager preferenceManager) {
		this.preferenceManager = preferenceManager;
	}
	
	/**
	 * Sets the dialog message and updates it in the dialog if it is shown.
	 * @param messageResId resource ID of the message.
	 */
	public final void updateDialogMessage(final int messageResId) {
		// The message is stored first, so a dialog built later also shows the new text.
		setMessageResource(messageResId);
		if (getDialog() != null) {
			final TextView messageView = (TextView) getDialog().findViewById(android.R.id.message);
			messageView.setText(messageResId);
		}
	}

	/**
	 * Sets the dialog message.
	 * @param messageResId resource ID of the message.
	 */
	public final void setMessageResource(final int messageResId) {
		this.message = getContext().getString(messageResId);
	}

	/**
	 * Sets the dialog message.
	 * @param message message
	 */
	public final void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * Shows the dialog, styles the positive button for its enabled and disabled states, shows the soft keyboard and
	 * sets the enabled state of the positive button.
	 * @param value flag to enable (true) or disable (false) the positive button.
	 */
	public final void setValid(final boolean value) {
		// Every call shows the dialog again before styling it.
		showDialogDisableAutofill();
		if (getDialog() != null) {
			final Button buttonOk = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
			// A ColorStateList takes the first matching state: enabled gives the accent color,
			// anything else the disabled color.
			final int[][] states = new int[][] {new int[] {android.R.attr.state_enabled}, 
														new int[] {-android.R.attr.state_enabled},};
			final int[] colors = new int[] {getContext().getResources().getColor(R.color.accent),
											getContext().getResources().getColor(R.color.textcolor_pref_disabled),};
			final ColorStateList csl = new ColorStateList(states, colors);
			buttonOk.setTextColor(csl);
		}

		if (getDialog() != null) {
			// Keeps the soft keyboard open while the dialog is shown.
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

		// Runs after the dialog is shown; before that getDialog() is null and this does nothing.
		setPositiveButtonEnabled(value);
	}
	
	/**
	 * Display the dialog, disabling the android o autofill features.
	 */
	public final void showDialogDisableAutofill() {
		// A null state bundle makes the dialog open fresh, with no restored state.
		showDialog(null);
		// Autofill is turned off only on API level 27 and above; lower levels keep the default.
		if (android.os.Build.VERSION.SDK_INT >= 27) {
			getDialog().getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
	}

	/**
	 * Toggles the enabled state of the positive button in the dialog.
	 * @param value flag to enable (true) or disable (false) the button.
	 */
	public final void setPositiveButtonEnabled(final boolean value) {
		if (getDialog() != null) {
			((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setEnabled(value);
		}
	}

	/**
	 * @see android.preference.DialogPreference#onPrepareDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		// Super runs first, so the title and message set below replace any it applied.
		super.onPrepareDialogBuilder(builder);

		if (this.titleResId != -1) {
			builder.setTitle(this.titleResId);
		}
		if (this.message != null) {
			builder.setMessage(this.message);
		}

		// The subclass hook runs last, so it can override the title and message set above.
		configureDialogBuilder(builder);
	}

	/**
	 * Configures the dialog builder.
	 * @param builder builder to configure.
	 */
	protected abstract void configureDialogBuilder(AlertDialog.Builder builder);
}
