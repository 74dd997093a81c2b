// Stand-in for Hilt DefaultViewModelFactories (minified p4.d).
package p4

object d { @JvmStatic fun a(fragment: androidx.fragment.app.Fragment, delegate: androidx.lifecycle.ViewModelProvider.Factory) = delegate }
