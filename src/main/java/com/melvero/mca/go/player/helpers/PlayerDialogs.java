package com.melvero.mca.go.player.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.melvero.mca.go.common.dialog.CustomAlertAudiosAndSubtitlesDialogBuilder;
import com.melvero.mca.go.common.dialog.CustomAlertDialogBuilder;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.widgets.edittexts.PayTVEditText;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.go.data.downloads.LanguageDataRemote;
import com.melvero.mca.go.utils.AppUtilsKt;
import com.melvero.mca.go.utils.DialogUtilsKt;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import ec.movistar.go.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Clase de utilidades para la gestión de los diálogos del player
 */
public class PlayerDialogs {
	private static final String TAG = "a";
    
    /**
     * Diálogo para continuar la reproducción desde el tiempo guardado o reiniciarla
     *
     * @param context  contexto
     * @param callback callback
     */
    public static void showResumeDialog(Context context, int milliseconds, final ResumeCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources resources = context.getResources();
        String message = resources.getString(R.string.dialog_message_player_resume_time);
        message = AppUtilsKt.unescape(message);
        // The text is unescaped before the time is inserted, so the formatted time itself is never
        // unescaped.
        message = TextFormatter.format(message, DeviceUtils.formatTime(milliseconds, true));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_resume, new ResumeClickListener(callback));
        builder.setNegativeButton(R.string.dialog_button_restart, new RestartClickListener(callback));
        // Cancelling the dialog is reported through its own listener, separate from the resume and
        // restart buttons.
        builder.setOnCancelListener(new ResumeCancelListener(callback));
        AlertDialog dialog = builder.create();
        disableAutofill(dialog);
        dialog.show();
    }
    
    /**
     * Desactivar autofill en dialogos en API 27+
     *
     * @param dialog
     */
    public static void disableAutofill(Dialog dialog) {
        // Applied only from API 27 up; older devices show the dialog unchanged.
        // NO_EXCLUDE_DESCENDANTS also covers every child view, including input fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            dialog.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

	/**
	 * Diálogo informando de que el PIN nunca ha sido configurado.
	 * 
	 * @param context
	 * @param listener
	 */
	public static void showParentalPinNotConfiguredDialog(Context context, final ParentalPinListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_player_parental_pin_never_configured);
		DialogUtilsKt.setMessageUnescaped(builder, R.string.dialog_message_player_parental_pin_never_configured);
		builder.setPositiveButton(R.string.dialog_button_ok, new ParentalPinOkClickListener(listener));
		builder.setOnCancelListener(new ParentalPinDismissListener(listener));
		AlertDialog dialog = builder.create();
		disableAutofill(dialog);
		dialog.show();
	}
	
	/**
	 * Diálogo solicitando al usuario el PIN parental.
	 * 
	 * @param context contexto
	 * @param failures número de fallos
	 * @param callback callback
	 */
	public static void showParentalPinDialog(Context context, int failures, final PinCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_player_parental_pin);
		// 0 failures shows the first prompt and 1 or 2 show the retry text. 3 or more show the
		// unescaped retry-again text. A negative count takes the retry branch.
		if (failures == 0) {
			builder.setMessage(R.string.dialog_message_player_parental_pin);
		} else if (failures < 3) {
			builder.setMessage(R.string.dialog_message_player_parental_pin_retry);
		} else {
			DialogUtilsKt.setMessageUnescaped(builder, R.string.dialog_message_player_parental_pin_retry_again);
		}
		final EditText text = new PayTVEditText(context);
		// Numeric password input: digits on the keyboard, masked while typing.
		text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Caps the PIN at 4 characters. Shorter entries are not blocked here.
		InputFilter[] filters = { new InputFilter.LengthFilter(4) };
		text.setFilters(filters);
		builder.setView(text);
		// The field itself is passed so its text is read when the button is clicked, not when the
		// dialog is built.
		builder.setPositiveButton(R.string.dialog_button_ok, new ParentalPinEntryClickListener(callback, text));
		builder.setNegativeButton(R.string.dialog_button_cancel, new ParentalPinNegativeClickListener(callback));
		builder.setOnCancelListener(new ParentalPinCancelListener(callback));
		AlertDialog dialog = builder.create();
		disableAutofill(dialog);
		dialog.show();
	}

	/**
	 * Diálogo de selección del subscription id que va a utilizarse para lanzar el contenido.
	 * 
	 * @param context
	 * @param subscriptions
	 */
	public static AlertDialog showSubscriptionsChoiceDialog(Context context, List<ItaasSubscription> subscriptions) {
		// Returns the dialog without showing it; the caller must call show.
		AlertDialog dialog;
		View dialogView = View.inflate(context, R.layout.dialog_subscriptions_choice, null);
		RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radiogroup_dialog_subscriptions_choice_options);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setView(dialogView);
		
		dialog = builder.create();
		
		for (ItaasSubscription each: subscriptions) {
			int padding = context.getResources().getDimensionPixelOffset(R.dimen.spacing_mid);
			int textSize = context.getResources().getDimensionPixelSize(R.dimen.textsize);
			
			RadioButton button = new RadioButton(context);
			// The subscription id is cast to int to become the view id. Ids outside the int range
			// are truncated, and equal ids give buttons that share an id.
			button.setId((int) each.getId());
			button.setText(each.title);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			button.setPadding(0, 0, 0, padding);
			radioGroup.addView(button);
		}
		// The button only dismisses; the chosen subscription stays in the radio group inside the
		// dialog view.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_subscriptions_choice_select).toUpperCase(), new DismissDialogClickListener(dialog));
		
		return dialog;
	}

	/**
	 * Diálogo para recomendar una actualización del apk
	 *
	 * @param context
	 */
	public static void showVersionUpdateDialog(final Context context) {
		// Returns without showing anything when DeviceSecurityChecker reports the update dialog as
		// disabled.
		if (DeviceSecurityChecker.isUpdateDialogDisabled(context)) {
			return;
		}
		
		View dialogView = View.inflate(context, R.layout.dialog_version_update_available, null);
		CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.checkbox_dialog_update_available_dont_ask_me_again);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.dialog_version_update_button, new VersionUpdateClickListener(context));
		builder.setNegativeButton(R.string.dialog_button_cancel, new CancelClickListener());
		// The checkbox is read in the dismiss listener, so its state applies whichever button
		// closed the dialog.
		builder.setOnDismissListener(new VersionUpdateDismissListener(checkbox, context));
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();
		disableAutofill(dialog);
		dialog.show();
	}

	/**
	 * Diálogo para informar de que se está intentando ejecutar la app en un device con cpu / arquitectura no soportada.
	 *
	 * @param context  contexto
	 * @param callback callback
	 */
	public static void showIncompatibleDeviceDialog(Context context, final ExitCallback callback) {
		View dialogView = View.inflate(context, R.layout.dialog_version_incompatible_device, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// There are no buttons and the dialog is not cancelable, so this key listener is the only
		// path to the exit callback.
		builder.setOnKeyListener(new IncompatibleDeviceKeyListener(callback));
		builder.setCancelable(false);
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();
		disableAutofill(dialog);
		dialog.show();
	}

	/**
	 * Diálogo para forzar la actualización del apk a una versión mínima soportada
	 *
	 * @param context  contexto
	 * @param callback callback
	 */
	public static void showMandatoryUpdateDialog(Context context, final ExitCallback callback) {
		View dialogView = View.inflate(context, R.layout.dialog_version_mandatory_update, null);
		View buttonAccept = dialogView.findViewById(R.id.text_dialog_version_mandatory_update_action);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setOnKeyListener(new MandatoryUpdateKeyListener(callback));
		builder.setCancelable(false);
		builder.setView(dialogView);
		// The update action is a view inside the layout, not a dialog button, so it gets its own
		// click listener.
		buttonAccept.setOnClickListener(new MandatoryUpdateActionClickListener(context));
		AlertDialog dialog = builder.create();
		disableAutofill(dialog);
		dialog.show();
	}

	/**
	 * Diálogo para mostrar el aviso de que está saliendo de wifi y entrando en conexión de datos
	 *
	 * @param context context
	 * @return dialog
	 */
	public static AlertDialog showMobileConnectionDialog(Context context, final MobileConnectionCallback callback) {
		View dialogView = View.inflate(context, R.layout.checkbox, null);
		CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.checkbox);
		// The checkbox change is handled as it happens, independent of which button is pressed
		// afterwards.
		checkbox.setOnCheckedChangeListener(new MobileConnectionCheckedListener(context));
		checkbox.setText(R.string.dialog_message_player_mobile_connection_checkbox);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.dialog_message_player_mobile_connection_warning)
				.setView(dialogView)
				.setPositiveButton(R.string.dialog_button_ok, new MobileConnectionAcceptListener(callback))
				.setNegativeButton(R.string.dialog_button_cancel, new MobileConnectionRejectListener(callback));
		builder.setOnCancelListener(new MobileConnectionCancelListener(callback));

		AlertDialog dialog = builder.create();
		dialog.show();
        disableAutofill(dialog);
		
		// Returned so the caller can dismiss it if the connection changes again.
		return dialog;
	}

	// Diálogo de mensaje, para no mostrarlo más de una vez a la vez
	static AlertDialog generalDialog;

	/**
	 * Diálogo para mostrar un mensaje
	 *
	 * @param context  contexto
	 * @param title    título
	 * @param message  mensaje
	 * @param callback callback
	 */
	public static void showMessageDialog(Context context, String title, String message, final MessageCallback callback) {
		// Si se está mostrando para en caso que siga llegando el evento
		if (generalDialog != null && generalDialog.isShowing()) {
			// While one is visible, later calls are dropped together with their title, message and
			// callback.
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.dialog_button_ok, new MessageConfirmListener(callback));
		builder.setNegativeButton(R.string.dialog_button_cancel, new MessageCancelListener());
		generalDialog = builder.create();
        disableAutofill(generalDialog);
		generalDialog.show();
	}
	
	/** Dialog para cuando se están reproduciendo mensajes Google Cast */
	private static AlertDialog castDialog;
	

	/**
	 * Diálogo cuando se están reproduciendo mensajes en Google Cast.
	 *
	 * @param context   contexto
	 * @param mediaInfo informacion del contenido actual en el cast
	 * @param callback  callback
	 */
	public static void showCastPlayingDialog(Context context, MediaInfo mediaInfo, CastPlaybackCallback callback) {
		String logData = "[onCastPlaying]: Media inf" + mediaInfo.getCustomData();
		// The cast content id must be a decimal integer string; otherwise parseInt throws.
		int assetId = Integer.parseInt(mediaInfo.getContentId());
		String assetTitle = mediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE);
		// A missing "type" field yields JsonUtils.defaultValue, but the custom data object itself
		// must be present.
		String type = JsonUtils.getJsonString(mediaInfo.getCustomData(), "type");

		// If a cast dialog is already visible, this call does nothing, so the asset details of the
		// first conflict are kept.
		boolean isPlayingAnotherContent = castDialog != null && castDialog.isShowing();
		
		if (!isPlayingAnotherContent) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.ccl_cc_is_playing_another_content);
			
			builder.setPositiveButton(R.string.dialog_button_ok, new CastPlayingOkListener(callback));
			builder.setNegativeButton(R.string.dialog_button_cancel, new CastPlayingCancelListener(callback, assetTitle, assetId, type));
			builder.setOnCancelListener(new CastPlayingDismissListener(callback, assetTitle, assetId, type));
			
			castDialog = builder.create();
			disableAutofill(castDialog);
			castDialog.show();
		}
	}

	/**
	 * Diálogo para cuando no hay espacio suficiente en la sdcard para descargar
	 * @param context contexto
	 */
	public static void showNoSpaceDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.downloads_error_no_space);
		builder.setPositiveButton(R.string.dialog_button_ok, new NoSpaceOkListener());
		builder.create().show();
	}

	/**
	 * Diálogo para cuando no hay conexión y se necesita
	 * @param context contexto
	 */
	public static void showNoConnectionDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.downloads_error_no_connection);
		builder.setPositiveButton(R.string.dialog_button_ok, new NoConnectionOkListener());
		builder.create().show();
	}

	/**
	 * Diálogo para cuando no hay licencia para el contenido descargado
	 *
	 * @param context           context
	 * @param deleteListener    listener de borrado
	 */
	public static void showNoLicenceDialog(Context context, DialogInterface.OnClickListener deleteListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.downloads_error_no_licence);
		builder.setNegativeButton(R.string.dialog_button_cancel, new NoLicenceCancelListener());
		// Deletion is left to the caller's listener; cancel always uses the fixed listener.
		builder.setPositiveButton(R.string.dialog_button_delete, deleteListener);
		builder.create().show();
	}

	/**
	 * Shows a custom alert dialog for the user to choose languages or cancel selection
	 *
	 * @param activity Activity instance.
	 * @param title Dialog title.
	 * @param languageList List of language objects
	 * @param confirm Callback function for confirm button. Receives the language selected
	 * @param cancel Callback function for cancel button
	 * @return A custom alert dialog
	 */
	public static AlertDialog showCustomAlertDialog(Activity activity, String title, List<LanguageDataRemote> languageList,
													Function1<LanguageDataRemote, Unit> confirm, Function0<Unit> cancel) {
		return new CustomAlertDialogBuilder(activity, title, languageList, confirm, cancel).show();
	}

	/**
	 * Shows a custom alert dialog for the user to choose language and subtitle or cancel selection
	 *
	 * @param activity Activity instance.
	 * @param title Dialog title.
	 * @param languages List of language objects
	 * @param subtitles List of subtitle objects
	 * @param confirm Callback function for confirm button. Receives the language and subtitle selected
	 * @param cancel Callback function for cancel button
	 * @return A custom alert dialog
	 */
	public static AlertDialog showAudiosAndSubtitlesDialog(Activity activity, String title, List<LanguageDataRemote> languages,
														   List<LanguageDataRemote> subtitles,
														   Function2<LanguageDataRemote, LanguageDataRemote, Unit> confirm,
														   Function0<Unit> cancel) {
		return new CustomAlertAudiosAndSubtitlesDialogBuilder(activity, title, languages, subtitles, confirm, cancel).show();
	}

	/**
	 * Cierra el diálogo de mensaje si existe, ignorando los errores al cerrarlo
	 */
	static void dismissGeneralDialog() {
		if (generalDialog != null) {
			try {
				// Any exception from dismiss is ignored so the reference is still cleared and the
				// next showMessageDialog can build a new dialog.
				generalDialog.dismiss();
			} catch (Exception e) {
			}
			generalDialog = null;
		}
	}
}
