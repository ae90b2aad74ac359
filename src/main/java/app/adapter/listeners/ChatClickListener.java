/*
 * Forwards a ChatAdapter item click, with the stored position and the clicked view, to one of two
 * static ChatAdapter handlers chosen by a type code.
 */
package app.adapter.listeners;

import android.view.View;

import com.melneren.v2.adapter.ChatAdapter;

public final class ChatClickListener implements View.OnClickListener {

    public final ChatAdapter adapter;
    public final int position;
    public final int type;

    public ChatClickListener(ChatAdapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Type 0 goes to the item handler; every other value goes to the action handler.
        switch (this.type) {
            case 0:
                ChatAdapter.onItemClick(this.adapter, this.position, v);
                return;
            default:
                ChatAdapter.onItemActionClick(this.adapter, this.position, v);
                return;
        }
    }
}
