// Stand-in for Google Nearby Connections (see stubs/README.md): isSuccess() stands for getStatus().isSuccess().
package com.google.android.gms.nearby.connection;

public final class ConnectionResolution {
    private final boolean success;

    public ConnectionResolution(boolean success) { this.success = success; }

    public boolean isSuccess() { return success; }
}
