/*
 * Abstract result holder: subclasses report whether the task succeeded and supply its result.
 */
package app.sdk.base.task;

public abstract class Task<TResult> {


    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
