package com.melvero.mca.go.common.widgets.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.melvero.mca.go.common.widgets.preferences.listeners.DialogResultListener;

import ec.movistar.go.R;

import java.util.regex.Pattern;

/**
 * Dialog to enter the challenge for Parental Rating.
 */
public class ChallengeDialogPreference extends BaseDialogPreference  {

	/** Tag for logging. */
	static final String TAG = ChallengeDialogPreference.class.getSimpleName();
	
	/** Pattern to match the challenge string. */
	static final Pattern challengePattern = Pattern.compile("[A-Za-z0-9]{10}");

	/** Edit text control for the challenge. */
	EditText editText;
	
	/** Listener of dialog result. */
	public DialogResultListener listener;
	
	/**
	 * Constructor. As this is only used in code, the attributes version is not required.
	 * @param context context.
	 */
	public ChallengeDialogPreference(final Context context) {
		// A null AttributeSet; the super constructor calls initDialog.
		super(context, null);
	}

	/**
	 * @see BaseDialogPreference#initDialog()
	 */
	@Override
	protected final void initDialog() {
		// The entered value is not saved to SharedPreferences.
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_dialog_edittext);
		this.titleResId = R.string.pref_challenge_title;
		// getContext() is usable here because the Preference constructor has already run.
		this.message = getContext().getString(R.string.pref_challenge_message);
	}
	
	/**
	 * @see BaseDialogPreference#configureDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected final void configureDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(R.string.pref_challenge_submit_button, new ChallengePositiveListener(this));
		builder.setNegativeButton(R.string.pref_challenge_cancel_button, new ChallengeCancelListener(this));
	}
	
	/**
	 * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
	 */
	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
		
		this.editText = (EditText) view.findViewById(R.id.edit_text);
		// Plain text input accepts any character; only isValidChallenge decides what counts as
		// valid.
		this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
		final InputFilter[] filters = new InputFilter[1];
		// The limit of 10 matches the length required by challengePattern; the two must be kept in
		// step.
		filters[0] = new InputFilter.LengthFilter(10);
		this.editText.setFilters(filters);
		this.editText.setHint(R.string.pref_challenge_hint);
		this.editText.addTextChangedListener(new ChallengeTextWatcher(this));
	}

	/**
	 * Checks whether a text is a valid challenge.
	 * @param challenge text to check.
	 * @return true if the text matches the challenge pattern.
	 */
	static boolean isValidChallenge(final CharSequence challenge) {
		// matches() checks the whole input: exactly 10 ASCII letters or digits. For example
		// "abc123XYZ0" passes, while 9 characters or any symbol fails.
		return challengePattern.matcher(challenge).matches();
	}
}
