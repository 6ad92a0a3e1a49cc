package com.melvero.mca.go.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.player.security.DeviceSecurityStatus;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * Dialog controller
 */
@SuppressWarnings({ "unused", "static-access" })
public class DialogUtils {

	// Tag used when logging.
	private static String TAG = "a";



	/**
	 * Show a message dialog.
	 *
	 * @param context
	 *            Context from which is called.
	 * @param title
	 *            Title of the dialog.
	 * @param message
	 *            Body of the message.
	 */
	public static void showMessage(Context context, String title, String message) {
		// Null listeners give a plain close button and no cancel callback.
		showMessageWithListeners(context, title, message, null, null);
	}

	/**
	 * Show a message dialog with associated listeners for OK button and click cancel.
	 *
	 * @param context
	 *            Context to be used to build the dialog.
	 * @param title
	 *            Title for the dialog.
	 * @param message
	 *            Message body.
	 * @param positiveListener
	 *            Listener that will be executed when clicked the positive button.
	 * @param cancelListener
	 *            Listener that will be executed when the dialog will be
	 *            cancelled.
	 */
	public static void showMessageWithListeners(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnCancelListener cancelListener) {
		// A null context silently shows nothing.
		if (context == null)
			return;

		// Info icon and a single close button. The -1 negative id means no negative button.
		AlertDialog.Builder builder =
				buildDialog(context, title, message, android.R.drawable.ic_dialog_info, R.string.dialog_button_close,
						positiveListener, -1, null, true, cancelListener);

		if (builder != null) {
			// Unlike buildDialog, this applies title and message even when null or empty.
			builder.setTitle(title);
			builder.setMessage(message);
			showBuilder(builder, context);
		}
	}

	/**
	 * Build an alert dialog builder from a given context.
	 *
	 * @param context
	 *            the context from which the dialog will be created.
	 * @param title
	 *            Title of the dialog, ignored if null or empty.
	 * @param message
	 *            Message of the dialog, ignored if null or empty.
	 * @param iconId
	 *            Icon identifier, ignored if not positive.
	 * @param positiveButtonId
	 *            The string identifier for the positive button.
	 * @param positiveListener
	 *            The listener that will be invoked when clicked the positive button.
	 * @param negativeButtonId
	 *            The string identifier for the negative button.
	 * @param negativeListener
	 *            The listener that will be invoked when clicked the negative button.
	 * @param cancelable
	 *            true if the dialog can be canceled, false otherwise.
	 * @param cancelListener
	 *            the listener that will called when the dialog is canceled.
	 * @return The created builder, or null if the context is null.
	 */
	private static AlertDialog.Builder buildDialog(Context context, String title, String message, int iconId, int positiveButtonId,
			DialogInterface.OnClickListener positiveListener, int negativeButtonId, DialogInterface.OnClickListener negativeListener, boolean cancelable, 
			DialogInterface.OnCancelListener cancelListener) {

		// All public entry points rely on this null result to do nothing.
		if (context == null)
			return null;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		if (title != null && !title.isEmpty()) {
			builder.setTitle(title);
		}

		if (message != null && !message.isEmpty())
			builder.setMessage(message);

		// Resource ids are positive, so -1 or 0 works as "no icon".
		if ((iconId > 0) && (iconId != -1)) {
			builder.setIcon(iconId);
		}

		// Passing -1 or 0 for a button id omits that button. The listener is ignored in that case.
		if (positiveButtonId > 0) {
			builder.setPositiveButton(positiveButtonId,
					positiveListener);
		}

		if (negativeButtonId > 0) {
			builder.setNegativeButton(negativeButtonId,
					negativeListener);
		}

		builder.setCancelable(cancelable);

		// A null cancel listener is accepted and simply clears any callback.
		builder.setOnCancelListener(cancelListener);

		return builder;
	}

	/**
	 * Show a message dialog
	 *
	 * @param context
	 *            The context from which the message should be displayed. Must
	 *            not be null.
	 * @param titleId
	 *            The title's string identifier.
	 * @param message
	 *            Message body.
	 * @param positiveListener
	 *            Listener that will be executed when clicked the positive button.
	 * @param cancelListener
	 *            Listener that will be executed when the dialog will be
	 *            cancelled.
	 */
	public static void showMessageWithResTitle(Context context, int titleId, String message,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnCancelListener cancelListener) {

		showMessageWithCancel(context, titleId, message, false, positiveListener,
				cancelListener);
	}

