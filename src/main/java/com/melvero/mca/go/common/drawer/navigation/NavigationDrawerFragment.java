/*
 * Builds the app's navigation drawer as a materialdrawer view inside a plain FrameLayout and
 * reports taps to the host activity, which must implement NavigationDrawerCallbacks. buildItems
 * makes, in order: search, home, My TV with seven pages, one item per main channel, one per
 * catch-up channel, the TV guide, preferences unless in single-section mode, and logout. onStart
 * fetches the channel tree only while ChannelManager has no main channels. ChannelTreeCallback
 * routes the result to onChannelsLoaded, which stores it and rebuilds. The selection and the
 * latest drawer are static fields, so all instances share them and re-apply the selection after
 * each build.
 */
package com.melvero.mca.go.common.drawer.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvero.mca.go.catchup.activities.CatchupActivity;
import com.melvero.mca.go.channel.ChannelsListener;
import com.melvero.mca.go.channelhome.activities.ChannelHomeActivity;
import com.melvero.mca.go.channels.ChannelManager;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.drawer.model.DrawerItem;
import com.melvero.mca.go.common.drawer.model.PrimaryDrawerItem;
import com.melvero.mca.go.common.drawer.model.SearchDrawerItem;
import com.melvero.mca.go.common.drawer.model.SecondaryDrawerItem;
import com.melvero.mca.go.common.drawer.section.DrawerSection;
import com.melvero.mca.go.epg.activities.TvGuideActivity;
import com.melvero.mca.go.home.activities.HomeActivity;
import com.melvero.mca.go.mycontents.activities.MyTVActivity;
import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.go.preferences.activities.PayTVPreferenceActivity;
import com.melvero.mca.go.thematic.activities.ThematicActivity;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.ChannelType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.melvero.mca.gvpclient.request2.itaas.requests.catalog.GVPChannelsRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.mikepenz.fastadapter.adapters.ModelAdapter;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

import ec.movistar.go.R;

/**
 * The navigation drawer: the search entry, the app's sections (My TV with its pages), the catalogue's channels (thematic, channel home,
 * catch-up), the settings and logout. The selected item is kept for the whole app, so the next
 * screen shows the same selection.
 */
public class NavigationDrawerFragment extends Fragment implements ChannelsListener {

    /** Items further than this identifier are channels (identifier = offset + channel id, negated for catch-up items). */
    private static final long CHANNEL_OFFSET = 1000L;

    /**
     * Shared by every instance. onItemClicked sets it for each DrawerItem except logout and
     * search, clearData empties it, and each build re-applies it by identifier.
     */
    public static DrawerItem<?, ?> selectedItem;

    /**
     * The drawer built last by any instance. getDrawerAdapter may only be called once some
     * instance has created its view, since this is null before that.
     */
    private static Drawer currentDrawer;

    /**
     * Null until onCreateView runs. getDrawerItems returns null, and selectItem and refresh do
     * nothing, while it is null.
     */
    public Drawer drawer;

    private NavigationDrawerCallbacks callbacks;

    public static DrawerItem<?, ?> getSelectedItem() {
        return selectedItem;
    }

    public static String getActiveSectionName() {
        // Empty string when nothing is selected or the selected item has no name.
        return selectedItem != null && selectedItem.getName() != null ? selectedItem.getName().getText().toString() : "";
    }

    public static ModelAdapter<IDrawerItem, IDrawerItem> getDrawerAdapter() {
        return currentDrawer.getItemAdapter();
    }

    /** Forgets the selection (on logout). */
    public static void clearData() {
        // Drops only the shared selection. Drawers already built keep their items and highlight
        // until they are rebuilt.
        selectedItem = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the attaching activity does not implement
        // NavigationDrawerCallbacks.
        callbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // buildView makes the slider without attaching it to the activity's layout, which is why
        // it is added to this fragment's own FrameLayout.
        drawer = new DrawerBuilder()
                .withActivity(getActivity())
                .withDrawerItems(buildItems(getContext()))
                .withOnDrawerItemClickListener(new DrawerItemClickListener(this))
                .buildView();
        // Published for getDrawerAdapter. A later instance replaces it.
        currentDrawer = drawer;
        root.addView(drawer.getSlider());
        if (selectedItem != null) {
            // Passing false selects without firing the click listener, so restoring the highlight
            // does not navigate again.
            drawer.setSelection(selectedItem.getIdentifier(), false);
        }
        return root;
    }

    /** The channel tree is loaded once per process; the drawer lists it when it comes. */
    @Override
    public void onStart() {
        super.onStart();
        // The check is on the main channels, so as long as they stay empty, every onStart sends a
        // new request.
        if (ChannelManager.getInstance(getContext()).getMainChannels().isEmpty()) {
            // The callback keeps this fragment, so the result may arrive after the view is gone.
            // onChannelsLoaded handles that with isAdded.
            GvpClient.execute(new GVPChannelsRequest(GvpClient.getConfiguration(), GVPConstants.CHANNELS_PATH), new ChannelTreeCallback(this));
        }
    }

