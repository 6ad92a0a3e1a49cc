/*
 * Maps each My TV tab type to the drawer section that names it in analytics events; any type not
 * listed falls back to the general MY_TV section.
 */
package com.melvero.mca.go.analytics.types;

import com.melvero.mca.go.common.drawer.section.DrawerSection;
import com.melvero.mca.go.mycontents.model.MyTVType;

/**
 * The app section a My TV tab is, as the analytics events name sections.
 */
public final class SectionMapper {

    private SectionMapper() {
    }

    public static DrawerSection fromMyTVType(MyTVType type) {
        // A null type throws NullPointerException, as a Java switch on an enum does.
        switch (type) {
            case WATCHED: return DrawerSection.MY_TV_WATCHED;
            case WISHLIST: return DrawerSection.MY_TV_WISHLIST;
            case FOLLOW: return DrawerSection.MY_TV_FOLLOW;
            case FUTURE_RECORDINGS: return DrawerSection.MY_TV_FUTURE_RECORDINGS;
            case FINISHED_RECORDINGS: return DrawerSection.MY_TV_FINISHED_RECORDINGS;
            case TRANSACTIONAL: return DrawerSection.MY_TV_TRANSACTIONAL;
            case D2P: return DrawerSection.D2P;
            default: return DrawerSection.MY_TV;
        }
    }
}
