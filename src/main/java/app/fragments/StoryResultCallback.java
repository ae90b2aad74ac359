package app.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiStory.StoryFrag;

/**
 * Selector 0 expects an ActivityResult. Every other selector expects a Boolean from a permission
 * request, and a mismatch fails at the cast.
 */
public final class StoryResultCallback implements ActivityResultCallback {
    public final int switching_field;

    public final StoryFrag fragment;

    public StoryResultCallback(StoryFrag storyFrag, int i2) {
        this.switching_field = i2;
        this.fragment = storyFrag;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.switching_field) {
            case 0:
                StoryFrag.handleActivityResult(this.fragment, (ActivityResult) obj);
                break;
            default:
                // Unboxing a null Boolean throws NullPointerException, so this branch needs a
                // launcher whose contract yields Boolean.
                Boolean bool = (Boolean) obj;
                StoryFrag.handlePermissionResult(this.fragment, bool.booleanValue());
                break;
        }
    }
}
