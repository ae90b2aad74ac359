/*
 * A Runnable that shows one of two SettingsFrag toasts, chosen by kind. Kind 0 calls
 * showPlanRestoreFailToast and any other value calls showPlanRestoredToast, each receiving the
 * stored fragment.
 */
package fragment.listeners;

import com.melneren.v2.fragment.SettingsFrag;

public final class SettingsFragRunnable implements Runnable {
    public final SettingsFrag fragment;
    public final int kind;

    public SettingsFragRunnable(SettingsFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    /**
     * The caller picks the thread or handler it is posted to; this class does no thread switching
     * of its own.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SettingsFrag.showPlanRestoreFailToast(fragment);
                break;
            }
            default: {
                SettingsFrag.showPlanRestoredToast(fragment);
                break;
            }
        }
    }
}
