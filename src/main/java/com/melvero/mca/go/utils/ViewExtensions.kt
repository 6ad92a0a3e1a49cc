package com.melvero.mca.go.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.dialog.DialogUtils

import ec.movistar.go.R

/**
 * Set a view size (in pixels).
 * @param sizeResId The target size resource Id.
 */
fun View.setSize(@DimenRes sizeResId: Int) {
    // Width and height get the same dimension, truncated toward zero. Throws if the view has no
    // layout params yet.
    context?.resources?.let {
        val size = it.getDimension(sizeResId).toInt()
        layoutParams.width = size
        layoutParams.height = size
    }
}

/**
 * Reset animation from an image view.
 */
fun ImageView.resetAnimation() {
    clearAnimation()
    // The animation drawable lives in the background, so clearing the background is what stops it.
    // clearAnimation alone leaves it.
    setBackgroundResource(0)
}

/**
 * Indicate whether the current image displayed to an image view is an animation and is running.
 *
 * @return Whether.
 */
fun ImageView.isImageAnimationRunning() : Boolean {
    // Only the background is checked, which matches where startImageAnimation puts the drawable.
    if (this.background is AnimationDrawable) {
        val animationDrawable = background as AnimationDrawable
        return animationDrawable.isRunning
    } else {
        return false
    }
}

/**
 * Start animation in an image view.
 */
fun ImageView.startImageAnimation() {
    // Each call replaces the background with the animation drawable before starting it.
    setBackgroundResource(R.drawable.anim_d2p_from_dowloading_to_downloading)
    if (this.background is AnimationDrawable) {
        val animationDrawable = background as AnimationDrawable
        animationDrawable.start()
    }
}

/**
 * Inflates a layout and returns the view.
 * @param layout The layout to be inflated.
 * @return The full inflated view, with children.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View {
    val inflater = LayoutInflater.from(context)
    return inflate(inflater, layout, attachToRoot)
}

/**
 * Passing this as parent lets the layout's root params resolve even when attachToRoot is false.
 */
fun ViewGroup.inflate(inflater: LayoutInflater, @LayoutRes layout: Int, attachToRoot: Boolean): View {
    return inflater.inflate(layout, this, attachToRoot)
}

/**
 * @return The PayTVApplication instance.
 */
fun Activity.getPayTVApplication(): PayTVApplication {
    return this.application as? PayTVApplication ?: throw ClassCastException("The Application should be PayTVApplication")
}

/**
 * @return The PayTVApplication instance.
 */
fun Fragment.getPayTVApplication(): PayTVApplication {
    // Also throws when the fragment is detached and has no activity.
    return this.activity?.application as? PayTVApplication ?: throw ClassCastException("The Application should be PayTVApplication")
}

/**
 * @return The PayTVApplication instance.
 */
fun Context.getPayTVApplication(): PayTVApplication {
    // Uses applicationContext, so any Context, including an Activity or Service, resolves to the
    // application.
    return this.applicationContext as? PayTVApplication ?: throw ClassCastException("This Context is not a PayTVApplication")
}

/**
 * Set View visibility using a Boolean.
 *
 * @param isVisible Indicate whether the View is visible or not.
 */
fun View.setVisibility(isVisible:Boolean?){
    // Null counts as false and gives GONE, not INVISIBLE.
    this.setVisibility(if (isVisible == true) View.VISIBLE else View.GONE)
}

/**
 * Set visible (View.VISIBLE) to any View, you can call
 * `view.visible()` instead of `view.setVisibility(View.VISIBLE)`
 *
 * @return this (to use it as expression)
 */
fun <T : View> T?.visible(): T? {
    // A null receiver is a no-op, and null is returned.
    this?.setVisibility(View.VISIBLE)
    return this
}

/**
 * Set invisible (View.INVISIBLE) to any View, you can call
 * `view.invisible()` instead of `view.setVisibility(View.INVISIBLE)`
 *
 * @return this (to use it as expression)
 */
fun <T : View> T?.invisible(): T? {
    this?.setVisibility(View.INVISIBLE)
    return this
}

/**
 * Set gone (View.GONE) to any View, you can call
 * `view.gone()` instead of `view.setVisibility(View.GONE)`
 *
 * @return this (to use it as expression)
 */
fun <T : View> T?.gone(): T? {
    this?.setVisibility(View.GONE)
    return this
}

/**
 * Get View visibility state. Returns true if the visibility equals View.VISIBLE.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Get a View string from resources.
 */
fun View.getString(resId : Int): String {
    return this.resources.getString(resId)
}

fun Activity.goTo(intent: Intent,animIn: Int,animOut:Int, bundle: Bundle? = null) {
    // Extras are added to the caller's intent itself.
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
    // The transition must be set right after startActivity to apply to this launch.
    overridePendingTransition(animIn,animOut)
}

fun Activity.showAlert(titleId: Int, message: String, clickListener: DialogInterface.OnClickListener) {
    DialogUtils.showDialogWithIcon(this, titleId, message, R.string.dialog_button_ok, clickListener, false)
}

fun Activity.goTo(cls: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
}
