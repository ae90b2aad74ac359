/*
 * Touch listener that hands each touch event to a static handler on CharacterDevelopmentFrag,
 * chosen by the kind given at construction: 0 picks onPrimaryTouch and any other value picks
 * onSecondaryTouch. The handler's boolean is returned unchanged, so the handler decides whether
 * the view treats the event as consumed.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.melneren.v2.fragment.aiStory.CharacterDevelopmentFrag;

public final class CharacterDevelopmentTouchListener implements View.OnTouchListener {
    public final int kind;

    public final CharacterDevelopmentFrag fragment;

    public CharacterDevelopmentTouchListener(CharacterDevelopmentFrag characterDevelopmentFrag, int kind) {
        this.kind = kind;
        this.fragment = characterDevelopmentFrag;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return CharacterDevelopmentFrag.onPrimaryTouch(this.fragment, view, motionEvent);
            default:
                return CharacterDevelopmentFrag.onSecondaryTouch(this.fragment, view, motionEvent);
        }
    }
}
