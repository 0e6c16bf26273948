/*
 * Callback that receives the finished Task, which is annotated as non-null.
 */
package app.sdk.base.task;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {

    public void onComplete(@NonNull Task<TResult> task);
}
