package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.player.helpers.MessageCallback;

final class PlayerCallback implements MessageCallback {
    final BaseActivity activity;
    PlayerCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onConfirm(){
        // Confirming the player message opens the D2p item (My TV's downloads), as a tap on it does.
        activity.selectD2pDrawerItem();
    }
}
