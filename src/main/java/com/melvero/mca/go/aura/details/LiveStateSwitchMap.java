package com.melvero.mca.go.aura.details;

import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * Switch table for the airing state of a live program.
 */
public final class LiveStateSwitchMap {

    // Case index of each LiveProgramAiringState, by ordinal
    public static final int[] $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState = new int[LiveSchedule.LiveProgramAiringState.values().length];

    static {
        // Cases start at 1 because constants not listed keep the array's default 0, so a switch on
        // this table matches no case for them.
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState[LiveSchedule.LiveProgramAiringState.ON_NOW.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState[LiveSchedule.LiveProgramAiringState.UPCOMING.ordinal()] = 2;
        $SwitchMap$com$pdi$mca$gvpclient$model$LiveSchedule$LiveProgramAiringState[LiveSchedule.LiveProgramAiringState.JUST_AIRED.ordinal()] = 3;
    }
}
