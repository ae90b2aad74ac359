/*
 * Plugs the static RestAdapter.intercept into an OkHttp interceptor chain. Its response is
 * returned as is, and its IOException propagates.
 */
package app.network;

import com.melneren.v2.retrofit.RestAdapter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RestInterceptor implements Interceptor
{
    @Override
    public final Response intercept(final Interceptor.Chain chain) throws IOException {
        return RestAdapter.intercept(chain);
    }
}
