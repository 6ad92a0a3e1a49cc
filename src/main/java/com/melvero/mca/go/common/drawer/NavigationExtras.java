package com.melvero.mca.go.common.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvero.mca.go.common.drawer.section.DrawerSection;

/**
 * Parcelable navigation state. The defaults (-1 indices, null type, not user-triggered) mean that
 * no menu entry or channel was chosen.
 */
public class NavigationExtras implements Parcelable {
    /** Menu index. */
    public int menuIndex = -1;

    /** The id of the channel selected. */
    public int channelId = -1;

    /** The name of the navigation type. */
    public String navigationType = null;

    /** The title of the navigation type. */
    public String title;

    /** Indicates if the action has been triggered by the user using the menu. */
    public boolean isUserTriggered = false;

    /**
     * Builds a new NavigationExtra object from the given {@link DrawerSection}.
     * <p>
     * Only {@link #navigationType}, {@link #title}, {@link #menuIndex} and
     * {@link #isUserTriggered} will be set and {@link #channelId} will be
     * initialized to -1.
     * </p>
     * 
     * @param section
     *            The section to be included as navigation type.
     * @param title
     *            The title of the section.
     * @param index
     *            The menu index.
     * @return The NavigationExtras with the data included, marked as
     *         triggered by the user.
     */
    public static NavigationExtras fromSection(DrawerSection section, String title, int index) {
        // A null section throws NullPointerException at section.name().
        NavigationExtras ne = new NavigationExtras();
        // The enum constant name is stored, not the ordinal, so the value survives reordering of
        // DrawerSection.
        ne.navigationType = section.name();
        ne.title = title;
        // Set explicitly so that -1 always means no channel for section navigation.
        ne.channelId = -1;
        ne.menuIndex = index;
        ne.isUserTriggered = true;
        return ne;
    }
    
    public NavigationExtras() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public NavigationExtras(Parcel in) {
        menuIndex = in.readInt();
        channelId = in.readInt();
        navigationType = in.readString();
        title = in.readString();
        // The boolean travels as a byte: 0 is false, anything else is true.
        isUserTriggered = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is menuIndex, channelId, navigationType, title, isUserTriggered. It must
        // stay in step with the Parcel constructor.
        dest.writeInt(menuIndex);
        dest.writeInt(channelId);
        dest.writeString(navigationType);
        dest.writeString(title);
        dest.writeByte((byte)(isUserTriggered ? 1 : 0));
    }


    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<NavigationExtras> CREATOR = new NavigationExtrasCreator();

    @Override
    public String toString() {
        return "NavigationExtras [menuIndex=" + menuIndex + ", channelId=" + channelId + ", navigationType=" + navigationType
                + ", title=" + title 
                + ", isUserTriggered=" + this.isUserTriggered + "]";
    }

}