    /** Live-type channels of the tree open a catch-up grid; all stay in the tree. The screen hears of the tree too. */
    @Override
    public void onChannelsLoaded(List<ItaasChannel> channels) {
        ChannelManager channelManager = ChannelManager.getInstance(getContext());
        List<ItaasChannel> catchup = new ArrayList<>();
        for (ItaasChannel channel : channels) {
            // Example: a channel whose channelType equals ChannelType.LIVE.value() lands in both
            // lists stored below. Any other type lands only in the full list.
            if (channel.channelType == ChannelType.LIVE.value()) {
                catchup.add(channel);
            }
        }
        // Both lists are stored before the isAdded check, so even a detached fragment fills the
        // shared cache that the next build reads.
        channelManager.setChannels(channels);
        channelManager.setCatchupChannels(catchup);
        if (isAdded()) {
            // refresh does nothing before the view exists. In that case onCreateView later builds
            // from the stored channels.
            refresh();
            // The activity hears of the tree only if it also implements ChannelsListener.
            if (getActivity() instanceof ChannelsListener) {
                ((ChannelsListener) getActivity()).onChannelsLoaded(channels);
            }
        }
    }

    @Override
    public void onError() {
    }

    void onItemClicked(IDrawerItem item, int position) {
        if (item instanceof SearchDrawerItem) {
            // Search goes straight to the host and never becomes the selection.
            callbacks.onNavigationDrawerSearch();
            return;
        }
        // Logout is still reported below but is not stored, so the previous selection stays.
        if (item instanceof DrawerItem && ((DrawerItem<?, ?>) item).section != DrawerSection.LOGOUT) {
            selectedItem = (DrawerItem<?, ?>) item;
        }
        // Every item buildItems makes is a DrawerItem, so the cast holds for this drawer's items.
        callbacks.onNavigationDrawerItemSelected((DrawerItem<?, ?>) item, position);
    }

    @SuppressWarnings("unchecked")
    public List<DrawerItem<?, ?>> getDrawerItems() {
        if (drawer == null) {
            // Null rather than an empty list, so callers can tell that no view has been built yet.
            return null;
        }
        List<DrawerItem<?, ?>> items = new ArrayList<>();
        for (IDrawerItem item : drawer.getDrawerItems()) {
            // Each item is cast, which holds because buildItems adds only DrawerItem subclasses.
            items.add((DrawerItem<?, ?>) item);
        }
        return items;
    }

    /** Selects the item of [identifier] and opens it, as a tap on it does. */
    public void selectItem(long identifier) {
        if (drawer != null) {
            // The listener is not fired here. onItemClicked is called directly instead, so the
            // host hears of the selection exactly once.
            drawer.setSelection(identifier, false);
            IDrawerItem item = drawer.getDrawerItem(identifier);
            // An unknown identifier yields no item, and then nothing is reported.
            if (item instanceof DrawerItem) {
                onItemClicked(item, drawer.getPosition(identifier));
            }
        }
    }

    /** Builds the items again (channels loaded, geo-blocking changed). */
    public void refresh() {
        if (drawer != null) {
            // The whole list is replaced. The selection survives because identifiers come from
            // section and channel ids, not from list positions.
            drawer.setItems(buildItems(getContext()));
            if (selectedItem != null) {
                drawer.setSelection(selectedItem.getIdentifier(), false);
            }
        }
    }

    public void refreshForNetwork() {
        refresh();
    }

    public void refreshForUserType() {
        refresh();
    }

    /** The drawer's items, built from the app's sections and the catalogue's channels. */
    public static List<IDrawerItem> buildItems(Context context) {
        List<IDrawerItem> items = new ArrayList<>();
        // The order added here is the order shown in the drawer.
        items.add(new SearchDrawerItem().withName(context.getString(R.string.menu_search)));
        items.add(item(DrawerSection.HOME, context.getString(R.string.menu_home), HomeActivity.class, null));
        items.add(myTvItem(context));

        ChannelManager channelManager = ChannelManager.getInstance(context);
        // A main channel with at least one subchannel opens a channel home. One with a null or
        // empty subchannel list opens a thematic screen.
        for (ItaasChannel channel : channelManager.getMainChannels()) {
            List<ItaasChannel> subchannels = channelManager.getSubchannels(channel.id);
            if (subchannels != null && !subchannels.isEmpty()) {
                items.add(item(DrawerSection.CHANNEL_HOME, channel.getTitle(), ChannelHomeActivity.class, channel));
            } else {
                items.add(item(DrawerSection.THEMATIC, channel.getTitle(), ThematicActivity.class, channel));
            }
        }
        // A live channel can appear both above and here. Its negated identifier keeps the catch-up
        // item distinct.
        for (ItaasChannel channel : channelManager.getCatchupChannels()) {
            items.add(item(DrawerSection.CATCHUP, channel.getTitle(), CatchupActivity.class, channel));
        }

        items.add(item(DrawerSection.TV_GUIDE, context.getString(R.string.menu_tv_guide), TvGuideActivity.class, null));

        // Single-section mode leaves out the preferences entry.
        if (!PayTVConfiguration.isSingleSectionMode()) {
            items.add(item(DrawerSection.PREFERENCES, context.getString(R.string.menu_preferences), PayTVPreferenceActivity.class, null));
        }
        // Logout carries neither an activity class nor a channel.
        items.add(item(DrawerSection.LOGOUT, context.getString(R.string.menu_logout), null, null));
        return items;
    }

