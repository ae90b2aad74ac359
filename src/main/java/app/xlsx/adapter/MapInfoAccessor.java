/*
 * Serves two lists of a map-info bean through one Function keyed by an Integer index: kinds 0 and
 * 1 read or insert a schema, and kind 2 reads a map.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMapInfoImpl;

public final class MapInfoAccessor implements Function {

    public final int kind;
    public final CTMapInfoImpl target;

    public MapInfoAccessor(CTMapInfoImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getSchemaArray((int)arg);
            case 1:
                return target.insertNewSchema((int)arg);
            case 2:
                return target.getMapArray((int)arg);
            // Any kind other than 0, 1 or 2 inserts a new map at the index.
            default:
                return target.insertNewMap((int)arg);
        }
    }
}
