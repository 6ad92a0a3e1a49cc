package com.melvero.mca.gvpclient.model.type;

/**
 * The kind of a catalogue channel (ItaasChannel.channelType): on-demand or live.
 */
public enum ChannelType {
    VOD(0),
    LIVE(1);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }
}
