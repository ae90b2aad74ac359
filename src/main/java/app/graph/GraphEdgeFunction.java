/*
 * Guava Function that holds one graph and one node, and for each argument calls a static helper
 * with the graph, the node and that argument. Kind 0 uses ImmutableNetwork.c and any other kind
 * uses ImmutableValueGraph.b; the helper's result is returned unchanged.
 */
package app.graph;

import com.google.common.base.Function;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.ImmutableValueGraph;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;

public final class GraphEdgeFunction implements Function {
    public final int kind;

    // A Network for case 0, a ValueGraph otherwise
    public final Object graph;

    public final Object node;

    public GraphEdgeFunction(Object graph, Object node, int kind) {
        this.kind = kind;
        this.graph = graph;
        this.node = node;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The constructor accepts any Object, so a graph that does not match the kind only
                // throws ClassCastException here, on the first apply.
                return ImmutableNetwork.c((Network) this.graph, this.node, obj);
            default:
                return ImmutableValueGraph.b((ValueGraph) this.graph, this.node, obj);
        }
    }
}
