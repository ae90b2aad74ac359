/*
 * Wraps a single cursor operation as a Supplier so that the call can be deferred and its result
 * returned as an Object. The kind code fixed at construction picks one of thirty no-argument
 * cursor methods, and any primitive result is autoboxed by the return.
 */
package app.xmlstore;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.store.Cursor;

public final class CursorSupplier implements Supplier<Object> {

    public final int kind;

    public final Cursor cursor;

    /**
     * The argument order differs from the other cursor wrappers: kind comes first here, whereas
     * they take it last.
     */
    public CursorSupplier(int kind, Cursor cursor) {
        this.kind = kind;
        this.cursor = cursor;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 28 return from inside the switch, and every other kind, negatives included,
        // falls through to the selection-count call after it. Each branch returns at once, so no
        // case runs into the next.
        switch (this.kind) {
            case 0: return this.cursor._toPrevAttribute();
            case 1: return this.cursor._pop();
            case 2: return this.cursor._toFirstContentToken();
            case 3: return this.cursor._newInputStream();
            case 4: return this.cursor._toNextSelection();
            case 5: return this.cursor._prevTokenType();
            case 6: return this.cursor._xmlText();
            case 7: return this.cursor._isEnddoc();
            case 8: return this.cursor._getObject();
            case 9: return this.cursor._isEnd();
            case 10: return this.cursor._isText();
            case 11: return this.cursor._isContainer();
            case 12: return this.cursor._documentProperties();
            case 13: return this.cursor._getTextValue();
            case 14: return this.cursor._toEndToken();
            case 15: return this.cursor._isProcinst();
            case 16: return this.cursor._toPrevSibling();
            case 17: return this.cursor._getChars();
            case 18: return this.cursor._newDomNode();
            case 19: return this.cursor._hasNextSelection();
            case 20: return this.cursor.___toNextSibling();
            case 21: return this.cursor._removeXml();
            case 22: return this.cursor._hasPrevToken();
            case 23: return this.cursor._getDocChangeStamp();
            case 24: return this.cursor._removeXmlContents();
            case 25: return this.cursor._getDomNode();
            case 26: return this.cursor._isComment();
            case 27: return this.cursor._toFirstAttribute();
            case 28: return this.cursor._isAttr();
        }
        return this.cursor._getSelectionCount();
    }
}
