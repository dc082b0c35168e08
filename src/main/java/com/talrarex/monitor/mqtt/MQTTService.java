/*
 * Keeps one asynchronous MQTT client per service instance, created on the first start command.
 * Each completed connection, first or reconnected, subscribes to the four topics. Each message is
 * parsed as JSON on the client's callback thread by topic, then posted to the main thread and
 * passed to the matching EventManager method. onDestroy sets client to null before closing it, and
 * the failure listener and queued deliveries check that field, so nothing is handled after the
 * service stops.
 */
package com.talrarex.monitor.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Live UAV data from the MQTT broker of the mqtt_broker setting. While it runs it stays subscribed
 * to the online lists, the ids of synchronised targets and the position fixes, and hands each
 * message to EventManager on the main thread.
 */
public class MQTTService extends Service {

    public static final String TOPIC_ONLINE_ALL = "uav/online/all";
    public static final String TOPIC_ONLINE_SUPER = "uav/online/super";
    public static final String TOPIC_SYNC_ONLINE = "uav/sync/online";
    public static final String TOPIC_INFO = "uav/info";
    /**
     * The order here lines up with the four QoS values passed at subscribe time.
     */
    private static final String[] TOPICS = {TOPIC_ONLINE_ALL, TOPIC_ONLINE_SUPER, TOPIC_SYNC_ONLINE, TOPIC_INFO};

    /**
     * Tied to the main looper, so events reach EventManager on the UI thread whatever thread the
     * message arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means not running. It is also the marker that connect's failure listener and deliver's
     * runnable check before acting.
     */
    private MqttAsyncClient client;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands while a client exists do not open a second connection.
        if (client == null) {
            connect();
        }
        return START_NOT_STICKY;
    }

    private void connect() {
        try {
            // A random client id per connection keeps two running instances from displacing each
            // other, since a broker drops an older session with the same id. MemoryPersistence
            // keeps no state on disk.
            client = new MqttAsyncClient(getString(R.string.mqtt_broker), "monitor-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(callback);
            MqttConnectOptions options = new MqttConnectOptions();
            // Automatic reconnect covers a connection lost after it was made; a failed first
            // attempt is handled in onFailure below.
            options.setAutomaticReconnect(true);
            // A clean session means the broker keeps no subscriptions across connections, which is
            // why connectComplete subscribes again every time.
            options.setCleanSession(true);
            // Captured so that a late failure from a client that onDestroy has already cleared or
            // replaced is ignored rather than reconnected.
            final MqttAsyncClient connecting = client;
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (connecting != client) {
                        return;
                    }
                    try {
                        connecting.reconnect();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private final MqttCallbackExtended callback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                // Runs after the first connect and after every reconnect. All four topics use QoS
                // 0, so messages may be lost but are never redelivered.
                client.subscribe(TOPICS, new int[]{0, 0, 0, 0});
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload bytes are decoded as UTF-8 before JSON parsing.
            deliver(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /** Parses the payload on this thread and hands it on from the main thread. */
    private void deliver(final String topic, String payload) {
        Gson gson = GsonHelper.getInstance().getGson();
        final Object data;
        // The topic picks the type: the info topic gives one position fix, the sync topic a list
        // of id strings, and the two online topics a list of UAV entries.
        if (TOPIC_INFO.equals(topic)) {
            data = gson.fromJson(payload, MonitorUavInfoBean.class);
        } else if (TOPIC_SYNC_ONLINE.equals(topic)) {
            data = gson.fromJson(payload, new TypeToken<List<String>>() {
            }.getType());
        } else {
            data = gson.fromJson(payload, new TypeToken<List<MonitorUavBean>>() {
            }.getType());
        }
        // Parsing stays on the callback thread; only the hand-off to EventManager runs on the main
        // thread.
        mainHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // Deliveries still queued when the service stops find client null and are dropped.
                if (client == null) {
                    return;
                }
                switch (topic) {
                    case TOPIC_ONLINE_ALL:
                        EventManager.getInstance().allOnLineUav((List<MonitorUavBean>) data);
                        break;
                    case TOPIC_ONLINE_SUPER:
                        EventManager.getInstance().superOnLineUav((List<MonitorUavBean>) data);
                        break;
                    case TOPIC_SYNC_ONLINE:
                        EventManager.getInstance().allSyncUav((List<String>) data);
                        break;
                    // Reached by the info topic, the only topic left after the three cases above.
                    default:
                        EventManager.getInstance().allUavInfo((MonitorUavInfoBean) data);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // client is nulled before the shutdown calls, so a callback that runs meanwhile already
        // sees the service as stopped.
        super.onDestroy();
        if (client != null) {
            MqttAsyncClient closing = client;
            client = null;
            try {
                // Waits up to 1000 ms for the disconnect. close then releases the client, which
                // cannot be reused afterwards.
                closing.disconnectForcibly(1000);
                closing.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
