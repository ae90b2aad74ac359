/*
 * Routes one activity-result callback to a static ChapterActivity handler chosen by the kind fixed
 * at construction, and passes the activity along. Kinds 0 and 1 expect a Boolean result; kind 2
 * and every other kind expect an ActivityResult.
 */
package app.chapter;

import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.moduleUI.activity.ChapterActivity;

public final class ChapterResultCallback implements ActivityResultCallback
{
    public final int kind;
    public final ChapterActivity activity;

    @Override
    public final void onActivityResult(final Object o) {
        switch (this.kind) {
            case 0:
                ChapterActivity.onImagePermissionResult(this.activity, (boolean)o);
                break;
            case 1:
                ChapterActivity.onStoragePermissionResult(this.activity, (boolean)o);
                break;
            case 2:
                ChapterActivity.onImageSelectResult(this.activity, (androidx.activity.result.ActivityResult)o);
                break;
            default:
                // Every kind other than 0, 1 or 2 ends here, which makes the camera handler the
                // fallback.
                ChapterActivity.onCameraResult(this.activity, (androidx.activity.result.ActivityResult)o);
        }
    }

    public ChapterResultCallback(final ChapterActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
