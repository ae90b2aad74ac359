package app.docx.dispatch;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRImpl;

/**
 * Removes the child element at the given position from one child collection of a CTR run, chosen by index.
 */
public final class RunChildRemover implements Consumer {
    public final int index; // 0 = removeDelText, 1 = removeCommentReference, otherwise removeLastRenderedPageBreak
    public final CTRImpl target;

    public RunChildRemover(CTRImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void accept(Object i) {
        // A non-Integer argument fails before anything is removed. Any index other than 0 or 1,
        // negative included, removes a lastRenderedPageBreak.
        switch (index) {
            case 0: target.removeDelText((int) i); return;
            case 1: target.removeCommentReference((int) i); return;
            default: target.removeLastRenderedPageBreak((int) i); return;
        }
    }
}
