/*
 * Sets one boolean attribute on a CTHeaderFooter bean per accept, picked by kind: 0 setHdr, 1
 * setFtr, 2 setDt and any other kind setSldNum.
 */
package app.office;

import java.util.function.Consumer;

import org.openxmlformats.schemas.presentationml.x2006.main.CTHeaderFooter;

public final class HeaderFooterConsumer implements Consumer
{
    public final int kind;
    public final CTHeaderFooter footer;

    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            default:
                // The unboxing cast throws on null or a non-Boolean before the bean changes.
                this.footer.setSldNum((boolean)o);
                break;
            case 0:
                this.footer.setHdr((boolean)o);
                break;
            case 1:
                this.footer.setFtr((boolean)o);
                break;
            case 2:
                this.footer.setDt((boolean)o);
                break;
        }
    }

    public HeaderFooterConsumer(final CTHeaderFooter footer, final int kind) {
        this.kind = kind;
        this.footer = footer;
    }
}
