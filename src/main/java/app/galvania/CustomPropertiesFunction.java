/*
 * Wraps a custom-properties element as a Function from an Integer index: kind 0 returns the
 * existing property at that index, and every other kind inserts a new property there and returns
 * it, changing the element.
 */
package app.galvania;

import java.util.function.Function;

import org.openxmlformats.schemas.officeDocument.x2006.customProperties.impl.CTPropertiesImpl;

public final class CustomPropertiesFunction implements Function {

    public final CTPropertiesImpl properties;

    // Selects which of the merged behaviours runs
    public final int kind;

    public CustomPropertiesFunction(CTPropertiesImpl properties, int kind) {
        this.kind = kind;
        this.properties = properties;
    }

    @Override
    public final Object apply(Object n) {
        // Dispatch by kind.
        int idx = (Integer) n;
        switch (kind) {
            case 0:
                return this.properties.getPropertyArray(idx);
            default:
                return this.properties.insertNewProperty(idx);
        }
    }
}
