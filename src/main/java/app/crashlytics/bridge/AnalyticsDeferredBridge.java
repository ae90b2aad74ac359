/*
 * Lets one AnalyticsDeferredProxy serve as a breadcrumb source, an analytics event logger and a
 * deferred-provider handler at once. Each of the three overrides passes the stored proxy, followed
 * by its own arguments unchanged, to a static method on AnalyticsDeferredProxy and returns
 * nothing; the bridge holds no state besides the proxy.
 */
package app.crashlytics.bridge;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Forwards breadcrumb registration, analytics events and the deferred
 * provider callback to the captured {@link AnalyticsDeferredProxy}.
 */
public final class AnalyticsDeferredBridge
    implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {
  /**
   * Set once in the constructor; every forwarded call uses this same instance.
   */
  public final AnalyticsDeferredProxy proxy;

  public AnalyticsDeferredBridge(AnalyticsDeferredProxy proxy) {
    this.proxy = proxy;
  }

  @Override
  public void handle(Provider provider) {
    AnalyticsDeferredProxy.a(proxy, provider);
  }

  @Override
  public void logEvent(String name, Bundle extras) {
    AnalyticsDeferredProxy.b(proxy, name, extras);
  }

  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    AnalyticsDeferredProxy.c(proxy, handler);
  }
}