    /** My TV, with one sub-item per page of its pager. */
    private static IDrawerItem myTvItem(Context context) {
        // The cast holds because item always builds a PrimaryDrawerItem.
        PrimaryDrawerItem myTv = (PrimaryDrawerItem) item(DrawerSection.MY_TV, context.getString(R.string.menu_mytv), MyTVActivity.class, null);
        List<IDrawerItem> pages = new ArrayList<>();
        // Each page takes pages.size() before it is added, so indices run from 0 to 6 in this
        // order: WISHLIST is page 1 and D2P is page 6. Reordering these lines changes which pager
        // page each entry opens.
        pages.add(page(context, DrawerSection.MY_TV_WATCHED, R.string.menu_mytv_watched, MyTVType.WATCHED, pages.size()));
        pages.add(page(context, DrawerSection.MY_TV_WISHLIST, R.string.menu_mytv_wishlist, MyTVType.WISHLIST, pages.size()));
        pages.add(page(context, DrawerSection.MY_TV_FOLLOW, R.string.menu_mytv_follow, MyTVType.FOLLOW, pages.size()));
        pages.add(page(context, DrawerSection.MY_TV_FUTURE_RECORDINGS, R.string.menu_mytv_future_recordings, MyTVType.FUTURE_RECORDINGS, pages.size()));
        pages.add(page(context, DrawerSection.MY_TV_FINISHED_RECORDINGS, R.string.menu_mytv_finished_recordings, MyTVType.FINISHED_RECORDINGS, pages.size()));
        pages.add(page(context, DrawerSection.MY_TV_TRANSACTIONAL, R.string.menu_mytv_transactional, MyTVType.TRANSACTIONAL, pages.size()));
        pages.add(page(context, DrawerSection.D2P, R.string.menu_my_downloads, MyTVType.D2P, pages.size()));
        myTv.withSubItems(pages);
        return myTv;
    }

    private static IDrawerItem page(Context context, DrawerSection section, int title, MyTVType type, int index) {
        SecondaryDrawerItem page = new SecondaryDrawerItem();
        page.withName(context.getString(title));
        // Pages use their own section ids, so each one can be selected and restored on its own.
        page.withIdentifier(section.getId());
        page.withTvType(type.value);
        page.section = section;
        page.setActivityClass(MyTVActivity.class);
        page.setSubItemIndex(index);
        // Ties the page to the My TV entry that expands to show it.
        page.setParentId(DrawerSection.MY_TV.getId());
        return page;
    }

    private static IDrawerItem item(DrawerSection section, String title, Class<?> activityClass, ItaasChannel channel) {
        PrimaryDrawerItem item = new PrimaryDrawerItem();
        item.withName(title);
        // Example: a channel with id 42 gets 1042, or -1042 as a catch-up item. Section ids are
        // ordinal + 1, so 1 to 23, which stay below the offset.
        item.withIdentifier(channel == null ? section.getId()
                : section == DrawerSection.CATCHUP ? -(CHANNEL_OFFSET + channel.id) : CHANNEL_OFFSET + channel.id);
        item.section = section;
        item.setActivityClass(activityClass);
        // Channel items carry their channel for the screen they open. Section items carry null.
        item.setNavData(channel);
        return item;
    }

    private static final class ChannelTreeCallback extends GvpRequestListener<GVPPaginatedList<ItaasChannel>> {
        private final ChannelsListener listener;

        ChannelTreeCallback(ChannelsListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGvpSuccess(GVPPaginatedList<ItaasChannel> result) {
            // Only result.list is forwarded. On failure the exception is dropped and just onError
            // is called.
            listener.onChannelsLoaded(result.list);
        }

        @Override
        public void onGvpFailure(GvpException e) {
            listener.onError();
        }
    }

    private static final class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {
        private final NavigationDrawerFragment fragment;

        DrawerItemClickListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
            fragment.onItemClicked(drawerItem, position);
            // Returning true tells materialdrawer the click is consumed, so it does not close the
            // drawer itself.
            return true;
        }
    }
}
