// Stand-in for Glide's ModelLoader, as a model that gives its loadable data (File, Uri ...) or null.
package com.bumptech.glide.load.model

fun interface ModelLoader { fun load(context: android.content.Context): Any? }
