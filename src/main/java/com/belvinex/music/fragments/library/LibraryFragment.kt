// The library: its app bar (a tap opens search) over the Home sections.
package com.belvinex.music.fragments.library

import android.content.Context
import android.os.Bundle
import android.view.*
import android.widget.*
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.fragments.base.AbsMainActivityFragment
import com.belvinex.music.fragments.base.column
import com.belvinex.music.fragments.home.HomeFragment

class LibraryFragment : AbsMainActivityFragment(0) {
    /**
     * The container is last, so it fills the space under the title.
     */
    override fun createView(context: Context) = column(
        TextView(context).apply { setText(R.string.library); setOnClickListener(ClickHandler(this@LibraryFragment, 6)) },
        FrameLayout(context).apply { id = R.id.library_container },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child manager restores the HomeFragment itself, so one is added
        // only when the container is empty; otherwise a second copy would stack on it.
        if (childFragmentManager.findFragmentById(R.id.library_container) == null) {
            childFragmentManager.beginTransaction().replace(R.id.library_container, HomeFragment()).commit()
        }
    }
}