	/**
	 * Show a message dialog
	 *
	 * @param context
	 *            The context from which the message is triggered, must not be
	 *            null.
	 * @param titleId
	 *            Resource's id for the title.
	 * @param message
	 *            Message to be shown.
	 * @param displayCancel
	 *            true if want to show the cancel button or not otherwise.
	 * @param positiveListener
	 *            Listener that will be executed when clicked the positive button.
	 * @param cancelListener
	 *            Listener that will be executed when the dialog will be
	 *            cancelled.
	 */
	public static void showMessageWithCancel(Context context, int titleId, String message,
			boolean displayCancel, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnCancelListener cancelListener) {

		if (context == null)
			return;

		// Resolved before building. An unknown id throws Resources.NotFoundException here.
		String title = context.getString(titleId);
		
		// The cancel button gets a null listener, so pressing it only dismisses the dialog.
		AlertDialog.Builder builder =
			buildDialog(context, title, message, DeviceUtils.getDialogIcon(context.getApplicationContext()), R.string.dialog_button_ok,
			positiveListener, displayCancel ? R.string.dialog_button_cancel
					: -1, null, true, cancelListener);

		showBuilder(builder, context);
	}

	/**
	 * show details error dialog with translated error message
	 *
	 * @param context
	 *            context to be used to build the dialog.
	 * @param errorTextId
	 *            string resource identifier for the error text to be shown.
	 */
	public static void showDetailError(Context context, int errorTextId) {
		DialogUtils.showDialogFromResource(context, R.string.detail_error_dialog_title, errorTextId);
	}

	/**
	 * show a dialog with a title and a body message.
	 *
	 * @param context
	 *            context this dialog will be attached to
	 * @param titleId
	 *            string identifier of the dialog's title.
	 * @param messageId
	 *            sring identifier of the dialog's message to be shown.
	 */
	public static void showDialogFromResource(Context context, int titleId, int messageId) {
		// Context is dereferenced here before any null check, so it must not be null.
		final String message = context.getResources().getString(messageId);
		showLoginErrorDialog(context, titleId, message, false);
	}

	/**
	 * Show a dialog notifying that the device is not compatible with the DRM.
	 *
	 * @param context
	 *            the context from which the dialog will be created.
	 * @param status
	 *            the security status that selects the message.
	 */
	public static void showDrmError(Context context, DeviceSecurityStatus status) {
		
		int resId;

		// A null status throws NullPointerException on the switch. Any status other than ROOTED or
		// INSECURE gets the personalisation message.
		switch (status) {
		case ROOTED:
			resId = R.string.player_incompatible_drm_rooted;
			break;
		case INSECURE:
			resId = R.string.player_incompatible_drm_insecure;
			break;
		default:
			resId = R.string.player_incompatible_drm_personalisation;
			break;
		}
		
		// Strings are resolved from the application context, while the dialog itself is built on
		// the given context.
		Context appContext = context.getApplicationContext();

		showLoginErrorDialog(context, R.string.login_error_dialog_title, appContext.getString(resId), false);

	}

	/**
	 * show a Dialog for login error
	 *
	 * @param context
	 *            Context from which the dialog should be shown.
	 * @param errorMessage
	 *            message of the error to be displayed.
	 */
	public static void showLoginError(Context context, String errorMessage) {
		// Shown with only an OK button and not cancelable, so the user must press OK to dismiss.
		showLoginErrorDialog(context, R.string.login_error_dialog_title, errorMessage, false);
	}

	/**
	 * show a dialog with the given title, message, cancelable appearance and an
	 * OK button
	 *
	 * @param context
	 *            context to be used to build the dialog
	 * @param titleId
	 *            string resource identifier for the title.
	 * @param message
	 *            the message to be shown.
	 * @param cancelable
	 *            true if want the dialog to be dismissible, false otherwise.
	 */
	private static void showLoginErrorDialog(Context context, int titleId, String message, boolean cancelable) {
		// All error helpers funnel through here: device icon, OK button, no listener, no cancel
		// callback.
		showDialogWithIcon(context, titleId, message, R.string.dialog_button_ok, null, cancelable);
	}

