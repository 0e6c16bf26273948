/*
 * Builds fixed provider lists for coroutine exception handlers and main dispatcher factories
 * instead of discovering them at runtime. Any failure while constructing a provider is rethrown as
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/** Fixed service provider lists used in place of ServiceLoader lookups. */
public final class ServiceLoaders {
    /**
     * Each call returns a raw Iterator over one newly constructed AndroidExceptionPreHandler.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[] {
                    new AndroidExceptionPreHandler()
            }).iterator();
        } catch (Throwable e) {
            // The cause is kept, and the error type matches what ServiceLoader iteration throws.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Uses the same pattern, with one new AndroidDispatcherFactory per call.
     */
    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[] {
                    new AndroidDispatcherFactory()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
