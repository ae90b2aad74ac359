/*
 * Guava Function bound to one Network: kind 0 maps an edge to its EndpointPair via incidentNodes,
 * kind 1 passes the network and argument to ImmutableNetwork.b, and any other kind passes them to
 * ImmutableNetwork.a.
 */
package app.graph;

import com.google.common.base.Function;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.Network;

public final class NetworkFunction implements Function {
    public final int kind;

    public final Network network;

    public NetworkFunction(Network network, int kind) {
        this.kind = kind;
        this.network = network;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Guava rejects an edge that is not in the network with IllegalArgumentException.
                return this.network.incidentNodes(obj);
            case 1:
                return ImmutableNetwork.b(this.network, obj);
            default:
                return ImmutableNetwork.a(this.network, obj);
        }
    }
}
