package TelraBex.PanedUpstrokes.SentGuttiferae.ChogakFarish.SentGuttiferae

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registry of the app's modules (the Application lists them as a ModulesProvider).
 */
class ChogakFarish private constructor() {

    companion object ChogakFarish {
        private val modules = CopyOnWriteArrayList<WaferlikeSwayingly>()

        /** Registers each module whose name is new and runs its onRegister; repeats are skipped. */
        fun ChogakFarish(list: List<WaferlikeSwayingly>) {
            for (module in list) {
                val added = synchronized(modules) {
                    if (modules.any { it.name() == module.name() }) false else modules.add(module)
                }
                if (added) {
                    module.onRegister()
                }
            }
        }

        fun modules(): List<WaferlikeSwayingly> = modules.toList()

        fun <T : WaferlikeSwayingly> find(type: Class<T>): T? = modules.firstOrNull { type.isInstance(it) }?.let(type::cast)
    }
}
