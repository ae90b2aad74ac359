/*
 * Wraps FacebookSdk.i() as a Callable, returning its result unchanged.
 */
package app.callback;

import com.facebook.FacebookSdk;

import java.util.concurrent.Callable;

public final class SdkInfoCallable implements Callable {

    @Override
    public final Object call() {
        return FacebookSdk.i();
    }
}
