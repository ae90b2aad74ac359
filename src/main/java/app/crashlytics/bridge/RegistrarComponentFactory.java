/*
 * Builds a component from a container by delegating to a static method on the stored registrar,
 * with kind choosing which registrar type that is: 0 means Crashlytics, any other value Storage.
 */
package app.crashlytics.bridge;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.storage.StorageRegistrar;

/**
 * Component factory that delegates creation to the Crashlytics or Storage
 * registrar, selected by {@code kind}.
 */
public final class RegistrarComponentFactory implements ComponentFactory {
  public final int kind;
  public final ComponentRegistrar registrar;

  public RegistrarComponentFactory(ComponentRegistrar registrar, int kind) {
    this.kind = kind;
    this.registrar = registrar;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // The registrar is cast to the type that kind implies, so pairing kind 0 with a Storage
    // registrar, or another kind with a Crashlytics one, throws ClassCastException.
    switch (kind) {
      case 0:
        return CrashlyticsRegistrar.a((CrashlyticsRegistrar) registrar, container);
      default:
        return StorageRegistrar.a((StorageRegistrar) registrar, container);
    }
  }
}
