/*
 * Wraps one of nine no-argument operations as a Callable: the constructor stores a target and a
 * selector, and call() switches on the selector, casts the target to that branch's type and
 * returns the branch's result.
 */
package app.callback;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.facebook.FacebookSdk;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.firestore.remote.GrpcCallProvider;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CallableDispatcher implements Callable {

	public final Object target;

	/**
	 * Values 0 to 7 pick their own branch; any other value, negatives included, reaches the Lottie
	 * branch, which needs a LottieComposition target.
	 */
	public final int kind;

	public CallableDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Checked exceptions named in the throws clause pass out of call() unwrapped.
	 */
	@Override
	public final Object call() throws FirebaseInstallationsException, IOException {
		return switch (kind) {
			case 0 -> FacebookSdk.e((FacebookSdk.InitializeCallback) target);
			case 1 -> Callables.d(target);
			case 2 -> UserMetadata.b((UserMetadata) target);
			case 3 -> GrpcCallProvider.g((GrpcCallProvider) target);
			case 4 -> AsyncQueue.d((Runnable) target);
			case 5 -> FirebaseInstallations.a((FirebaseInstallations) target);
			case 6 -> ((RemoteConfigComponent) target).getDefault();
			case 7 -> ((ConfigStorageClient) target).read();
			default -> LottieCompositionFactory.j((LottieComposition) target);
		};
	}

}
