/*
 * Maps each DrawerSection ordinal to a case number from 1 to 16, in the order listed, so
 * ordinals[section.ordinal()] yields that section's number, and any section not listed keeps 0.
 */
package com.melvero.mca.go.common.drawer.section;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15})
public final class NavigationTypeSwitchMap {
   public static final int[] ordinals;

   static {
      // The array is sized by values().length so every ordinal is a valid index; with no
      // NoSuchFieldError guard here, a missing constant makes class initialisation fail.
      int[] map = new int[DrawerSection.values().length];
      map[DrawerSection.HOME.ordinal()] = 1;
      map[DrawerSection.TVOD.ordinal()] = 2;
      map[DrawerSection.CATCHUP.ordinal()] = 3;
      map[DrawerSection.THEMATIC.ordinal()] = 4;
      map[DrawerSection.CHANNEL_HOME.ordinal()] = 5;
      map[DrawerSection.MY_TV.ordinal()] = 6;
      map[DrawerSection.MY_TV_FINISHED_RECORDINGS.ordinal()] = 7;
      map[DrawerSection.MY_TV_FOLLOW.ordinal()] = 8;
      map[DrawerSection.MY_TV_FUTURE_RECORDINGS.ordinal()] = 9;
      map[DrawerSection.MY_TV_TRANSACTIONAL.ordinal()] = 10;
      map[DrawerSection.MY_TV_WATCHED.ordinal()] = 11;
      map[DrawerSection.MY_TV_WISHLIST.ordinal()] = 12;
      map[DrawerSection.D2P.ordinal()] = 13;
      map[DrawerSection.TV_GUIDE.ordinal()] = 14;
      map[DrawerSection.PREFERENCES.ordinal()] = 15;
      map[DrawerSection.LOGOUT.ordinal()] = 16;
      ordinals = map;
   }
}
