package com.melvero.hybridge;

import org.json.JSONObject;

import java.util.Observable;

/**
 * Hands the state a bridge task produced to the screens observing the bridge.
 */
public class HybridgeBroadcaster extends Observable {

    private static final HybridgeBroadcaster INSTANCE = new HybridgeBroadcaster();

    public static HybridgeBroadcaster getInstance() {
        return INSTANCE;
    }

    /**
     * Every observer receives the state (the action's data with its "action" name).
     */
    public void updateState(JSONObject state) {
        setChanged();
        notifyObservers(state);
    }
}
