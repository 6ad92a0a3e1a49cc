package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.player.helpers.MessageCallback;

final class PlayerCallback implements MessageCallback {
    final BaseActivity activity;
    PlayerCallback(BaseActivity a){
        activity = a;
    }
    @Override
    final public void onConfirm(){
        // Confirming the player message moves the drawer selection to the D2p item.
        activity.selectD2pDrawerItem();
    }
}
