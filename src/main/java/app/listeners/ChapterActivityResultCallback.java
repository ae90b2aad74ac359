/*
 * Receives the activity-result callbacks of ChapterActivity and routes each one to the matching
 * static handler. Codes 0 and 2 unbox a Boolean permission grant, for storage and for images. Code
 * 1 and every other code cast to an ActivityResult, from image selection or from the camera. Each
 * launcher must therefore be registered with the code matching its contract.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.activity.ChapterActivity;

public final class ChapterActivityResultCallback implements ActivityResultCallback {
    public final ChapterActivity activity;
    public final int action;

    public ChapterActivityResultCallback(ChapterActivity chapterActivity, int i) {
        this.action = i;
        this.activity = chapterActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.action) {
            case 0:
                ChapterActivity.onStoragePermissionResult(this.activity, ((Boolean) obj).booleanValue());
                return;
            case 1:
                ChapterActivity.onImageSelectResult(this.activity, (ActivityResult) obj);
                return;
            case 2:
                ChapterActivity.onImagePermissionResult(this.activity, ((Boolean) obj).booleanValue());
                return;
            default:
                ChapterActivity.onCameraResult(this.activity, (ActivityResult) obj);
                return;
        }
    }
}
