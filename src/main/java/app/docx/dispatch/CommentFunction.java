package app.docx.dispatch;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;

/**
 * Gets or inserts a comment of a CTComments at the given position, chosen by index.
 */
public final class CommentFunction implements Function {
    public final int index; // 0 = getCommentArray, otherwise insertNewComment
    public final CTCommentsImpl target;

    public CommentFunction(CTCommentsImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public Object apply(Object i) {
        // Any index other than 0, negative included, inserts a new comment at position i rather
        // than reading one.
        switch (index) {
            case 0: return target.getCommentArray((int) i);
            default: return target.insertNewComment((int) i);
        }
    }
}
