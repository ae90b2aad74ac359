/*
 * Completion listener that carries three captured values plus an action code. When the task
 * finishes, it casts the values to the types its branch expects and forwards them with the task.
 * Code 0 serves a remote-config fetch in BaseActivity, codes 1 and 2 forward to FirestoreChannel
 * static helpers, and any other code forwards to StorageTask.a.
 */
package app.listeners;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.remote.FirestoreChannel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageTask;
import com.melneren.v2.activity.BaseActivity;
import com.v2.listener.RemoteConfigListener;

public final class MultiTaskCompleteListener implements OnCompleteListener {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The argument order is first, action, second, third, which is not the field order, and
     * swapping the objects causes a cast failure only when the task completes.
     */
    public MultiTaskCompleteListener(Object obj, int i, Object obj2, Object obj3) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.action) {
            case 0:
                BaseActivity.onRemoteConfigFetched((FirebaseRemoteConfig) this.first, (BaseActivity) this.second, (RemoteConfigListener) this.third, task);
                return;
            case 1:
                // In both FirestoreChannel branches, third stays an untyped Object and is passed
                // through without a cast.
                FirestoreChannel.b((FirestoreChannel) this.first, (TaskCompletionSource) this.second, this.third, task);
                return;
            case 2:
                FirestoreChannel.a((FirestoreChannel) this.first, (FirestoreChannel.StreamingListener) this.second, this.third, task);
                return;
            default:
                StorageTask.a((StorageTask) this.first, (Continuation) this.second, (TaskCompletionSource) this.third, task);
                return;
        }
    }
}
