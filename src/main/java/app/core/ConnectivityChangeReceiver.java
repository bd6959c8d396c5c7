/*
 * Relays system connectivity-change broadcasts: on the CONNECTIVITY_CHANGE action it pushes
 * NetworkUtils.isConnected into the subject obtained from the held ConnectivityObserver; a null
 * intent, null action or any other action is ignored.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConnectivityChangeReceiver extends BroadcastReceiver {
    ConnectivityObserver connectivityObserver;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch(action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    ConnectivityObserver.getConnectivitySubject(this.connectivityObserver).onNext(NetworkUtils.isConnected(context));
                    break;
                default:
            }
        }
    }
}
