// Stand-in for Google Nearby Connections (not served by the registries): only the members this app
// calls, joining the ConnectionsClients of one process. See stubs/README.md.
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

public final class Nearby {
    private Nearby() {}

    public static ConnectionsClient getConnectionsClient(Context context) {
        return new ConnectionsClient();
    }
}
