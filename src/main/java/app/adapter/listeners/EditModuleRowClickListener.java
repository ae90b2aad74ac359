/*
 * Handles a click on an EditModuleAdapter row by either saving the row's edit or showing its popup
 * menu, with the choice fixed by which constructor was used.
 */
package app.adapter.listeners;

import android.view.View;

import com.melneren.v2.adapter.EditModuleAdapter;

public final class EditModuleRowClickListener implements View.OnClickListener {

    public final EditModuleAdapter adapter;
    public final EditModuleAdapter.ViewHolder holder;
    public final int position;
    public final int type;

    /**
     * Holder-first order sets type 0, the save-edit path; both constructors take the same three
     * values, so only the argument order decides the action.
     */
    public EditModuleRowClickListener(EditModuleAdapter.ViewHolder holder, EditModuleAdapter adapter, int position) {
        type = 0;
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Adapter-first order sets type 1, which shows the popup menu anchored on the clicked view.
     */
    public EditModuleRowClickListener(EditModuleAdapter adapter, EditModuleAdapter.ViewHolder holder, int position) {
        type = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                int pos = this.position;
                EditModuleAdapter.saveEdit(this.holder, this.adapter, pos, v);
                return;
            default:
                int pos2 = this.position;
                EditModuleAdapter editModuleAdapter = this.adapter;
                EditModuleAdapter.showPopupMenu(this.holder, editModuleAdapter, pos2, v);
                return;
        }
    }
}
