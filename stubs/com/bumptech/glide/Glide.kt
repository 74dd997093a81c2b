// Stand-in for Glide's entry point: managers by context, fragment or view; loads decode in order on sourceExecutor.
package com.bumptech.glide

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

class Glide private constructor() {
    companion object {
        private val retriever = r1.a_2()

        @JvmField val sourceExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(app.executor.ExecutorThreadFactory("source", false))

        @JvmStatic fun with(context: Context) = retriever.get(context)
        @JvmStatic fun with(fragment: Fragment) = retriever.get(fragment.requireContext(), fragment)
        @JvmStatic fun with(view: View) = retriever.get(view.context)
    }
}
