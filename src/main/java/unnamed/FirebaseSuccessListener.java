/*
 * Delivers a successful Firebase task's result, along with the Kotlin Function1 callback stored at
 * construction, to a static handler chosen by kind. Kinds 0 to 19 run in blocks of four covering
 * users, chat history, chapter history, history and documents, each block in the order load,
 * create or save, update, delete. Every other kind goes to FirebaseStorageHelper.onStorageSuccess.
 * The result arrives untyped, so each handler decides how to read it.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.melneren.v2.FirebaseStorageHelper;

import kotlin.jvm.functions.Function1;

/**
 * One OnSuccessListener class serves many Firebase calls. The kind picks which handler receives
 * the stored callback and the task result.
 */
public final class FirebaseSuccessListener implements OnSuccessListener {

    /**
     * Passed unchanged to every handler; the listener never calls it itself, so whether and how it
     * runs is up to the handler.
     */
    public final Function1 callback;

    // Selects which of the merged behaviours runs
    public final int kind;

    /**
     * The argument order here is kind first and callback second, the reverse of the failure
     * listeners, which take their target first.
     */
    public FirebaseSuccessListener(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                FirebaseHelperClass.onUserLoaded(this.callback, result);
                return;
            case 1:
                FirebaseHelperClass.onUserCreated(this.callback, result);
                return;
            case 2:
                FirebaseHelperClass.onUserUpdated(this.callback, result);
                return;
            case 3:
                FirebaseHelperClass.onUserDeleted(this.callback, result);
                return;
            case 4:
                FirebaseHelperClass.onChatHistoryLoaded(this.callback, result);
                return;
            case 5:
                FirebaseHelperClass.onChatHistorySaved(this.callback, result);
                return;
            case 6:
                FirebaseHelperClass.onChatHistoryUpdated(this.callback, result);
                return;
            case 7:
                FirebaseHelperClass.onChatHistoryDeleted(this.callback, result);
                return;
            // Chapter history occupies kinds 8 to 11, so kind 9, at offset 1 in its block, reaches
            // the saved handler.
            case 8:
                FirebaseHelperClass.onChapterHistoryLoaded(this.callback, result);
                return;
            case 9:
                FirebaseHelperClass.onChapterHistorySaved(this.callback, result);
                return;
            case 10:
                FirebaseHelperClass.onChapterHistoryUpdated(this.callback, result);
                return;
            case 11:
                FirebaseHelperClass.onChapterHistoryDeleted(this.callback, result);
                return;
            case 12:
                FirebaseHelperClass.onHistoryLoaded(this.callback, result);
                return;
            case 13:
                FirebaseHelperClass.onHistorySaved(this.callback, result);
                return;
            case 14:
                FirebaseHelperClass.onHistoryUpdated(this.callback, result);
                return;
            case 15:
                FirebaseHelperClass.onHistoryDeleted(this.callback, result);
                return;
            case 16:
                FirebaseHelperClass.onDocumentLoaded(this.callback, result);
                return;
            case 17:
                FirebaseHelperClass.onDocumentSaved(this.callback, result);
                return;
            case 18:
                FirebaseHelperClass.onDocumentUpdated(this.callback, result);
                return;
            case 19:
                FirebaseHelperClass.onDocumentDeleted(this.callback, result);
                return;
            // Kind 20 and any other value outside 0 to 19 go to the storage helper, so a mistyped
            // kind still reaches a handler.
            default:
                FirebaseStorageHelper.onStorageSuccess(this.callback, result);
                return;
        }
    }
}
