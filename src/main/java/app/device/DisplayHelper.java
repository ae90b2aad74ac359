/*
 * Static wrappers over Android window, audio, media-session and WebView tracing APIs. Each is a
 * single call, construction or field assignment and keeps no state of its own.
 */
package app.device;

import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.view.DisplayCutout;
import android.view.WindowManager;
import android.webkit.TracingConfig;

public abstract class DisplayHelper {
    /**
     * These setters only change the LayoutParams object; the cutout mode reaches the screen only
     * once the params are applied to a window.
     */
    public static void useCutoutAlways(WindowManager.LayoutParams lp) { lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS; }
    public static void useCutoutShortEdges(WindowManager.LayoutParams lp) { lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; }
    /**
     * The mode is written as given, with no range check, so any LAYOUT_IN_DISPLAY_CUTOUT_MODE_*
     * constant can be passed.
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) { lp.layoutInDisplayCutoutMode = mode; }
    public static void readSafeBottomInset(DisplayCutout c) { c.getSafeInsetBottom(); }
    /**
     * Queries the music stream only; other stream types need a direct AudioManager call.
     */
    public static int getMinVolume(AudioManager am) { return am.getStreamMinVolume(AudioManager.STREAM_MUSIC); }
    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String pkg,int pid,int uid){return new MediaSessionManager.RemoteUserInfo(pkg,pid,uid);}
    public static TracingConfig.Builder createTracingConfigBuilder(){return new TracingConfig.Builder();}
}
