// Stand-in for Hilt FragmentGetContextFix (minified v5.l).
package v5

object l { @JvmStatic fun B(context: android.content.Context?) = false }
