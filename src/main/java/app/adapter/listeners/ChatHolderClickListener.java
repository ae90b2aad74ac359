/*
 * Passes a ChatAdapter, a captured view holder, the row position and the clicked view to one of
 * three static ChatAdapter handlers picked by a type code.
 */
package app.adapter.listeners;

import android.view.View;

import com.melneren.v2.adapter.ChatAdapter;

public final class ChatHolderClickListener implements View.OnClickListener {

    public final ChatAdapter adapter;
    public final ChatAdapter.ViewHolder holder;
    public final int position;
    public final int type;

    public ChatHolderClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder holder, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // 0 selects the holder click, 1 the action click, and any other value the option click, so
        // codes 2 and above all behave alike.
        switch (this.type) {
            case 0:
                ChatAdapter.onHolderClick(this.adapter, this.holder, this.position, v);
                return;
            case 1:
                ChatAdapter.onHolderActionClick(this.adapter, this.holder, this.position, v);
                return;
            default:
                ChatAdapter.onHolderOptionClick(this.adapter, this.holder, this.position, v);
                return;
        }
    }
}
