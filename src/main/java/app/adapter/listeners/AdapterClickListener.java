/*
 * Routes clicks from many list adapters and three dot-indicator widgets through one listener
 * class. The caller stores a target object, an item position and a type code, and onClick uses the
 * type code to pick which static handler gets the target, the position and the clicked view. The
 * position is fixed when the listener is built, so a listener made for one row keeps passing that
 * same index even if the list changes later. The target is held as Object and cast only at click
 * time, so a type code that does not match the target fails with ClassCastException on the click,
 * not at construction.
 */
package app.adapter.listeners;

import android.view.View;

import com.melneren.v2.adapter.AskAboutAdapter;
import com.melneren.v2.adapter.BottomSheetAdapter;
import com.melneren.v2.adapter.BtnChapterAdapter;
import com.melneren.v2.adapter.CategoryAdapter;
import com.melneren.v2.adapter.ChapterNoAdapter;
import com.melneren.v2.adapter.HistoryAdapter;
import com.melneren.v2.adapter.HistoryChapterAdapter;
import com.melneren.v2.adapter.HomeHeaderAdapter;
import com.melneren.v2.adapter.MediaAdapter;
import com.melneren.v2.adapter.ModuleAdapter;
import com.melneren.v2.adapter.MusicStyleAdapter;
import com.melneren.v2.adapter.OutlineAdapter;
import com.melneren.v2.adapter.RecentTemplateAdapter;
import com.melneren.v2.adapter.RecommandTemplateAdapter;
import com.melneren.v2.adapter.StoryLengthAdapter;
import com.melneren.v2.adapter.TemplateAdapter;
import com.melneren.v2.adapter.ThemeAdapter;
import com.melneren.v2.adapter.ViewAllAdapter;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.v2.adapter.PlanAdapter;
import com.v2.adapter.SinglePlansAdapter;

public final class AdapterClickListener implements View.OnClickListener {

    /**
     * Held as Object so one class can carry any supported target; the matching cast happens in
     * onClick.
     */
    public final Object adapter;
    /**
     * Captured once at construction; every handler receives this value rather than a position
     * looked up at click time.
     */
    public final int position;
    /**
     * Selects the handler: 0 to 21 each map to one named target class, and any other value,
     * negatives included, falls to the default branch.
     */
    public final int type;

    /**
     * Argument order is target, position, type; the code must agree with the target's class, for
     * example type 3 needs a CategoryAdapter.
     */
    public AdapterClickListener(Object target, int position, int type) {
        this.type = type;
        this.adapter = target;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Each case returns right after its handler, so exactly one handler runs per click.
        switch (this.type) {
            case 0:
                AskAboutAdapter.onItemClick((AskAboutAdapter) this.adapter, this.position, v);
                return;
            case 1:
                BottomSheetAdapter.onItemClick((BottomSheetAdapter) this.adapter, this.position, v);
                return;
            case 2:
                BtnChapterAdapter.onItemClick((BtnChapterAdapter) this.adapter, this.position, v);
                return;
            case 3:
                CategoryAdapter.onItemClick((CategoryAdapter) this.adapter, this.position, v);
                return;
            case 4:
                ChapterNoAdapter.onItemClick((ChapterNoAdapter) this.adapter, this.position, v);
                return;
            case 5:
                HistoryAdapter.handleCardClick((HistoryAdapter) this.adapter, this.position, v);
                return;
            case 6:
                HistoryChapterAdapter.handleChapterClick((HistoryChapterAdapter) this.adapter, this.position, v);
                return;
            case 7:
                HomeHeaderAdapter.handleHeaderClick((HomeHeaderAdapter) this.adapter, this.position, v);
                return;
            case 8:
                MediaAdapter.onItemClick((MediaAdapter) this.adapter, this.position, v);
                return;
            case 9:
                ModuleAdapter.onItemClick((ModuleAdapter) this.adapter, this.position, v);
                return;
            case 10:
                MusicStyleAdapter.onItemClick((MusicStyleAdapter) this.adapter, this.position, v);
                return;
            case 11:
                OutlineAdapter.onItemClick((OutlineAdapter) this.adapter, this.position, v);
                return;
            case 12:
                RecentTemplateAdapter.onItemClick((RecentTemplateAdapter) this.adapter, this.position, v);
                return;
            case 13:
                RecommandTemplateAdapter.onItemClick((RecommandTemplateAdapter) this.adapter, this.position, v);
                return;
            case 14:
                StoryLengthAdapter.onItemClick((StoryLengthAdapter) this.adapter, this.position, v);
                return;
            case 15:
                TemplateAdapter.onItemClick((TemplateAdapter) this.adapter, this.position, v);
                return;
            case 16:
                ThemeAdapter.onThemeClick((ThemeAdapter) this.adapter, this.position, v);
                return;
            case 17:
                ViewAllAdapter.onCategoryClick((ViewAllAdapter) this.adapter, this.position, v);
                return;
            case 18:
                // Cases 18 to 20 route to the dot-indicator widgets rather than adapters, with the
                // position passed through unchanged.
                DotsIndicator.d((DotsIndicator) this.adapter, this.position, v);
                return;
            case 19:
                SpringDotsIndicator.d((SpringDotsIndicator) this.adapter, this.position, v);
                return;
            case 20:
                WormDotsIndicator.d((WormDotsIndicator) this.adapter, this.position, v);
                return;
            case 21:
                PlanAdapter.onPlanClick((PlanAdapter) this.adapter, this.position, v);
                return;
            // Any type outside 0 to 21 lands here and is cast to SinglePlansAdapter, so an
            // unexpected code throws ClassCastException unless the target really is one.
            default:
                SinglePlansAdapter.onPlanClick((SinglePlansAdapter) this.adapter, this.position, v);
                return;
        }
    }
}
