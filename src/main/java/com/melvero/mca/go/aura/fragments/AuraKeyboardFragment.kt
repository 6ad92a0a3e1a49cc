/*
 * Fragment that takes a typed text request for the Aura screen and tracks the soft keyboard while
 * it is shown. onActivityCreated attaches a KeyboardVisibilityListener to the window's decor view.
 * When the keyboard opens, the hosting AuraActivity is shrunk and the confirm button fades in.
 * When it closes, the button is hidden, the layout restored and focus cleared. A search action on
 * the keyboard reaches sendResult, which detaches the listener and passes non-empty text to the
 * view model.
 */
package com.melvero.mca.go.aura.fragments

import org.koin.ext.getFullName
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.ResultState
import com.melvero.mca.go.utils.EditorActionListener
import com.melvero.mca.go.utils.KeyboardVisibilityListener
import com.melvero.mca.go.utils.applyFadeInAnimation
import com.melvero.mca.go.utils.applyFadeInAnimationInCascade
import com.melvero.mca.go.utils.getString
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.invisible
import ec.movistar.go.R
import kotlinx.android.synthetic.main.fragment_aura_keyboard.*

class AuraKeyboardFragment : AuraBaseFragment() {

    companion object {
        val TAG: String = AuraKeyboardFragment::class.getFullName()
    }

    // Kept in a field so sendResult and onDestroyView can remove the same listener instance that
    // was added to the decor view.
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Functions =====================================================================

    override fun getFragmentLayout(): Int = R.layout.fragment_aura_keyboard

    // Android calls this after onViewCreated, so the views the keyboard callbacks touch already
    // exist. With no activity or window, nothing is registered and keyboardListener stays null.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Visibility changes keyboard
        val window = activity?.window
        val view = window?.decorView
        if (view != null) {
            // The callback only maps the isOpen flag to the open or closed handler.
            keyboardListener = KeyboardVisibilityListener(view) { isOpen ->
                if (isOpen) {
                    onKeyBoardOpened()
                }
                else {
                    onKeyBoardClosed()
                }
            }

            // The listener is attached to the activity's window rather than to this fragment's
            // view. It therefore must be removed explicitly, in sendResult or onDestroyView.
            view.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edit text listener
        val editText = editText
        if (editText != null) {
            // The keyboard shows a search action key. The lambda given to EditorActionListener
            // calls sendResult, so that key and the confirm button both end in the same send path.
            editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT)
            editText.setOnEditorActionListener(EditorActionListener {
                sendResult()
            })
        }

        val button = aura_button_confirm
        if (button != null) {
            button.text = button.getString(R.string.widget_aura_keyboard_button_text)
            button.setOnClickListener(ButtonClickListener(this))
        }

        // Animación
        val animatedViews = ArrayList<View>()

        animatedViews.add(textView_title)
        animatedViews.add(this.editText)
        animatedViews.add(aura_button_confirm)

        animatedViews.applyFadeInAnimationInCascade()
    }

    override fun onDestroyView() {
        // A keyboard replaced without sending stops watching the window's layout with its view.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    override fun onHideView() {
        root_layout.gone()
    }

    // No AuraState changes this fragment, so every state is ignored.
    override fun handleState(state: AuraState?) {}

    // smallifyLayout runs only when the host is an AuraActivity; under any other host only the
    // button fades in. Focus is requested after the fade ends, and the null-safe call covers a
    // view that has been torn down by then.
    private fun onKeyBoardOpened() {
        val optionalActivity = activity
        if (optionalActivity is AuraActivity) {
            val activity: AuraActivity = optionalActivity

            activity.smallifyLayout()
        }

        // Show confirm button
        aura_button_confirm?.applyFadeInAnimation(onAnimationEnd = {
            editText?.requestFocus()
        })
    }

    // Mirrors onKeyBoardOpened: the button is hidden first, then the activity layout is normalized
    // and the input loses focus.
    private fun onKeyBoardClosed() {
        aura_button_confirm.invisible()

        val optionalActivity = activity
        if (optionalActivity is AuraActivity) {
            val activity: AuraActivity = optionalActivity

            activity.normalizeLayout()
        }

        editText?.clearFocus()
    }

    // The listener is removed before the text is checked. After a send with empty text, nothing
    // reaches the view model, yet keyboard changes no longer resize the activity or toggle the
    // button.
    internal fun sendResult() {
        // Remove listener
        val window = activity?.window
        val decor = window?.decorView
        decor?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)

        // Notify the view model with the entered text
        val viewModel = this.viewModel
        val text = editText.text.toString()
        if (text.isNotEmpty()) {
            // Text is tagged as UIAuraRequestType.TEXT so the view model can tell it apart from
            // other request types.
            viewModel.processResult(ResultState(text, UIAuraRequestType.TEXT))
        }
    }
}
