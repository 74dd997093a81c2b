// The Home tab: the library's sections (layout fragment_home).
package com.belvinex.music.fragments.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.*
import app.model.CallbackFunction
import com.belvinex.music.R
import com.belvinex.music.adapter.HomeAdapter

class HomeFragment : Hilt_HomeFragment() {
    override val tabKind = 3
    /**
     * Created with the fragment and attached again to each new view.
     */
    val homeAdapter = HomeAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout has no R.id.recyclerView.
        view.requireViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = homeAdapter
        }
        // The sections come from the activity-wide library view model.
        observe(libraryViewModel.home, 8, CallbackFunction(homeAdapter, 8))
        startTransitionWhenDrawn(view, 7)
    }
}
