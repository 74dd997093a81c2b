package extensions

import androidx.fragment.app.*
import com.afollestad.materialdialogs.MaterialDialog
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.fragments.lyrics.LyricsFragment

object AppExtensions {
    @JvmStatic fun materialDialog(fragment: Fragment) = MaterialDialog(fragment.requireContext())

    @JvmStatic fun openLyrics(activity: FragmentActivity) {
        if (activity is MainActivity) activity.openLyrics()
        else activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, LyricsFragment()).addToBackStack(null).commit()
    }
}
