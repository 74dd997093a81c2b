// Bases of the library screens (tab menu, list, grid and detail screens) and their views, built in code.
package com.belvinex.music.fragments.base

import android.content.Context
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.*
import app.bindings.*
import app.model.CallbackFunction
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.adapter.song.SongAdapter
import com.belvinex.music.fragments.*
import com.belvinex.music.model.Song
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import menu.MenuEvent
import org.koin.androidx.viewmodel.ext.android.*
import org.koin.core.parameter.ParametersDefinition
import playback.PlayerRemote

abstract class AbsMusicServiceFragment(layoutRes: Int) : Fragment(layoutRes) {
    /**
     * Returns null by default, so onCreateView falls back to inflating layoutRes; subclasses that
     * pass layout 0 override this to build their views in code.
     */
    open fun createView(context: Context): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        createView(inflater.context) ?: super.onCreateView(inflater, container, savedInstanceState)

    /**
     * Built once per fragment, on first use.
     */
    val navOptions: NavOptions by lazy {
        NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build()
    }

    /**
     * Postpones the enter transition, which stays postponed until resumed; ActionRunnable gets the
     * kind and runs on a later pass of the view's message queue.
     */
    protected fun startTransitionWhenDrawn(view: View, kind: Int) {
        postponeEnterTransition()
        view.post(ActionRunnable(view, this, kind))
    }

    @Suppress("UNCHECKED_CAST")
    protected fun observe(data: LiveData<*>, kind: Int, callback: (Any?) -> Any?) =
        data.observe(viewLifecycleOwner, FunctionObserver(kind, callback as (Any?) -> Unit))
}

abstract class AbsMainActivityFragment(layoutRes: Int) : AbsMusicServiceFragment(layoutRes), MenuProvider {
    /**
     * Scoped to the activity, so every screen here shares one LibraryViewModel and its LiveData.
     */
    val libraryViewModel: LibraryViewModel by activityViewModel()
    /**
     * -1 means no tab menu; tabs override it with 0 or more.
     */
    open val tabKind = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the provider is removed again when the view is destroyed.
        if (tabKind >= 0) requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_tab, menu)
        // Hidden here; only the custom-grid-size subclass turns the group back on.
        menu.setGroupVisible(R.id.action_grid_size, false)
        val search = menu.findItem(R.id.action_search)
        (search.actionView as ImageView).apply {
            setImageResource(android.R.drawable.ic_menu_search)
            setOnClickListener(ClickActionListener(tabKind, this@AbsMainActivityFragment, search))
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Any other item returns false, leaving it to other handlers.
        if (menuItem.itemId != R.id.action_search) return false
        findNavController().navigate(R.id.action_search, null, navOptions)
        return true
    }
}

abstract class AbsRecyclerViewFragment<A : RecyclerView.Adapter<*>, LM : RecyclerView.LayoutManager> : AbsMainActivityFragment(0) {
    var _binding: FragmentMainRecyclerBinding? = null
    var adapter: A? = null
    var layoutManager: LM? = null

    abstract fun createAdapter(): A
    abstract fun createLayoutManager(): LM
    abstract fun observeData()

    override fun createView(context: Context) = FragmentMainRecyclerBinding(context).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout manager and adapter are made before observeData, since subclass observers may
        // read adapter!! straight away.
        layoutManager = createLayoutManager()
        adapter = createAdapter()
        _binding!!.recyclerView.layoutManager = layoutManager
        _binding!!.recyclerView.adapter = adapter
        // Shuffles every song in the repository, not only the items this list shows.
        _binding!!.shuffleButton.setOnClickListener { PlayerRemote.openAndShuffleQueue(libraryViewModel.repository.songs(), true) }
        observe(libraryViewModel.animatedValueLiveData, 6, CallbackFunction(this, 6))
        observeData()
        startTransitionWhenDrawn(view, 4)
    }
}

