/*
 * Holds two untyped values and a type code, then casts them on click to the pair the chosen
 * handler expects: a Snackbar with a listener, a dialog with the settings fragment, or a string
 * with the Pexels loader.
 */
package app.dialog.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.melneren.v2.fragment.SettingsFrag;
import com.v2.loader.PexelsCustomLoader;

public final class ActionClickListener implements View.OnClickListener {

    public final int type;
    public final Object first;
    public final Object second;

    public ActionClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any value other than 0 or 1 falls to the loader branch, so first must then be a String.
        switch (this.type) {
            case 0:
                Snackbar.a((Snackbar) this.first, (View.OnClickListener) this.second, v);
                return;
            case 1:
                SettingsFrag.onDeleteConfirmClick((AlertDialog) this.first, (SettingsFrag) this.second, v);
                return;
            default:
                PexelsCustomLoader.openUserLink((String) this.first, (PexelsCustomLoader) this.second, v);
                return;
        }
    }
}
