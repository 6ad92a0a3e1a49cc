package com.melvero.mca.go.common.device;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.melvero.mca.go.common.widgets.font.FontWeight;

import ec.movistar.go.R;

/**
 * Acceso y carga de las fuentes de la aplicación.
 */
public class FontLoader {

	/**
	 * Each weight is loaded on first request and then reused for every later context.
	 */
	private static Typeface regularTypeface;
	private static Typeface lightTypeface;
	private static Typeface semiBoldTypeface;
	private static Typeface extraBoldTypeface;
	private static Typeface italicTypeface;
	private static final String LOG_TAG = "m";

	/**
	 * Obtiene, si tiene, el font de los atributos que se pasan.
	 *
	 * @param context     Contexto donde leer los atributos.
	 * @param attributeSet  Atributos de los que obtener la fuente.
	 *
	 * @return  Fuente obtenida. Null si no hay atributos o falla
	 * la lectura de la fuente.
	 */
	public static Typeface getFontFromAttributes(Context context, AttributeSet attributeSet) {
		if (attributeSet == null) return null;

		try {
			// When fontFamily is absent or not a resource reference, the default opensans_light id
			// comes back, so the weight resolves to LIGHT.
			final int fontId = attributeSet.getAttributeResourceValue(
			    "http://schemas.android.com/apk/res/android",
					"fontFamily",
					R.font.opensans_light);

			switch (fontId) {
				case R.font.opensans_light:
					return getFont(context, FontWeight.LIGHT);
				case R.font.opensans_regular:
					return getFont(context, FontWeight.REGULAR);
				case R.font.opensans_semibold:
					return getFont(context, FontWeight.SEMI_BOLD);
				case R.font.opensans_extrabold:
					return getFont(context, FontWeight.EXTRA_BOLD);
				case R.font.opensans_italic:
					return getFont(context, FontWeight.ITALIC);
				// Any unrecognised font resource is also treated as LIGHT.
				default:
					return getFont(context, FontWeight.LIGHT);
			}
		} catch (Exception e) {
			String errorMessage = "getFont: " + e.getMessage();
			Log.e(LOG_TAG, errorMessage, e);
			return null;
		}
	}

	/**
	 * Obtiene la fuente para el grosor de letra indicado.
	 *
	 * @param context  Contexto de ejecución.
	 * @param fontWeight  Grosor a aplicar a la fuente.
	 *
	 * @return  La fuente, si está definida para el grosor indicado.
     */
	public static Typeface getFont(Context context, FontWeight fontWeight) {
		Typeface typeface;

		// fontWeight must be non-null; switching on a null enum throws NullPointerException.
		switch (fontWeight) {
			case SEMI_BOLD:
				if (semiBoldTypeface == null) semiBoldTypeface = ResourcesCompat.getFont(context, R.font.opensans_semibold);
				typeface = semiBoldTypeface;
				break;

			case EXTRA_BOLD:
				if (extraBoldTypeface == null) extraBoldTypeface = ResourcesCompat.getFont(context, R.font.opensans_extrabold);
				typeface = extraBoldTypeface;
				break;

			case ITALIC:
				if (italicTypeface == null) italicTypeface = ResourcesCompat.getFont(context, R.font.opensans_italic);
				typeface = italicTypeface;
				break;

			case REGULAR:
				if (regularTypeface == null) regularTypeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
				typeface = regularTypeface;
				break;

			case LIGHT:
			default:
				if (lightTypeface == null) lightTypeface = ResourcesCompat.getFont(context, R.font.opensans_light);
				typeface = lightTypeface;
				break;
		}

		return typeface;
	}

	/**
	 * Obtiene la anchura del reproductor flotante en modo retrato que hay
	 * que asignar.
	 *
	 *@param context  Contexto de ejecución.
	 *
	 * @return  Ancho del reproductor flotante en modo retrato, o
	 * MATCH_PARENT si no aplica.
	 */
	public static int getFloatingPortraitWidth(final Context context) {
		if (DeviceUtils.isTablet(context)) {
			// Both bases are 1, so the fraction is used as is. For example, 60% of a 1200px screen
			// gives 720px, truncated to int.
			return (int) (DeviceUtils.getScreenWidth(context) * context.getResources()
			                                              .getFraction(R.fraction.percent_width_floating_portrait, 1, 1));
		}

		// Non-tablets always fill the parent's width.
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}
}
