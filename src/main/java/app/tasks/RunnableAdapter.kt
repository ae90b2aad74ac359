/*
 * Wraps a deferred call in a Runnable. The constructor captures a target, a kind and two
 * arguments. When run executes, it casts them to the types of the branch the kind picks and passes
 * all three on. The kind alone chooses the branch, so the caller must pair each kind with matching
 * types. A mismatch surfaces as a ClassCastException only when run executes, not at construction.
 */
package app.tasks

import android.content.Context
import android.os.Bundle

import androidx.room.QueryInterceptorDatabase

import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

import java.util.concurrent.Callable
import java.util.concurrent.Semaphore

import kotlin.jvm.internal.Ref

import org.apache.xmlbeans.XmlOptions
import org.apache.xmlbeans.impl.store.Cursor

// kind selects which deferred call runs with the captured target and arguments.
class RunnableAdapter(val target: Any?, val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        // Kinds outside 0 to 11, negatives included, fall to the last branch.
        when (kind) {
            0 -> InAppPurchaseAutoLogger.a(target as Ref.ObjectRef<*>, first as InAppPurchaseUtils.BillingClientVersion, second as Context)
            1 -> Task.a(target as CancellationToken, first as TaskCompletionSource<*>, second as Callable<*>)
            2 -> CustomTabLoginMethodHandler.c(target as CustomTabLoginMethodHandler, first as LoginClient.Request, second as Bundle)
            3 -> NativeAppLoginMethodHandler.c(target as NativeAppLoginMethodHandler, first as LoginClient.Request, second as Bundle)
            4 -> Cursor.p0(target as Cursor, first as String, second as XmlOptions)
            5 -> QueryInterceptorDatabase.g(target as QueryInterceptorDatabase, first as String, second as Array<Any?>)
            6 -> QueryInterceptorDatabase.d(target as QueryInterceptorDatabase, first as String, second as List<*>)
            // first is passed on uncast here, so any value, null included, is accepted for it.
            7 -> AsyncEventListener.a(target as AsyncEventListener, first, second as FirebaseFirestoreException)
            8 -> FirestoreClient.c(target as FirestoreClient, first as BundleReader, second as LoadBundleTask)
            // Kinds 9 and 10 take the Play services TaskCompletionSource, named in full to keep it
            // apart from the bolts one used by kind 1.
            9 -> FirestoreClient.e(target as FirestoreClient, first as List<*>, second as com.google.android.gms.tasks.TaskCompletionSource<*>)
            10 -> FirestoreClient.i(target as FirestoreClient, first as String, second as com.google.android.gms.tasks.TaskCompletionSource<*>)
            // Here the target is cast to a Runnable, and the two arguments are an array of
            // Throwable and a Semaphore.
            11 -> AsyncQueue.b(target as Runnable, first as Array<Throwable>, second as Semaphore)
            else -> ConfigGetParameterHandler.a(target as BiConsumer<*, *>, first as String, second as ConfigContainer)
        }
    }
}
