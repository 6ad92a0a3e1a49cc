/*
 * setUp points the "paytv.server" property at the backend's server, signs ana in and builds the
 * download manager. tearDown resets the cast and channel singletons and the property so their
 * state does not carry into the next test. Tests launch screens through backend.launch and wind
 * each controller down themselves. Product detail screens open by posting a ProductEvent on the
 * EventBus to a running HomeActivity, and payment and PIN prompts are answered through
 * backend.answer. titles() and click() poll with backend.await until a page has loaded or a button
 * is ready, then read or press it.
 */
package com.melvero.mca.go.mycontents.activities

import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.live.detail.VodDetailFragment
import com.melvero.mca.go.mycontents.finishedrecordings.BaseMyTVListFragment
import com.melvero.mca.go.player.fragments.vod.VodPlayerFragment
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.drawer.model.DrawerItem
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.player.security.DeviceSecurityStatus
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.go.mycontents.model.MyTVType
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.type.ProductType
import com.melvero.mca.gvpclient.model.type.TagType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.requests.content.user.TagProductRequest
import com.melvero.mca.gvpclient.run
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The pager screen of My TV: one page per drawer sub-item, opened on the page it is asked for; the
 * offer filter's labels switch it and swap their colours.
 */
@RunWith(RobolectricTestRunner::class)
class MyTVActivityTest {
    @get:Rule
    val backend = Backend()

    @Before
    fun setUp() {
        // Set before sign-in and before any screen is built, so the app talks to the backend's
        // server from the start.
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.signIn("ana")
        // The downloads, as the splash's start-up makes them.
        (RuntimeEnvironment.getApplication() as PayTVApplication).initDownloadManager()
    }

    @After
    fun tearDown() {
        // Static managers live as long as the process, so casting and channel state from this test
        // is cleared before the next one.
        CastManager.reset()
        CastContext.reset()
        ChannelManager.getInstance(null).clear()
        System.clearProperty("paytv.server")
    }

