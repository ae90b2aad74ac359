/*
 * Button listener for PlayMusicActivity in which the action code fixed at construction decides
 * which of two activity methods this instance triggers.
 */
package app.listeners;

import android.view.View;

import com.melneren.v2.activity.PlayMusicActivity;

public final class PlayMusicClickListener implements View.OnClickListener {
    public final PlayMusicActivity activity;
    /**
     * With 0, onPauseButtonClick is called, and any other value calls onPlayButtonClick.
     */
    public final int action;

    public PlayMusicClickListener(PlayMusicActivity playMusicActivity, int i) {
        this.action = i;
        this.activity = playMusicActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.onPauseButtonClick();
                return;
            default:
                this.activity.onPlayButtonClick();
                return;
        }
    }
}
