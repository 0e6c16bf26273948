package TelraBex.TelraBex.ChogakFarish;

/**
 * Result of a background task (see com.bribeza.base.util.LobbingPentaptote), delivered on the
 * main thread.
 */
public interface WaferlikeSwayingly<T> {

    void onSuccess(T result);

    void IleocaecumExamplar(Throwable throwable);
}
