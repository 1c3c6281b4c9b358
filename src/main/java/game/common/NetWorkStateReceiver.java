/*
 * Listens for connectivity changes and reports each one to the page through JSBridge.callJs under
 * Command.CMD_Netwrok, as JSON with isConnected and type.
 */
package game.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import game.Command;
import game.JSBridge;

public class NetWorkStateReceiver extends BroadcastReceiver {

    public NetWorkStateReceiver(Context context) {
        // Creating the object registers it with the given context, so it starts receiving at once.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        try {
            JSONObject data = new JSONObject();
            // No active network gives isConnected false and type NONE; otherwise type is the
            // network's type name, such as WIFI.
            data.put("isConnected", info != null && info.isConnected());
            data.put("type", info == null ? "NONE" : info.getTypeName());
            JSBridge.callJs(Command.CMD_Netwrok, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
