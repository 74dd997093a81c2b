// Stand-in for a merged minified static class (P4.m): serial descriptor factories f/g, checkState h, tinted drawable q.
package P4

import android.content.Context
import android.graphics.drawable.Drawable
import e5.a_2
import e5.g_2
import e5.h_2
import e5.k

object m {
    @JvmStatic
    fun f(serialName: String, kind: k, typeParameters: Array<g_2>, builder: (a_2) -> Any?): g_2 {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        val elements = a_2(serialName)
        builder(elements)
        return h_2(serialName, kind, elements, typeParameters)
    }

    @JvmStatic fun g(serialName: String, kind: k, typeParameters: Array<g_2>) = f(serialName, kind, typeParameters) {}

    @JvmStatic fun h(expression: Boolean, message: String) = check(expression) { message }

    @JvmStatic fun q(context: Context, res: Int, color: Int): Drawable = context.getDrawable(res)!!.mutate().apply { setTint(color) }
}
