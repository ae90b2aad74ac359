/*
 * Runnable bound to one ContentLoadingProgressBar that, on each run, passes the bar to one of that
 * class's static methods chosen by kind: 0 calls d, 1 calls c, 2 calls a, and any other value
 * calls b. It keeps no state beyond the bar and the kind, so posting the same instance again
 * repeats the identical call.
 */
package app.ui;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final int kind;

    public final ContentLoadingProgressBar progressBar;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int kind) {
        this.kind = kind;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ContentLoadingProgressBar.d(this.progressBar);
                break;
            case 1:
                ContentLoadingProgressBar.c(this.progressBar);
                break;
            case 2:
                ContentLoadingProgressBar.a(this.progressBar);
                break;
            default:
                ContentLoadingProgressBar.b(this.progressBar);
                break;
        }
    }
}
