package app.sdk.base.module

/**
 * A feature module of the app, registered once the HTTP layer is set up.
 */
interface Module {
    /** Name the module is registered under; one module per name. */
    fun name(): String = javaClass.name

    /** Runs once, when the module is registered. */
    fun onRegister() {}
}
