// Stand-in for Hilt's FragmentGetContextFix (minified v5.l): the fix stays on.
package v5

object l { @JvmStatic fun B(context: android.content.Context?) = false }
