/*
 * Fetches the shared Server socket on the IntentService worker thread, creating the Server and
 * starting a connection if needed, and prints whether it is connected.
 */
package obtelio.mlkmanrestaurant;

import android.app.IntentService;
import android.content.Intent;

import io.socket.client.Socket;

import obtelio.mlkmanrestaurant.instances.Server;

public class BackgroundService extends IntentService {
    Socket socket;
    public BackgroundService() {
        super("BackgroundService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        socket = Server.getInstance().getSocket();
        System.out.println("is connect===="+socket.connected());
    }
}