    @Test
    fun opensTheAskedPageAndTheOfferLabelsSwitchTheFilter() {
        // MyTV opens on the page matching the drawer section it is given, here D2P.
        val controller = backend.launch(MyTVActivity::class.java,
                Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.D2P)))
        val activity = controller.get()

        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Seven pages, and D2P opens the last one, index 6.
        assertEquals(7, pager.adapter!!.count)
        assertEquals(6, pager.currentItem)

        val mine = activity.findViewById<TextView>(R.id.text_user_offer_widget_filter_layout)
        val all = activity.findViewById<TextView>(R.id.text_all_offer_widget_filter_layout)
        mine.performClick()
        // Clicking "mine" turns the filter switch on and paints that label white.
        assertTrue(activity.findViewById<CompoundButton>(R.id.switch_widget_filter_layout).isChecked)
        assertEquals(ContextCompat.getColor(activity, R.color.white), mine.currentTextColor)
        // Clicking "all" swaps the colours: "all" turns white and "mine" returns to its default
        // colour.
        all.performClick()
        assertEquals(ContextCompat.getColor(activity, R.color.white), all.currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.textcolor_switch_my_offer_default), mine.currentTextColor)
        // The controller was started by the test itself, so the test winds it down here.
        controller.pause().stop().destroy()
    }

    @Test
    fun eachDrawerItemOpensItsTabAndTheListLoadsAfterEverySwitch() {
        // An open session lets the test tag products straight on the server before any screen
        // exists.
        val session = backend.openSession()
        // Marks movies 2001 and 2003 as favourites, which fills ana's My list with the two titles
        // checked below.
        for (id in listOf(2001L, 2003L)) backend.run<Boolean>(TagProductRequest(session, ProductType.MOVIE, id, TagType.FAVORITE, true))
        val homeController = backend.launch(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
        val home = homeController.get()
        // The MY_TV row of the home screen's drawer, whose sub-items are the My TV tabs.
        val myTv = home.navigationDrawerFragment!!.getDrawerItems()!!.first { it.section == DrawerSection.MY_TV }
        // My TV is the drawer's second row, its items the rows below it.
        val opened = (listOf(myTv) + myTv.subItems.map { it as DrawerItem<*, *> }).mapIndexed { index, item ->
            home.onNavigationDrawerItemSelected(item, 1 + index)
            // Each selection starts a MyTV screen through the application; the test launches it
            // from that intent, giving one controller per drawer row.
            backend.launch(MyTVActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        }
        // Eight screens: My TV itself and its seven sub-items. The top row and the first sub-item
        // both open page 0, and each later sub-item opens the next page, up to 6.
        assertEquals(listOf(0, 0, 1, 2, 3, 4, 5, 6), opened.map { it.get().findViewById<ViewPager>(R.id.view_pager).currentItem })
        homeController.pause().stop().destroy()
        // Every screen but index 2, the second sub-item on page 1, is wound down; that one stays
        // for the list checks below.
        opened.filterIndexed { index, _ -> index != 2 }.forEach { it.pause().stop().destroy() }

        // My list shows ana's titles: El viaje (her plan) and Noche oscura (Cine Prime, not hers). The offer filter, shown to
        // her, builds the pages again and they load again: "Mi oferta" keeps hers, "Toda la oferta" both.
        val activity = opened[2].get()
        // Sorted, so the order of the rows is not part of the check.
        fun listed() = titles(activity, MyTVType.WISHLIST, R.id.text_title_mytv_wishlist).sorted()
        assertEquals(listOf("El viaje", "Noche oscura"), listed())
        // The filter is not visible at once, so the test waits until it is before clicking its
        // labels.
        backend.await { activity.findViewById<View>(R.id.filter_commercial_offer).takeIf { it.visibility == View.VISIBLE } }
        activity.findViewById<TextView>(R.id.text_user_offer_widget_filter_layout).performClick()
        assertEquals(listOf("El viaje"), listed())
        activity.findViewById<TextView>(R.id.text_all_offer_widget_filter_layout).performClick()
        assertEquals(listOf("El viaje", "Noche oscura"), listed())
        opened[2].pause().stop().destroy()
    }

    @Test
    fun anEmptyListsButtonOpensHomeAsItsDrawerItemDoes() {
        // luis, signed in over ana, has an empty wishlist, so the page shows its no-content
        // button.
        backend.signIn("luis")
        val controller = backend.launch(MyTVActivity::class.java,
                Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.MY_TV_WISHLIST)))
        // Waits until the wishlist page has its view and its no-content area is visible, and only
        // then returns the button.
        val button = backend.await {
            controller.get().supportFragmentManager.fragments.filterIsInstance<BaseMyTVListFragment>()
                    .firstOrNull { it.getMyTVType() == MyTVType.WISHLIST }?.view?.findViewById<View>(R.id.button_mytv_nocontent)
                    ?.takeIf { (it.parent as View).visibility == View.VISIBLE }
        }
        button.performClick()
        // The button starts HomeActivity, as the wishlist's drawer item does.
        assertEquals(HomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }

    /** The titles of the rows the page of the type lists, once it has loaded. */
    private fun titles(activity: MyTVActivity, type: MyTVType, titleId: Int) = backend.await {
        // Only a page of the asked type whose view exists counts; fragments without a view are
        // skipped.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<BaseMyTVListFragment>()
                .firstOrNull { it.getMyTVType() == type && it.view != null }?.view
        val list = page?.findViewById<RecyclerView>(R.id.recyclerview_mytv)
        // A RecyclerView creates its rows during layout, so each poll measures and lays the list
        // out by hand, 800 px wide and up to 4000 px tall, which leaves room for the rows to be
        // built.
        list?.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list?.layout(0, 0, 800, 4000)
        // The list counts only once it has rows and its loading indicator is gone; until then the
        // block yields null and the wait goes on.
        list?.takeIf { it.childCount > 0 && page.findViewById<View>(R.id.loading_mytv).visibility == View.GONE }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(titleId).text.toString() } }

    /**
     * Detail buttons come in two layouts: a DoubleButtonLayout keeps its label in its main text
     * view, and a ButtonLayout in its first child.
     */
    private fun label(button: View): String = when (button) {
        is DoubleButtonLayout -> button.findViewById<TextView>(R.id.button_double_main).text.toString()
        else -> ((button as ButtonLayout).getChildAt(0) as TextView).text.toString()
    }

    /** Waits for the button with the text and clicks it. */
    private fun click(buttons: RecyclerView, text: String) =
        backend.await { (0 until buttons.childCount).map { buttons.getChildAt(it) }.firstOrNull { label(it) == text && it.isEnabled } }.performClick()

    @Test
    fun aRentalAtItsSecondPriceIsListedForThatPricesPeriod() {
        val homeController = backend.launch(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
        // Posting the event to the running home screen opens product 2006's detail fragment, found
        // below by its section's tag.
        EventBus.getDefault().post(ProductEvent(2006, ProductType.MOVIE, "track", "ux", null))
        val buttons = (homeController.get().supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) as VodDetailFragment)
                .view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        // The first button is a price spinner; choosing entry 2 starts a rental at that entry's
        // price.
        backend.await { buttons.getChildAt(0) as? Spinner }.setSelection(2)
        // The prompt is answered and the payment is reported as not made, since the server has not
        // yet marked it paid.
        assertEquals("Pago no realizado", shadowOf(backend.answer(backend.answer(null, "0000"))).message.toString())
        // Marking the product paid on the server is what lets the rental count, so that My TV
        // lists it.
        backend.server.markPaid("ana", "PRD603")
        homeController.pause().stop().destroy()

        // Cóndor dorado was rented for 7 days (4.99 USD), not the first price's 48 hours
        val myTv = backend.launch(MyTVActivity::class.java,
                Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.MY_TV_TRANSACTIONAL)))
        // Expiry is the current epoch second plus 7 × 24 × 3600 = 604800 seconds, formatted as the
        // row shows it; a 48-hour rental would end five days earlier.
        assertEquals("Disponible hasta el " + DeviceUtils.formatDate(System.currentTimeMillis() / 1000 + 7 * 24 * 3600),
                titles(myTv.get(), MyTVType.TRANSACTIONAL, R.id.expiration_time_mytv_transactional).first())
        myTv.pause().stop().destroy()
    }

    @Test
    fun theTabsListWhatTheUserAddedFollowedRentedAndWatchedToTheEnd() {
        // The device's security status is set to safe before playback is tried.
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        // as granted at the splash
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        // The shadow media player is given the stream's duration, 100000 ms, so playback can run
        // to its end as the clock advances.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${backend.server.baseUrl()}/media/MOV2002.mp4"), ShadowMediaPlayer.MediaInfo(100_000, 0))
        val homeController = backend.launch(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
        val home = homeController.get()
        fun detail(id: Long, type: ProductType): RecyclerView {
            EventBus.getDefault().post(ProductEvent(id, type, "track", "ux", null))
            return (home.supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) as VodDetailFragment).view!!.findViewById(R.id.buttons_vod_detail)
        }
        click(detail(2001, ProductType.MOVIE), "Añadir a Mi lista")
        // Each tag must reach the server before the next detail is opened, and the call count
        // rising to 1, then 2, shows it has.
        backend.await { backend.server.calls("TagProduct").takeIf { it == 1 } }
        click(detail(3001, ProductType.SERIE), "Seguir")
        backend.await { backend.server.calls("TagProduct").takeIf { it == 2 } }

        // Risa total is rented (billing leaves it unpaid until the test marks it paid), then played to its end.
        val rent = detail(2002, ProductType.MOVIE)
        // The first rent click ends unpaid, as in the second-price test; the product is then
        // marked paid and the rental is clicked again.
        click(rent, "Alquilar 2.99 USD / 2 días")
        val unpaid = backend.answer(backend.answer(null, "0000"))
        backend.server.markPaid("ana", "PRD601")
        click(rent, "Alquilar 2.99 USD / 2 días")
        // This answer chain starts from the unpaid dialog and ends with the rental bought.
        val bought = backend.answer(backend.answer(unpaid, "0000"))
        // A licence for 2002 is granted so that playback can start.
        backend.server.grantLicence("2002", 4102444800000)
        click(rent, "Reproducir")
        // Playing asks for the PIN; it is answered here and again after the player fragment
        // appears.
        val pin = backend.answer(bought, "1234")
        val player = backend.await { home.supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name) as VodPlayerFragment? }
        backend.answer(pin, "1234")
        // The clock runs a second at a time until the end of the playback closes the player.
        backend.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); player.takeIf { !it.isAdded } }
        homeController.pause().stop().destroy()

        // Each row holds a section, its My TV type, its title view id and the title expected first
        // on that tab. The rows are plain lists, so their items are cast back where they are used.
        for ((section, type, titleId, title) in listOf(
                listOf(DrawerSection.MY_TV_WATCHED, MyTVType.WATCHED, R.id.text_title_mytv_watched, "Risa total"),
                listOf(DrawerSection.MY_TV_WISHLIST, MyTVType.WISHLIST, R.id.text_title_mytv_wishlist, "El viaje"),
                listOf(DrawerSection.MY_TV_FOLLOW, MyTVType.FOLLOW, R.id.text_title_mytv_follow, "Los Andes"),
                listOf(DrawerSection.MY_TV_TRANSACTIONAL, MyTVType.TRANSACTIONAL, R.id.text_title_mytv_transactional, "Risa total"))) {
            val myTv = backend.launch(MyTVActivity::class.java,
                    Intent().putExtras(MyTVActivity.buildArguments(section as DrawerSection)))
            // The section's name is the failure message, so a failing row names its tab.
            assertEquals(section.name, title, titles(myTv.get(), type as MyTVType, titleId as Int).first())
            // Each tab's screen is wound down before the next one is launched.
            myTv.pause().stop().destroy()
        }
    }
}