	/**
	 * show a dialog with the given title, message, cancelable appearance and a
	 * positive button.
	 *
	 * @param context
	 *            Context to be used to build the dialog.
	 * @param titleId
	 *            the string resource identifier for the title.
	 * @param errorMessage
	 *            the message to be shown.
	 * @param positiveButtonId
	 *            the string resource identifier for the positive button of the
	 *            dialog.
	 * @param listener
	 *            listener for the positive button.
	 * @param cancelable
	 *            true if the dialog is dismissable. False otherwise.
	 */
	public static void showDialogWithIcon(Context context, int titleId, String errorMessage, int positiveButtonId,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		// Context must be non-null here. getApplicationContext is called before
		// showDialogWithTitleRes checks for null.
		showDialogWithTitleRes(context, DeviceUtils.getDialogIcon(context.getApplicationContext()), titleId, errorMessage,
				positiveButtonId, listener, cancelable);
	}

	/**
	 * show a dialog similar to
	 * {@link #showDialogWithIcon(Context, int, String, int, DialogInterface.OnClickListener, boolean)}
	 * but using ids instead of compiled strings.
	 *
	 * @param context
	 *            Context from which the dialog will be shown.
	 * @param titleId
	 *            Identifier of the text to be shown as a title.
	 * @param messageId
	 *            Identifier of the text to be shown as a message.
	 * @param buttonId
	 *            resource identifier of the text that will be set to the OK
	 *            button.
	 * @param listener
	 *            listener for the positive button
	 * @param cancelable
	 *            true if it is possible to dismiss the dialog otherwise false.
	 */
	public static void showDialogWithIds(Context context, int titleId, int messageId, int buttonId,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		// Context must not be null, since it is dereferenced before delegation.
		final String message = context.getApplicationContext().getString(messageId);
		showDialogWithIcon(context, titleId, message, buttonId, listener, cancelable);
	}

	/**
	 * show a Dialog using resources for the title, given the context, strings
	 * for message and the appearance of the buttons and a listener for these
	 * buttons.
	 *
	 * @param context
	 *            Context from which the dialog will be shown.
	 * @param iconId
	 *            Identifier for the icon to be shown on dialog
	 *            title/
	 * @param titleId
	 *            resource identifier for the title of the dialog.
	 * @param errorMessage
	 *            message to be shown.
	 * @param buttonId
	 *            resource identifier for the text of the positive button.
	 * @param listener
	 *            listener that will be attached to the positive button.
	 * @param cancelable
	 *            true if want the dialog to be cancelable// false otherwise.
	 */
	public static void showDialogWithTitleRes(Context context, int iconId, int titleId, String errorMessage, int buttonId,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		if (context == null)
			return;

		String title = context.getString(titleId);

		AlertDialog.Builder builder =
				buildDialog(context, title, errorMessage, iconId, buttonId, listener, -1, null,
						cancelable, null);

		showBuilder(builder, context);
	}

	/**
	 * show a Dialog with an accept and a cancel button, given the context,
	 * strings for title and message and listeners for these buttons.
	 *
	 * @param context
	 *            Context from which the dialog will be shown.
	 * @param title
	 *            title of the dialog.
	 * @param message
	 *            message to be shown.
	 * @param acceptButtonId
	 *            resource identifier for the text of the positive button.
	 * @param acceptListener
	 *            listener that will be attached to the positive button.
	 * @param cancelListener
	 *            listener that will be attached to the negative button.
	 * @param cancelable
	 *            true if the dialog can be canceled, false otherwise.
	 * @param cancelableListener
	 *            listener called when the dialog is canceled.
	 */
	public static void showDialogWithIconRes(Context context, String title, String message,
			int acceptButtonId, DialogInterface.OnClickListener acceptListener, DialogInterface.OnClickListener cancelListener,
			boolean cancelable, DialogInterface.OnCancelListener cancelableListener) {

		// Always adds a cancel button, whose listener is cancelListener. cancelable only controls
		// back-press and outside-touch dismissal.
		AlertDialog.Builder builder =
				buildDialog(context, title, message, DeviceUtils.getDialogIcon(context.getApplicationContext()), acceptButtonId, acceptListener,
						R.string.dialog_button_cancel, cancelListener, cancelable, cancelableListener);

		showBuilder(builder, context);
	}

