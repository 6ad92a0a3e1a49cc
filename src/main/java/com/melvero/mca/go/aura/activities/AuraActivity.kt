/*
 * Runs the voice assistant screen. onCreate wires its buttons, observes the view model's state and
 * shows the welcome fragment. It then either waits for the first layout to play a circular reveal
 * from the point in the intent extras, or starts the flow at once. Each state reaching
 * setAuraState swaps the single fragment in the container, changes the icon animation or action
 * button, or opens a browser or dialog. Closing plays the reveal backwards to the same point
 * before finishing.
 */
package com.melvero.mca.go.aura.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.aura.animation.AuraAnimation
import com.melvero.mca.go.aura.customviews.AuraButtonAnimationLayout
import com.melvero.mca.go.aura.details.VodDetailsDialog
import com.melvero.mca.go.aura.fragments.details.AuraLiveDetailsDialogFragment
import com.melvero.mca.go.aura.fragments.AuraBaseFragment
import com.melvero.mca.go.aura.fragments.AuraKeyboardFragment
import com.melvero.mca.go.aura.fragments.AuraPrivacyFragment
import com.melvero.mca.go.aura.fragments.AuraReadyFragment
import com.melvero.mca.go.aura.fragments.AuraResultsFragment
import com.melvero.mca.go.aura.fragments.AuraWelcomeFragment
import com.melvero.mca.go.aura.fragments.ConversationFragment
import com.melvero.mca.go.aura.fragments.ErrorFragment
import com.melvero.mca.go.aura.fragments.HelpFragment
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import com.melvero.mca.go.aura.viewmodel.state.AuraAnswerState
import com.melvero.mca.go.aura.viewmodel.state.AuraAuthUrlSuccess
import com.melvero.mca.go.aura.viewmodel.state.AuraConversation
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateConfirm
import com.melvero.mca.go.aura.viewmodel.state.AuraStateHelp
import com.melvero.mca.go.aura.viewmodel.state.AuraStateIdle
import com.melvero.mca.go.aura.viewmodel.state.AuraStateListening
import com.melvero.mca.go.aura.viewmodel.state.AuraStateLiveDetails
import com.melvero.mca.go.aura.viewmodel.state.AuraStateVodDetails
import com.melvero.mca.go.aura.viewmodel.state.AuraStateReady
import com.melvero.mca.go.aura.viewmodel.state.AuraStateTerms
import com.melvero.mca.go.aura.viewmodel.state.ClickStateAction
import com.melvero.mca.go.aura.viewmodel.state.DefaultListeningMode
import com.melvero.mca.go.aura.viewmodel.state.IdleState
import com.melvero.mca.go.aura.viewmodel.state.ResultRequestState
import com.melvero.mca.go.aura.viewmodel.state.ShowFTUAction
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.permission.PermissionManager
import com.melvero.mca.go.utils.visible
import ec.movistar.go.R
import org.koin.android.scope.currentScope

/**
 * The assistant: opened full screen over the current screen by BaseActivity.startAuraActivity,
 * it grows from the toolbar icon and shows, one at a time, the fragment of each assistant state.
 */
class AuraActivity : AppCompatActivity() {

    /**
     * Intent extras giving the reveal's centre and radius; onLayoutReady and closeAura both read
     * them, so the close shrinks back to where the open grew from.
     */
    companion object {
        const val EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X"
        const val EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y"
        const val EXTRA_RADIUS = "EXTRA_RADIUS"
    }

    /**
     * Built lazily on first use, in onCreate at the latest when the state observer is added.
     */
    val viewModel: AuraViewModel by lazy(ScopeViewModelLambda(currentScope, this))

    private val permissionManager: PermissionManager by lazy(ComponentInjectLambda(this))

    val hasBackStack: Boolean
        get() = supportFragmentManager.backStackEntryCount > 0

    /**
     * The fragment last passed to showFragment, whose tag decides whether a new one is put in.
     */
    private var currentFragment: AuraBaseFragment? = null

