// Stand-in for Koin internals (minified J5): KoinApplication b (startKoin c), Koin a over a real org.koin.core KoinApplication, registry c, logger d.
package J5

import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.module.Module
import java.util.concurrent.ConcurrentHashMap

class b {
    @JvmField val a = J5.a()
    @JvmField var b = true

    companion object {
        @JvmStatic
        fun c(declaration: (b) -> Any?): b {
            val app = b()
            synchronized(GlobalContext) {
                // Stops any running global Koin first, so repeat calls replace it. Koin's own
                // startKoin throws when one is already started.
                GlobalContext.getOrNull()?.let { GlobalContext.stopKoin() }
                GlobalContext.startKoin(app.a.e)
            }
            declaration(app)
            app.a.e.createEagerInstances()
            return app
        }
    }
}

class a {
    @JvmField val e: KoinApplication = KoinApplication.init()
    @JvmField val b = J5.c()
    @JvmField val c = J5.d()

    init {
        e.logger(c)
    }

    @OptIn(KoinInternalApi::class)
    fun d(modules: List<Module>, allowOverride: Boolean) {
        e.koin.loadModules(modules, allowOverride, false)
        b.c_3.putAll(e.koin.instanceRegistry.instances)
    }
}

class c {
    @JvmField val c_3 = ConcurrentHashMap<String, Any>()
}

class d : Logger(Level.INFO) {
    fun q(level: Level) = isAt(level)
    override fun display(level: Level, msg: String) = o1.a_2.k(level, msg)
}
