/*
 * Replaces an element of a map-info bean at a given index through a BiConsumer: kind 0 sets a
 * schema, and any other kind sets a map.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMap;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSchema;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMapInfoImpl;

public final class MapInfoArraySetter implements BiConsumer {
    public final int kind;
    public final CTMapInfoImpl target;
    public MapInfoArraySetter(CTMapInfoImpl target, int kind) {this.kind=kind;this.target=target;}
    /**
     * i must be a non-null Integer and v must be the type that kind selects, or the casts throw
     * before anything is written.
     */
    public final void accept(Object i,Object v) {
        switch(kind){
            case 0:
                target.setSchemaArray((int)i,(CTSchema)v);
                break;
            default:
                target.setMapArray((int)i,(CTMap)v);
                break;
        }
    }
}
