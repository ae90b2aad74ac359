package app.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiStory.StoryOutlineFrag;

/**
 * The selector must agree with the launcher's output type. Use 0 for activity results and any
 * other value for Boolean permission results.
 */
public final class StoryOutlineResultCallback implements ActivityResultCallback {
    public final int switching_field;

    public final StoryOutlineFrag fragment;

    public StoryOutlineResultCallback(StoryOutlineFrag storyOutlineFrag, int i2) {
        this.switching_field = i2;
        this.fragment = storyOutlineFrag;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.switching_field) {
            case 0:
                StoryOutlineFrag.handleActivityResult(this.fragment, (ActivityResult) obj);
                break;
            default:
                // A null Boolean throws NullPointerException when unboxed, before the fragment
                // handler is called.
                Boolean bool = (Boolean) obj;
                StoryOutlineFrag.handlePermissionResult(this.fragment, bool.booleanValue());
                break;
        }
    }
}
