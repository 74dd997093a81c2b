// Stand-in for uCrop's UCropActivity and UCropFragment.
package com.yalantis.ucrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.view.GestureCropImageView

class UCropActivity : AppCompatActivity() {
    lateinit var m: GestureCropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m = GestureCropImageView(this)
        // Shows just the crop view; uCrop's activity adds a toolbar, an overlay and controls.
        setContentView(m)
    }
}

class UCropFragment : Fragment() {
    lateinit var f: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { addView(GestureCropImageView(context)) }.also { f = it }
}
