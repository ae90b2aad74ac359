/*
 * Turns a pair of untyped objects into a deferred two-argument call that returns a value, for
 * executors or futures that expect a Callable. The selector fixes which static method runs. Target
 * and argument are cast to that method's parameter types only when call executes, so a mismatched
 * pair fails then with ClassCastException rather than at construction. Exceptions thrown by the
 * delegated method leave call unchanged, since nothing here catches them.
 */
package app.callables;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.facebook.internal.LockOnGetVariable;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ParallelScatterZipCreator;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequest;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequestSupplier;
import org.json.JSONObject;

/** Delegating Callable; selects the delegated call by selector. */
public final class CallableAdapter implements Callable {

  public final int selector;

  /**
   * Usually the receiver-like first parameter, but for selectors 11 through 15 and the default it
   * is the input handed to LottieCompositionFactory: a zip stream, stream, JSON object, string or
   * reader.
   */
  public final Object target;

  /**
   * Second parameter of the delegated method; its expected type depends on selector, for example a
   * Callable for 1, 3 and 4 and a String for 10 upward.
   */
  public final Object argument;

  public CallableAdapter(Object target, Object argument, int selector) {
    this.selector = selector;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final Object call() throws Exception {
    // Selectors 0 to 2 go to ParallelScatterZipCreator, 6 and 7 to FirestoreClient, 10 to
    // LottieAnimationView and 11 upward to LottieCompositionFactory; any value above 14 or below 0
    // lands in the default branch, which casts target to JsonReader.
    switch (selector) {
      case 0:
        return ParallelScatterZipCreator.b(
            (ParallelScatterZipCreator) target, (ZipArchiveEntryRequestSupplier) argument);
      case 1:
        return ParallelScatterZipCreator.c((ParallelScatterZipCreator) target, (Callable) argument);
      case 2:
        return ParallelScatterZipCreator.a(
            (ParallelScatterZipCreator) target, (ZipArchiveEntryRequest) argument);
      case 3:
        return LockOnGetVariable.a((LockOnGetVariable) target, (Callable) argument);
      case 4:
        // Here the target is a Guava Supplier, passed first to the static Callables helper with
        // the Callable second.
        return Callables.c((Supplier) target, (Callable) argument);
      case 5:
        return UserMetadata.a((UserMetadata) target, (List) argument);
      case 6:
        return FirestoreClient.g((FirestoreClient) target, (Query) argument);
      case 7:
        return FirestoreClient.w((FirestoreClient) target, (DocumentKey) argument);
      case 8:
        return FirebaseRemoteConfig.a(
            (FirebaseRemoteConfig) target, (FirebaseRemoteConfigSettings) argument);
      case 9:
        return ConfigCacheClient.b((ConfigCacheClient) target, (ConfigContainer) argument);
      case 10:
        return LottieAnimationView.a((LottieAnimationView) target, (String) argument);
      case 11:
        return LottieCompositionFactory.k((ZipInputStream) target, (String) argument);
      case 12:
        return LottieCompositionFactory.e((InputStream) target, (String) argument);
      case 13:
        return LottieCompositionFactory.f((JSONObject) target, (String) argument);
      case 14:
        return LottieCompositionFactory.b((String) target, (String) argument);
      default:
        return LottieCompositionFactory.g((JsonReader) target, (String) argument);
    }
  }
}
