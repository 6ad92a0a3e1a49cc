/*
 * Maps image, role and content enum constants to fixed case numbers starting at 1, so a switch can
 * index an array by ordinal. Constants that are not assigned keep the int array default of 0.
 */
package com.melvero.mca.go.aura.converter;

import com.melvero.mca.aura.model.type.ContentType;
import com.melvero.mca.aura.model.type.ImageType;
import com.melvero.mca.aura.model.type.RoleType;

/**
 * Switch tables for the image, role and content types.
 */
public final class TypeSwitchMap {

    // Case index of each enum constant, by ordinal
    public static final int[] $SwitchMap$com$pdi$mca$aura$model$type$ImageType = new int[ImageType.values().length];
    /**
     * Both arrays are assigned in the static block after the ImageType entries, so each final
     * field is set exactly once.
     */
    public static final int[] $SwitchMap$com$pdi$mca$aura$model$type$RoleType;
    public static final int[] $SwitchMap$com$pdi$mca$aura$model$type$ContentType;

    static {
        // COVER's slot holds 1 whatever its ordinal is, so reordering ImageType moves the slot but
        // keeps the case number.
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.COVER.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.BANNER.ordinal()] = 2;
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.VIDEOFRAME.ordinal()] = 3;
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.LANDSCAPE_COVER.ordinal()] = 4;
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.LOGO.ordinal()] = 5;
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.ICON.ordinal()] = 6;
        $SwitchMap$com$pdi$mca$aura$model$type$ImageType[ImageType.PORTRAIT_COVER.ordinal()] = 7;
        // Sized by values().length so every RoleType constant has a slot.
        $SwitchMap$com$pdi$mca$aura$model$type$RoleType = new int[RoleType.values().length];
        $SwitchMap$com$pdi$mca$aura$model$type$RoleType[RoleType.DIRECTOR.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$aura$model$type$RoleType[RoleType.ACTOR.ordinal()] = 2;
        // Six content types get the numbers 1 to 6, and any further constants stay 0.
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType = new int[ContentType.values().length];
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType[ContentType.VOD.ordinal()] = 1;
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType[ContentType.SERIES.ordinal()] = 2;
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType[ContentType.SEASON.ordinal()] = 3;
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType[ContentType.EPISODE.ordinal()] = 4;
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType[ContentType.LIVE_EPISODE.ordinal()] = 5;
        $SwitchMap$com$pdi$mca$aura$model$type$ContentType[ContentType.LIVE_SCHEDULE.ordinal()] = 6;
    }
}
