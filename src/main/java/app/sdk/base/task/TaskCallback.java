package app.sdk.base.task;

/**
 * Result of a background task (see com.bribeza.base.util.AppExecutor), delivered on the
 * main thread.
 */
public interface TaskCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
