/*
 * Handles popup menu item choices for CardAdapter or EditModuleAdapter rows by casting the stored
 * adapter and holder to the concrete pair a type code names and returning that handler's result to
 * PopupMenu.
 */
package app.adapter.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.melneren.v2.adapter.CardAdapter;
import com.melneren.v2.adapter.EditModuleAdapter;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Typed as RecyclerView.Adapter to fit both adapters; the cast in onMenuItemClick must match
     * type or it throws ClassCastException.
     */
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final int type;

    public PopupMenuItemListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder viewHolder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        // Type 0 means CardAdapter; any other value is treated as EditModuleAdapter, and the
        // returned boolean tells PopupMenu whether the click was consumed.
        switch (this.type) {
            case 0:
                CardAdapter.ViewHolder vh = (CardAdapter.ViewHolder) this.holder;
                return CardAdapter.handleDotMenuItem((CardAdapter) this.adapter, this.position, vh, item);
            default:
                EditModuleAdapter.ViewHolder vh2 = (EditModuleAdapter.ViewHolder) this.holder;
                return EditModuleAdapter.handleMenuItem((EditModuleAdapter) this.adapter, this.position, vh2, item);
        }
    }
}
