/*
 * Maps DeviceSecurityStatus ordinals to case numbers: ROOTED gets 1, INSECURE gets 2, and every
 * other status stays 0.
 */
package com.melvero.mca.go.common.dialog;

import com.melvero.mca.go.player.security.DeviceSecurityStatus;

/* synthetic */ final class DrmIncompatibilitySwitchMap {
   /* synthetic */ static final int[] ordinals;

   static {
      int[] map = new int[DeviceSecurityStatus.values().length];

      // Catching NoSuchFieldError leaves that slot at 0 if the constant is absent at run time.
      try {
         map[DeviceSecurityStatus.ROOTED.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         map[DeviceSecurityStatus.INSECURE.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      ordinals = map;
   }
}
