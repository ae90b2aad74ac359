/*
 * Stateless Continuation that passes the finished task straight to Task.e and returns its result.
 */
package app.tasks2;

import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;

public final class TaskResultUnwrap implements Continuation {
    @Override
    public final Object then(Task task) {
        return Task.e(task);
    }
}
