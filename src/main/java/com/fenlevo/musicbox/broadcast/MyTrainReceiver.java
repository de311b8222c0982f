/*
 * Passes the int extra "type" of each received broadcast to the listener set through
 * setMyReceiverOnListent, which ignores null and keeps the earlier listener.
 */
package com.fenlevo.musicbox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyTrainReceiver extends BroadcastReceiver {

    private MyReceiverOnListent myReceiverOnListent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A listener must be set before any broadcast arrives.
        myReceiverOnListent.setBack(intent.getExtras().getInt("type"));
    }

    public void setMyReceiverOnListent(MyReceiverOnListent l) {
        if (l != null) {
            this.myReceiverOnListent = l;
        }
    }

    public interface MyReceiverOnListent {
        public void setBack(int type);
    }
}
