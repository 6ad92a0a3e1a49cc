package com.melvero.mca.go.aura.viewmodel;

import com.melvero.mca.aura.model.ui.UIAuraRequestType;

/**
 * Switch table for the type of an Aura request.
 */
public final class UiRequestSwitchMap {

    // Case index of each UIAuraRequestType, by ordinal
    public static final int[] $SwitchMap$com$pdi$mca$aura$model$ui$UIAuraRequestType = new int[UIAuraRequestType.values().length];

    static {
        // Only TEXT and AUDIO get cases; any other request type reads 0 and matches neither.
        $SwitchMap$com$pdi$mca$aura$model$ui$UIAuraRequestType[UIAuraRequestType.TEXT.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$aura$model$ui$UIAuraRequestType[UIAuraRequestType.AUDIO.ordinal()] = 2;
    }
}
