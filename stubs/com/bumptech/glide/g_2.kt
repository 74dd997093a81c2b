// Stand-in for Glide's GlideExperiments.Builder (minified as g_2).
package com.bumptech.glide

class g_2 { @JvmField val a: MutableMap<Class<*>, Any> = HashMap() }