    /** The account-linking sign-in page was opened and not yet come back from. */
    private var signInPageOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aura)
        AuraAnimation.init(applicationContext)

        supportFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(this))
        findViewById<View>(R.id.aura_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.aura_help_button).setOnClickListener(ReplayClickListener(this))
        findViewById<View>(R.id.aura_action_button).setOnClickListener(ActionButtonClickListener(this))
        // Typing stops the voice recognizer before the keyboard fragment replaces the current one.
        findViewById<View>(R.id.aura_keyboard_button).setOnClickListener {
            viewModel.cancelRecognizer()
            showFragment(AuraKeyboardFragment(), AuraKeyboardFragment.TAG)
        }
        findViewById<View>(R.id.aura_button).setOnClickListener {
            // Without record-audio permission the click only sets the view model's rejected flag;
            // nothing here asks for the permission.
            if (permissionManager.hasRecordAudioAvailable()) {
                viewModel.onAuraButtonClick()
            } else {
                viewModel.hasRejectedPermission = true
            }
        }
        viewModel.state.observe(this, AuraStateObserver(this))
        showFragment(AuraWelcomeFragment(), AuraWelcomeFragment.TAG)

        val drawerLayout = findViewById<View>(R.id.drawer_layout)
        // The reveal plays only on a fresh start that carries the extras; after recreation, or
        // without the extras, startAuraFlow runs at once with no animation.
        if (savedInstanceState == null && intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X)) {
            // The reveal needs the laid out size of the screen.
            findViewById<View>(R.id.aura_root).visibility = View.INVISIBLE
            drawerLayout.viewTreeObserver.addOnGlobalLayoutListener(DrawerLayoutListener(this))
        } else {
            startAuraFlow()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The account-linking page opened from setAuraState leaves this activity stopped; coming
        // back restarts it, and the flag is cleared first so the use case hears of the close once.
        if (signInPageOpen) {
            signInPageOpen = false
            viewModel.mAuraAuthenticationUseCase.onSignInPageClosed()
        }
    }

    /**
     * First layout: the screen grows from the assistant's toolbar icon.
     */
    fun onLayoutReady() {
        // Missing extras read as 0 for the centre and the radius.
        val x = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0)
        val y = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0)
        val radius = intent.getIntExtra(EXTRA_RADIUS, 0)
        AuraAnimation.revealAnimation(findViewById(R.id.aura_root), x, y, radius.toFloat(), true, null,
                ResetActivityLambda(this))
    }

    /**
     * The icon becomes the microphone and the first-use check starts.
     */
    fun resetAura() {
        getAuraIcon()?.let { AuraButtonAnimationLayout.reset(it) }
        // The runnable runs on a later turn of the main thread, after the icon reset.
        findViewById<View>(R.id.aura_root).post(AuraActivityRunnable(this))
    }

    fun startAuraFlow() {
        viewModel.initObservers()
    }

    fun setAuraState(state: AuraState) {
        val icon = getAuraIcon()
        // A state with no branch here, or a terms or auth state whose URL is null, changes
        // nothing.
        when (state) {
            // This first-use signal is turned straight into the idle state through the view model.
            ShowFTUAction -> viewModel.setState(AuraStateIdle)
            AuraStateIdle -> showActionButton(R.string.widget_aura_start_button_text)
            is AuraStateConfirm -> {
                showFragment(AuraPrivacyFragment(), AuraPrivacyFragment.TAG)
                showActionButton(R.string.widget_aura_accept_button_text)
            }
            is AuraStateTerms -> state.privacyUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            AuraStateListening -> {
                findViewById<View>(R.id.aura_action_button).gone()
                icon?.let { AuraButtonAnimationLayout.thinking(it) }
            }
            is AuraAuthUrlSuccess -> state.authUrl?.let {
                // Set before the browser opens, so onRestart can tell the return from this page
                // apart from other restarts.
                signInPageOpen = true
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
            is AuraConversation -> {
                findViewById<View>(R.id.aura_action_button).gone()
                icon?.let { AuraButtonAnimationLayout.reset(it) }
                showFragment(ConversationFragment(), ConversationFragment.TAG)
            }
            is AuraStateReady -> {
                showFragment(AuraReadyFragment(), AuraReadyFragment.TAG)
                // Listening and idle ready states animate the icon as listening, a pending result
                // request as thinking; any other ready state leaves the icon as it was.
                when (state.readyState) {
                    DefaultListeningMode, IdleState -> icon?.let { AuraButtonAnimationLayout.listening(it) }
                    is ResultRequestState -> icon?.let { AuraButtonAnimationLayout.thinking(it) }
                    else -> Unit
                }
            }
            is AuraError -> {
                icon?.let { AuraButtonAnimationLayout.aura2mic(it) }
                showFragment(ErrorFragment(), ErrorFragment.tag)
            }
            is AuraStateHelp -> showFragment(HelpFragment(), HelpFragment.tag)
            is AuraAnswerState -> showFragment(AuraResultsFragment(), AuraResultsFragment.TAG)
            // The user picked something to watch or open: the assistant closes over it.
            ClickStateAction -> closeAura()
            is AuraStateVodDetails -> VodDetailsDialog().show(supportFragmentManager, VodDetailsDialog.TAG)
            is AuraStateLiveDetails -> AuraLiveDetailsDialogFragment().show(supportFragmentManager, AuraLiveDetailsDialogFragment.TAG)
            else -> Unit
        }
    }

    private fun showActionButton(textRes: Int) {
        findViewById<TextView>(R.id.aura_action_button).apply { setText(textRes) }.visible()
    }

    /**
     * Shows the fragment of a state; the one already shown stays and gets the state itself.
     */
    private fun showFragment(fragment: AuraBaseFragment, tag: String) {
        // The comparison uses the tag given by the replace below, so a second request with the
        // same tag leaves the new instance unused.
        if (currentFragment?.tag == tag) return
        // onHideView is called only while the old fragment still has a view.
        currentFragment?.takeIf { it.view != null }?.onHideView()
        currentFragment = fragment
        // replace adds no back-stack entry, so these swaps are not undone by back;
        // commitAllowingStateLoss lets a state arriving after onSaveInstanceState still swap
        // fragments instead of throwing IllegalStateException.
        supportFragmentManager.beginTransaction()
                .replace(R.id.aura_fragment_container, fragment as Fragment, tag)
                .commitAllowingStateLoss()
    }

    private fun closeAura() {
        val x = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0)
        val y = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0)
        val radius = intent.getIntExtra(EXTRA_RADIUS, 0)
        // The reverse reveal shrinks the root toward the point and radius the open used, then
        // finishes the activity in its end callback.
        AuraAnimation.revealAnimation(findViewById(R.id.aura_root), x, y, radius.toFloat(), false,
                ShowIconLambda(this)) { finish() }
    }

    override fun onBackPressed() {
        // Back first pops a fragment back-stack entry if there is one; only with none does it hide
        // the icon and leave the activity.
        if (hasBackStack) {
            popBackStack()
        } else {
            HideIconLambda(this)()
            super.onBackPressed()
        }
    }

    fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    fun setBackIconVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        findViewById<View>(R.id.aura_back).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Null when the layout has no aura_button, so callers go through ?.let.
     */
    fun getAuraIcon(): AuraButtonAnimationLayout? = findViewById(R.id.aura_button)

    /**
     * The keyboard is open: the assistant button leaves room for the text field.
     */
    fun smallifyLayout() {
        // GONE takes the bottom bar out of the layout and gives its space to the rest;
        // normalizeLayout brings it back.
        findViewById<View>(R.id.aura_bottom_bar).gone()
    }

    fun normalizeLayout() {
        findViewById<View>(R.id.aura_bottom_bar).visible()
    }
}
