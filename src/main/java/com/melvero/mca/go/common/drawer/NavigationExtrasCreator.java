/*
 * Parcelable creator for NavigationExtras: createFromParcel hands the parcel to its Parcel
 * constructor, and newArray returns an array of nulls.
 */
package com.melvero.mca.go.common.drawer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds {@link NavigationExtras} from a Parcel.
 */
final class NavigationExtrasCreator implements Parcelable.Creator<NavigationExtras> {

    @Override
    public NavigationExtras createFromParcel(Parcel in) {
        return new NavigationExtras(in);
    }

    @Override
    public NavigationExtras[] newArray(int size) {
        return new NavigationExtras[size];
    }
}
