// Stand-in for kotlinx.coroutines schedulers (minified a5): DefaultIoScheduler (d.a) and DefaultScheduler (e_2), handing on to Dispatchers.
package a5

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object d {
    @JvmField val a: CoroutineDispatcher = Dispatchers.IO
}

class e_2 : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.Default.dispatch(context, block)
}
