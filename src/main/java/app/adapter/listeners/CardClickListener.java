/*
 * Handles a click on a CardAdapter row by either saving the row's edit or opening its dot menu
 * anchored on the clicked view, depending on which constructor built the listener.
 */
package app.adapter.listeners;

import android.view.View;

import com.melneren.v2.adapter.CardAdapter;

public final class CardClickListener implements View.OnClickListener {

    public final CardAdapter adapter;
    public final CardAdapter.ViewHolder holder;
    public final int position;
    public final int type;

    /**
     * Holder-first argument order selects type 0, the save-edit action; the two constructors
     * differ only in parameter order.
     */
    public CardClickListener(CardAdapter.ViewHolder holder, CardAdapter adapter, int position) {
        type = 0;
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Adapter-first order selects type 1, which shows the dot menu for the clicked view.
     */
    public CardClickListener(CardAdapter adapter, CardAdapter.ViewHolder holder, int position) {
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
                this.adapter.onSaveEdit(this.holder, pos);
                return;
            default:
                int pos2 = this.position;
                CardAdapter cardAdapter = this.adapter;
                cardAdapter.showDotMenu(this.holder, pos2, v);
                return;
        }
    }
}
