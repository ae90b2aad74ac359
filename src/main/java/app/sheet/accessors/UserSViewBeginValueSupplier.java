/*
 * Supplies a value from a UserSViewBegin record on demand: selector 0 returns its GUID, and any
 * other selector returns the result of the static helper a.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.UserSViewBegin;

public final class UserSViewBeginValueSupplier implements Supplier {
    
	public final UserSViewBegin record;

    public final int selector;
    
    public UserSViewBeginValueSupplier(UserSViewBegin record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getGuid();
    		default: return UserSViewBegin.a(record);
    	}
    }
}
