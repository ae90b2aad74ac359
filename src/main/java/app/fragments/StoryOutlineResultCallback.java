/*
 * Routes activity results into a StoryOutlineFrag. With kind 0 the result is cast to
 * ActivityResult and passed to handleActivityResult; with any other kind it is read as a Boolean
 * grant flag and passed to handlePermissionResult.
 */
package app.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiStory.StoryOutlineFrag;

public final class StoryOutlineResultCallback implements ActivityResultCallback {
    public final int kind;

    public final StoryOutlineFrag fragment;

    public StoryOutlineResultCallback(StoryOutlineFrag storyOutlineFrag, int kind) {
        this.kind = kind;
        this.fragment = storyOutlineFrag;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                StoryOutlineFrag.handleActivityResult(this.fragment, (ActivityResult) obj);
                break;
            default:
                // Unboxing throws NullPointerException if the launcher delivers null, so this
                // branch relies on a non-null Boolean result.
                Boolean granted = (Boolean) obj;
                StoryOutlineFrag.handlePermissionResult(this.fragment, granted.booleanValue());
                break;
        }
    }
}
