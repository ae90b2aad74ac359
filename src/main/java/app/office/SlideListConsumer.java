/*
 * Passes each slide-list entry, together with a presentation and a shared HashMap, to a static
 * XMLSlideShow method. Kind 0 sends CTSlideMasterIdListEntry items to a; any other kind sends
 * CTSlideIdListEntry items to b.
 */
package app.office;

import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.openxmlformats.schemas.presentationml.x2006.main.CTSlideIdListEntry;
import org.openxmlformats.schemas.presentationml.x2006.main.CTSlideMasterIdListEntry;

public final class SlideListConsumer implements Consumer
{
    public final int kind;
    public final XMLSlideShow show;
    /**
     * Held by reference, so the same map reaches every accept call and changes to it carry over
     * between entries.
     */
    public final HashMap map;

    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            default:
                XMLSlideShow.b(this.show, this.map, (CTSlideIdListEntry)o);
                break;
            case 0:
                XMLSlideShow.a(this.show, this.map, (CTSlideMasterIdListEntry)o);
                break;
        }
    }

    public SlideListConsumer(final XMLSlideShow show, final HashMap map, final int kind) {
        this.kind = kind;
        this.show = show;
        this.map = map;
    }
}
