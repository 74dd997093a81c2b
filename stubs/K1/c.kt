// Stand-in for Gson's ReflectionHelper (minified K1.c): hands on to gson's ReflectionHelper.
package K1

object c {
    @JvmStatic fun b(constructor: java.lang.reflect.Constructor<*>): String =
        com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor)
}
