// Stand-in for Google Nearby Connections: clients of one process find each other by service id,
// connect, and hand byte payloads to each other on the main looper. See stubs/README.md.
package com.google.android.gms.nearby.connection;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionsClient {
    public static final int MAX_BYTES_DATA_SIZE = 32768;

    private static final Object LOCK = new Object();
    private static final AtomicInteger IDS = new AtomicInteger(1);
    /**
     * Endpoints are found only among clients in these static lists within one process, unlike
     * Nearby, which finds endpoints on nearby devices.
     */
    private static final List<ConnectionsClient> ADVERTISERS = new ArrayList<>();
    private static final List<ConnectionsClient> DISCOVERERS = new ArrayList<>();

    /**
     * Ids run E001, E002 and so on in creation order, unlike the random ids Nearby assigns.
     */
    private final String endpointId = String.format("E%03d", IDS.getAndIncrement());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ConnectionsClient> peers = new HashMap<>();
    private final Map<String, PayloadCallback> payloadCallbacks = new HashMap<>();
    private String name;
    private String serviceId;
    private ConnectionLifecycleCallback lifecycle;
    private EndpointDiscoveryCallback discovery;

    /**
     * This method, and startDiscovery, requestConnection, acceptConnection and sendPayload, return
     * void, where Nearby returns a Task<Void>; the options and their strategy are ignored.
     */
    public void startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        List<ConnectionsClient> seekers;
        synchronized (LOCK) {
            this.name = name;
            this.serviceId = serviceId;
            this.lifecycle = callback;
            ADVERTISERS.add(this);
            seekers = new ArrayList<>(DISCOVERERS);
        }
        for (ConnectionsClient seeker : seekers) seeker.found(this);
    }

    public void stopAdvertising() {
        synchronized (LOCK) { ADVERTISERS.remove(this); }
    }

    public void startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        List<ConnectionsClient> found;
        synchronized (LOCK) {
            this.serviceId = serviceId;
            this.discovery = callback;
            DISCOVERERS.add(this);
            found = new ArrayList<>(ADVERTISERS);
        }
        for (ConnectionsClient advertiser : found) found(advertiser);
    }

    public void stopDiscovery() {
        synchronized (LOCK) { DISCOVERERS.remove(this); }
    }

    private void found(ConnectionsClient advertiser) {
        if (advertiser == this || !advertiser.serviceId.equals(serviceId)) return;
        EndpointDiscoveryCallback callback = discovery;
        main.post(() -> callback.onEndpointFound(advertiser.endpointId, new DiscoveredEndpointInfo(advertiser.serviceId, advertiser.name)));
    }

    /** Asks an advertiser to connect; both sides get onConnectionInitiated and then accept. */
    public void requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        ConnectionsClient target = null;
        synchronized (LOCK) {
            for (ConnectionsClient c : ADVERTISERS) if (c.endpointId.equals(endpointId)) target = c;
        }
        if (target == null) {
            main.post(() -> callback.onConnectionResult(endpointId, new ConnectionResolution(false)));
            return;
        }
        this.name = name;
        this.lifecycle = callback;
        ConnectionsClient advertiser = target;
        synchronized (LOCK) {
            peers.put(advertiser.endpointId, advertiser);
            advertiser.peers.put(this.endpointId, this);
        }
        main.post(() -> {
            callback.onConnectionInitiated(advertiser.endpointId, new ConnectionInfo(advertiser.name));
            advertiser.lifecycle.onConnectionInitiated(this.endpointId, new ConnectionInfo(name));
        });
    }

    /** Accepts a connection; once both sides accepted, both get a successful onConnectionResult. */
    public void acceptConnection(String endpointId, PayloadCallback callback) {
        ConnectionsClient peer;
        boolean both;
        synchronized (LOCK) {
            payloadCallbacks.put(endpointId, callback);
            peer = peers.get(endpointId);
            both = peer != null && peer.payloadCallbacks.containsKey(this.endpointId);
        }
        if (both) {
            main.post(() -> {
                lifecycle.onConnectionResult(endpointId, new ConnectionResolution(true));
                peer.lifecycle.onConnectionResult(this.endpointId, new ConnectionResolution(true));
            });
        }
    }

    public void sendPayload(String endpointId, Payload payload) {
        ConnectionsClient peer;
        PayloadCallback callback;
        synchronized (LOCK) {
            peer = peers.get(endpointId);
            callback = peer == null ? null : peer.payloadCallbacks.get(this.endpointId);
        }
        if (callback != null) {
            // The receiver gets the same Payload object and byte array the sender passed, not a
            // copy as from another device.
            main.post(() -> callback.onPayloadReceived(this.endpointId, payload));
        }
    }

    public void disconnectFromEndpoint(String endpointId) {
        ConnectionsClient peer;
        synchronized (LOCK) {
            peer = peers.remove(endpointId);
            payloadCallbacks.remove(endpointId);
            if (peer != null) {
                peer.peers.remove(this.endpointId);
                peer.payloadCallbacks.remove(this.endpointId);
            }
        }
        if (peer != null) {
            ConnectionLifecycleCallback other = peer.lifecycle;
            main.post(() -> other.onDisconnected(this.endpointId));
        }
    }
}