	/**
	 * show a custom dialog using a non-locale title and message
	 *
	 * @param context
	 *            Context
	 * @param title
	 *            title string to be shown.
	 * @param message
	 *            message to be shown.
	 * @param positiveButtonLabel
	 *            label for the positive button.
	 * @param acceptListener
	 *            listener that will be attached to the positive button.
	 * @param negativeButtonLabel
	 *            label for the negative button (only shown if not null)
	 * @param cancelListener
	 *            listener that will be attached to the negative button
	 * @param cancelableListener
	 *            listener attached to the dialog to cancel the dialog.
	 */
	public static void showDialogWithButtons(Context context, String title, String message,
			String positiveButtonLabel, DialogInterface.OnClickListener acceptListener,
			String negativeButtonLabel, DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnCancelListener cancelableListener) {

		// Stays null when context is null, and showBuilder then does nothing.
		AlertDialog.Builder builder = null;

		if (context != null) {

			builder = new AlertDialog.Builder(context);

			if (title != null && !title.isEmpty()) {
				builder.setTitle(title);
			}

			if (message != null && !message.isEmpty())
				builder.setMessage(message);

			// Null labels omit the button. An empty label still adds one.
			if (positiveButtonLabel != null) {
				builder.setPositiveButton(positiveButtonLabel,
						acceptListener);
			}

			if (negativeButtonLabel != null) {
				builder.setNegativeButton(negativeButtonLabel,
						cancelListener);
			}

			// Always cancelable, unlike the resource-based helpers.
			builder.setCancelable(true);

			builder.setOnCancelListener(cancelableListener);
		}

		showBuilder(builder, context);
	}

	/**
	 * first check the validity of the builder as parameter and that context is
	 * an activity then execute the show mehtod of this builder only
	 * if activity is running.
	 *
	 * @param builder
	 *            the builder that will show the dialog if valid.
	 * @param context
	 *            Context that should be an Activity.
	 */
	private static void showBuilder(AlertDialog.Builder builder, Context context) {

		// Either argument being null means no dialog.
		if (builder != null && context != null) {
			try {
				// A context that is not an Activity throws ClassCastException here. It is caught
				// below and no dialog appears.
				Activity dialogOwner = (Activity) context;
				// Showing over a finishing Activity would attach a window to a dying token, so
				// such requests are dropped.
				if (!dialogOwner.isFinishing()) {
					// Posted to the UI thread so every helper may be called from background
					// threads.
					dialogOwner.runOnUiThread(new DialogShowRunnable(builder));
				}
			} catch (Exception exception) {
				String excMsg = "[show]: Exception - " + exception.getMessage();
				Log.w(TAG, excMsg, exception);
			}
		}

	}

	/**
	 * show an error dialog with the message of a gvp client exception
	 *
	 * @param context
	 *            Context from which the dialog will be shown.
	 * @param gvpException
	 *            the exception to be shown a message.
	 */
	public static void showGvpError(Context context, GvpException gvpException) {
		// A null exception message leaves the dialog with a title only, because buildDialog skips
		// null messages.
		showLoginErrorDialog(context, R.string.detail_error_dialog_title, gvpException.getMessage(), false);
	}

	/**
	 * show a dismissible MyTV error dialog
	 *
	 * @param context
	 *            context to be used to build the dialog.
	 * @param exception
	 *            gvp exception whose message is shown.
	 */
	public static void showMyTvError(Context context, GvpException exception) {
		// The MyTV title is used and the dialog is dismissible, unlike the other error helpers.
		showLoginErrorDialog(context, R.string.mytv_error_text, exception.getMessage(), true);
	}

	/**
	 * show a not dismissible dialog with a generic error message.
	 *
	 * @param context
	 *            context to be used for building the dialog.
	 */
	public static void showGenericError(Context context) {
		showLoginErrorDialog(context, R.string.login_error_dialog_title,
				context.getApplicationContext().getString(R.string.generic_error_message), false);
	}

	/**
	 * show a connection error box.
	 *
	 * @param context
	 *            Context to be used to build the dialog.
	 */
	public static void showConnectionError(Context context) {

		showLoginErrorDialog(context, R.string.login_error_dialog_title,
				context.getApplicationContext().getString(R.string.dialog_connection_text), false);
	}

}
