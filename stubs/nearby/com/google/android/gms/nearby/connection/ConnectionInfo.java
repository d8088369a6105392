// Stand-in for Google Nearby Connections (see stubs/README.md).
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String endpointName;

    public ConnectionInfo(String endpointName) { this.endpointName = endpointName; }

    public String getEndpointName() { return endpointName; }
}
