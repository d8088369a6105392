// Stand-in for Google Nearby Connections (see stubs/README.md).
package com.google.android.gms.nearby.connection;

public abstract class PayloadCallback {
    public abstract void onPayloadReceived(String endpointId, Payload payload);
}
