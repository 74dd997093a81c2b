// Stand-in for Glide's RequestManagerRetriever (minified as r1.a_2): a manager per lifecycle, else the app's.
package r1

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.m
import java.lang.ref.WeakReference

class a_2 {
    private val managers = java.util.WeakHashMap<Any, WeakReference<m>>()

    @Synchronized
    fun get(context: Context, owner: LifecycleOwner? = null): m {
        var c = context
        while (c !is LifecycleOwner && c is ContextWrapper && c.baseContext != null) c = c.baseContext
        val o = owner ?: c as? LifecycleOwner
        val main = o != null && Looper.myLooper() == Looper.getMainLooper()
        // No destroyed-activity check here; Glide throws for a destroyed activity.
        val key: Any = if (main) o!!.lifecycle else context.applicationContext ?: context
        return managers[key]?.get() ?: (if (main) m(context, com.bumptech.glide.manager.h(o!!.lifecycle)) else m(key as Context, app.misc.MiscHelper(0)))
            .also { managers[key] = WeakReference(it) }
    }
}
