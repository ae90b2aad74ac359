/*
 * Captures one string and a selector so a single-argument static call can be deferred as a
 * Runnable, with the string passed exactly as stored.
 */
package app.analytics;

import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.codeless.CodelessManager;

/** Delegating Runnable; selects the delegated call by selector. */
public final class StringRunnable implements Runnable {

  public final int selector;

  public final String value;

  public StringRunnable(String value, int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public final void run() {
    // Selector 0 calls AnalyticsUserIDStore.b; any other value calls CodelessManager.a with the
    // same string.
    switch (selector) {
      case 0:
        AnalyticsUserIDStore.b(value);
        return;
      default:
        CodelessManager.a(value);
        return;
    }
  }
}
