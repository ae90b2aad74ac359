/*
 * Routes clicks from one listener class to one of eight static handlers, chosen by the kind given
 * at construction. The stored target is cast to the handler's owner type on each click. A target
 * that doesn't match its kind therefore fails with ClassCastException at click time, not at
 * construction. The clicked view is passed along as received.
 */
package app.dispatch;

import android.view.View;

import com.facebook.FacebookButtonBase;
import com.facebook.internal.WebDialog;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.melneren.v2.activity.ChapterActivity;
import com.v2.loader.SongCustomLoader;

public final class ClickDispatcher implements View.OnClickListener {
    public final   Object target;
    public final   int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Kinds 2 and 4 reach same-named dismissMediaDialog methods in two different
        // ChapterActivity classes, so the target must be an instance of the class that matches its
        // kind. Every value outside 0 to 6, negatives included, goes to the retry-button handler.
        switch (kind) {
            case 0:                          MaterialDatePicker.a((MaterialDatePicker) target, view); break;
            case 1:                                                      FacebookButtonBase.a((FacebookButtonBase) target, view);                     break;
            case 2:                                                                                        ChapterActivity.dismissMediaDialog((ChapterActivity) target, view); break;
            case 3:                                                                 WebDialog.c((WebDialog) target, view); break;
            case 4:                                                                              com.melneren.v2.moduleUI.activity.ChapterActivity.dismissMediaDialog((com.melneren.v2.moduleUI.activity.ChapterActivity) target, view); break;
            case 5:                                                     DeviceAuthDialog.c((DeviceAuthDialog) target, view); break;
            case 6:                                                                     ToolTipPopup.b((ToolTipPopup) target, view); break;
            default:                                                   SongCustomLoader.onRetryButtonClick((SongCustomLoader) target, view); break;
        }
    }
}
