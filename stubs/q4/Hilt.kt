// Stand-in for Hilt FragmentComponentManager (h_2), FragmentContextWrapper (l).
package q4

import android.app.Activity
import android.content.*
import android.view.LayoutInflater
import androidx.fragment.app.Fragment

class h_2(private val fragment: Fragment) : s4.b {
    private val component by lazy {
        checkNotNull(fragment.activity) { "Hilt Fragments must be attached before creating the component." }
        // Returns an empty object implementing the injectors; Hilt builds the generated component
        // from the activity's.
        object : artistinjection.ArtistsFragmentInjector, genreinjection.GenresFragmentInjector, homeinjection.HomeFragmentInjector {}
    }
    override fun d(): Any = component

    companion object {
        @JvmStatic fun b(context: Context): Context = generateSequence(context) { (it as? ContextWrapper)?.takeIf { c -> c !is Activity }?.baseContext }.last()
    }
}

class l(base: Context, val fragment: Fragment) : ContextWrapper(base) {
    private var baseInflater: LayoutInflater? = null
    private val inflater by lazy { (baseInflater ?: LayoutInflater.from(baseContext)).cloneInContext(this) }

    constructor(inflater: LayoutInflater, fragment: Fragment) : this(inflater.context, fragment) { baseInflater = inflater }

    override fun getSystemService(name: String): Any? = if (name == LAYOUT_INFLATER_SERVICE) inflater else baseContext.getSystemService(name)
}
