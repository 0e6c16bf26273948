package app.sdk.base.module

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registry of the app's modules (the Application lists them as a ModulesProvider).
 */
class ModuleRegistry private constructor() {

    companion object Companion {
        private val modules = CopyOnWriteArrayList<Module>()

        /** Registers each module whose name is new and runs its onRegister; repeats are skipped. */
        fun register(list: List<Module>) {
            for (module in list) {
                val added = synchronized(modules) {
                    if (modules.any { it.name() == module.name() }) false else modules.add(module)
                }
                if (added) {
                    module.onRegister()
                }
            }
        }

        fun modules(): List<Module> = modules.toList()

        fun <T : Module> find(type: Class<T>): T? = modules.firstOrNull { type.isInstance(it) }?.let(type::cast)
    }
}
