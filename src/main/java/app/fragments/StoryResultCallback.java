/*
 * Activity-result callback for a StoryFrag that picks its handler by kind: 0 casts the result to
 * ActivityResult for handleActivityResult, and anything else unboxes it as a Boolean for
 * handlePermissionResult.
 */
package app.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiStory.StoryFrag;

public final class StoryResultCallback implements ActivityResultCallback {
    public final int kind;

    public final StoryFrag fragment;

    public StoryResultCallback(StoryFrag storyFrag, int kind) {
        this.kind = kind;
        this.fragment = storyFrag;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                // A kind that does not match the launcher's result type fails here with
                // ClassCastException.
                StoryFrag.handleActivityResult(this.fragment, (ActivityResult) obj);
                break;
            default:
                Boolean granted = (Boolean) obj;
                StoryFrag.handlePermissionResult(this.fragment, granted.booleanValue());
                break;
        }
    }
}