@Suppress("UNCHECKED_CAST")
abstract class AbsRecyclerViewCustomGridSizeFragment<A : RecyclerView.Adapter<*>, LM : RecyclerView.LayoutManager> :
    AbsRecyclerViewFragment<A, LM>() {
    abstract var gridSize: Int
    private val gridItems = listOf(R.id.action_grid_size_1, R.id.action_grid_size_2, R.id.action_grid_size_3, R.id.action_grid_size_4)

    /**
     * Always a GridLayoutManager cast to LM, with the stored grid size as span count.
     */
    override fun createLayoutManager() = GridLayoutManager(requireContext(), gridSize) as LM

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateMenu(menu, menuInflater)
        menu.setGroupVisible(R.id.action_grid_size, true)
        // gridSize must be 1 to 4: a size of 3 checks gridItems[2], action_grid_size_3, and any
        // other value fails the index.
        menu.findItem(gridItems[gridSize - 1]).isChecked = true
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // indexOf gives -1 for items outside the group, so size 0 marks them; e.g.
        // action_grid_size_2 sits at index 1 and gives size 2.
        val size = gridItems.indexOf(menuItem.itemId) + 1
        if (size == 0) return super.onMenuItemSelected(menuItem)
        // Writes through the subclass's delegated gridSize, then resizes the live grid and rebinds
        // every item.
        gridSize = size
        (layoutManager as GridLayoutManager).spanCount = size
        adapter!!.notifyDataSetChanged()
        // Lets observers of menuEvent react to the new size.
        libraryViewModel.menuEvent.value = MenuEvent(menuItem.itemId)
        return true
    }
}

abstract class AbsDetailsFragment(private val transitionKind: Int) : AbsMainActivityFragment(0) {
    @Suppress("UNCHECKED_CAST")
    protected inline fun <reified T : ViewModel> detailViewModel(tag: Int) = viewModel<T>(DeferredProvider(this, tag) as ParametersDefinition)

    var _binding: FragmentDetailsBinding? = null
    /**
     * Lazy, because requireActivity needs the fragment attached; first built in onViewCreated.
     */
    val songAdapter by lazy { SongAdapter(requireActivity()) }
    /**
     * A getter: builds DetailArgs anew on each read and throws if the fragment has no arguments.
     */
    val args get() = DetailArgs(requireArguments())

    override fun createView(context: Context) = FragmentDetailsBinding(context).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding!!.run {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
            toolbar.setNavigationOnClickListener(ClickHandler(toolbar, 8))
            // Hidden at start; a subclass shows it while loading.
            progressIndicator.hide()
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = songAdapter
        }
        startTransitionWhenDrawn(view, transitionKind)
    }

    protected fun show(title: String, text: String, songs: List<Song>?) {
        _binding!!.toolbar.title = title
        _binding!!.text.text = text
        // A null list leaves the songs already shown in place.
        songs?.let { songAdapter.swapDataSet(it) }
    }
}

/**
 * Stacks views vertically: the fill view gets height 0 and weight 1, so it takes all space left,
 * while the others wrap their content. fill defaults to the last view; fill = null makes every
 * view wrap. At least one view is needed, as views[0] is read.
 */
fun column(vararg views: View, fill: View? = views.last()) = LinearLayout(views[0].context).apply {
    orientation = LinearLayout.VERTICAL
    views.forEach {
        val height = if (it === fill) 0 else LinearLayout.LayoutParams.WRAP_CONTENT
        addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, if (it === fill) 1f else 0f))
    }
}

class FragmentMainRecyclerBinding(context: Context) {
    val recyclerView = RecyclerView(context)
    val shuffleButton = Button(context).apply { setText(R.string.shuffle) }
    /**
     * FrameLayout draws later children on top, so the button floats over the list in the
     * bottom-end corner.
     */
    val root = FrameLayout(context).apply {
        addView(recyclerView)
        addView(shuffleButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }
}

class FragmentArtistContentBinding(private val context: Context) {
    /**
     * A res of 0 sets no text; each view starts GONE until something shows it.
     */
    private fun text(res: Int = 0) = TextView(context).apply { if (res != 0) setText(res); visibility = View.GONE }
    val biographyTitle = text(R.string.biography)
    val biographyText = text()
    val listenersLabel = text(R.string.listeners)
    val listeners = text()
    val scrobblesLabel = text(R.string.scrobbles)
    val scrobbles = text()
    val root = column(biographyTitle, biographyText, listenersLabel, listeners, scrobblesLabel, scrobbles, fill = null)
}

class FragmentDetailsBinding(context: Context) {
    val toolbar = MaterialToolbar(context)
    val progressIndicator = LinearProgressIndicator(context)
    val image = ImageView(context).apply { minimumHeight = 240 }
    val text = TextView(context)
    val fragmentArtistContent = FragmentArtistContentBinding(context)
    val recyclerView = RecyclerView(context)
    /**
     * The list is last, so by default it fills the space under the header views.
     */
    val root = column(toolbar, progressIndicator, image, text, fragmentArtistContent.root, recyclerView)
}
