package com.melvero.mca.go.aura.callbacks;

import com.melvero.mca.gvpclient.model.LiveChannel;

/**
 * Switch table for the mode of a live channel.
 */
public final class ChannelModeSwitchMap {

    // Case index of each LiveChannelMode, by ordinal
    public static final int[] $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode = new int[LiveChannel.LiveChannelMode.values().length];

    static {
        // SUBSCRIBED_PLAYABLE is not listed here, so it reads 0 and matches no case in this table.
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode[LiveChannel.LiveChannelMode.NONE.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode[LiveChannel.LiveChannelMode.NON_SUBSCRIBED.ordinal()] = 2;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode[LiveChannel.LiveChannelMode.SUBSCRIBED_NON_PLAYABLE.ordinal()] = 3;
    }
}
