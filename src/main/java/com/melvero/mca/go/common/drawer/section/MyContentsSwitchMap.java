/*
 * Maps each MyTVType ordinal to a case number: WATCHED gets 1, WISHLIST 2 and FOLLOW 3, while any
 * other type keeps the default 0.
 */
package com.melvero.mca.go.common.drawer.section;

import com.melvero.mca.go.mycontents.model.MyTVType;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15})
public final class MyContentsSwitchMap {
   public static final int[] ordinals;

   static {
      int[] map = new int[MyTVType.values().length];
      map[MyTVType.WATCHED.ordinal()] = 1;
      map[MyTVType.WISHLIST.ordinal()] = 2;
      map[MyTVType.FOLLOW.ordinal()] = 3;
      ordinals = map;
   }
}
