/*
 * Thin static wrappers around Android platform calls: one builds a DelegateLastClassLoader and one
 * lets an activity show over the lock screen.
 */
package app.classloader;

import android.app.Activity;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderHelper {
    public static DelegateLastClassLoader newClassLoader(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void noop() {
    }

    public static void setShowWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }
}
