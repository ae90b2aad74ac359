/*
 * Adapts two static factory helpers to ComponentFactory. create() picks one helper by kind and
 * hands it the stored name, the stored value and the container. Kind 0 treats val as a Component,
 * and every other kind treats it as a VersionExtractor. If the value's type doesn't match the
 * kind, the cast fails with ClassCastException only when create() runs.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentCreator implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object val;

    public ComponentCreator(String name, Object val, int kind) {
        this.kind = kind;
        this.name = name;
        this.val  =  val;
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 0:
                return ComponentMonitor.a(name, (Component) val, container);
            default:
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor) val, container);
        }
    }
}
