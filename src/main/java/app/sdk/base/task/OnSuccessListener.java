/*
 * Callback that receives any number of results through varargs, possibly none.
 */
package app.sdk.base.task;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult... tResults);
}
