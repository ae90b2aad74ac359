/*
 * Builds Retrofit RestServices clients on top of OkHttp, using the shared timeouts and a
 * RestInterceptor. getAdapter stores the context, creates a fresh OkHttpClient and binds it to the
 * given base URL with Gson conversion. intercept is a static entry point that hands the chain to
 * rebuildRequest. rebuildRequest redirects the request when the backend.url system property is set
 * and otherwise sends it unchanged.
 */
package com.melneren.v2.retrofit

import app.network.RestInterceptor

import android.annotation.SuppressLint
import android.content.Context

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@SuppressLint("StaticFieldLeak")
object RestAdapter {
    /**
     * This is written only by getAdapter, on every call.
     */
    private var mContext: Context? = null

    @JvmStatic
    fun intercept(chain: Interceptor.Chain): Response {
        return rebuildRequest(chain)
    }

    @SuppressLint("StaticFieldLeak")
    private fun okHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(RestInterceptor())
        builder.connectTimeout(APITimeOut.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(APITimeOut.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(APITimeOut.WRITE_TIMEOUT, TimeUnit.SECONDS)


        return builder.build()
    }


    // Rebuilding request
    private fun rebuildRequest(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A copy with the same method and body, sent as is when no redirect applies.
        val requestBuilder = request.newBuilder().method(request.method, request.body).build()
        // The "backend.url" system property (e.g. http://127.0.0.1:8080) sends every request to
        // that host and port instead, keeping the path and query; unset, the URL stays as it is.
        val standIn = System.getProperty("backend.url")?.toHttpUrlOrNull()
            ?: return chain.proceed(requestBuilder)
        val url = request.url.newBuilder().scheme(standIn.scheme).host(standIn.host).port(standIn.port).build()
        return chain.proceed(requestBuilder.newBuilder().url(url).build())
    }

    // get rest Adapter
    fun getAdapter(context: Context, apiURL: String): RestServices {
        RestAdapter.mContext = context
        // A new client and interceptor are created on every call, and nothing is cached.
        val client = okHttpClient()
        val builder = Retrofit.Builder().baseUrl(apiURL).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
        return builder.create(RestServices::class.java)
    }
}
