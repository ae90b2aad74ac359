/*
 * Carries two strings into a deferred call chosen by selector; the values are captured when the
 * object is built and passed unchanged when run executes.
 */
package app.analytics;

import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;

/** Delegating Runnable; selects the delegated call by selector. */
public final class StringPairRunnable implements Runnable {

  public final int selector;

  public final String key;

  public final String value;

  public StringPairRunnable(String key, String value, int selector) {
    this.selector = selector;
    this.key = key;
    this.value = value;
  }

  @Override
  public final void run() {
    // Only 0 routes to UserDataStore.b; every other selector value, not just 1, reaches the
    // ViewOnClickListener companion call with the same key and value.
    switch (selector) {
      case 0:
        UserDataStore.b(key, value);
        return;
      default:
        ViewOnClickListener.Companion.a(key, value);
        return;
    }
  }
}
