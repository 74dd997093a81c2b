// Stand-in for koin-android androidContext (minified a_2).
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.dsl.*

object a_2 {
    fun a(app: J5.b, context: Context) = app.also {
        // Binds Context only; Koin also binds Application.
        it.a.d(listOf(module { if (context is Application) single { context } bind Context::class else single { context } }), it.b)
    }
}
