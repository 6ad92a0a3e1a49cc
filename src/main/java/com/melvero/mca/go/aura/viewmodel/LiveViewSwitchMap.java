package com.melvero.mca.go.aura.viewmodel;

import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * Switch tables for the airing state of a live program and the mode of a live channel.
 */
public final class LiveViewSwitchMap {

    // Case index of each enum constant, by ordinal
    public static final int[] $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState = new int[LiveSchedule.LiveProgramAiringState.values().length];
    public static final int[] $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode;

    static {
        // Numbered 1 to 3 like LiveStateSwitchMap; an airing state not listed reads 0.
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState[LiveSchedule.LiveProgramAiringState.ON_NOW.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState[LiveSchedule.LiveProgramAiringState.UPCOMING.ordinal()] = 2;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState[LiveSchedule.LiveProgramAiringState.JUST_AIRED.ordinal()] = 3;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode = new int[LiveChannel.LiveChannelMode.values().length];
        // Only SUBSCRIBED_PLAYABLE has a case here; NONE, NON_SUBSCRIBED and
        // SUBSCRIBED_NON_PLAYABLE read 0.
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveChannel$LiveChannelMode[LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE.ordinal()] = 1;
    }
}
