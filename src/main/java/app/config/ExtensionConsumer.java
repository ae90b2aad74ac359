/*
 * Consumer that binds a fixed map and string key and, for each accepted object, calls one of two
 * BindingConfigImpl helpers with the map, key and object, chosen by kind.
 */
package app.config;

import java.util.Map;
import java.util.function.Consumer;

import org.apache.xmlbeans.impl.config.BindingConfigImpl;

public final class ExtensionConsumer implements Consumer {
    // Selects which callback accept() forwards to.
    public final int kind;
    public final Map map;
    public final String key;

    /**
     * The argument order is key, map, kind, while accept passes the map before the key.
     */
    public ExtensionConsumer(String str, Map map, int kind) {
        this.kind = kind;
        this.map = map;
        this.key = str;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        String str = this.key;
        Map map = this.map;
        switch (kind) {
            case 0:
                BindingConfigImpl.e(map, str, obj);
                return;
            default:
                BindingConfigImpl.d(map, str, obj);
                return;
        }
    }
}
