/*
 * Dispatches a view click to one of many actions chosen by an integer fixed at construction,
 * casting the untyped target as each branch needs. The actions include opening a backup-name
 * dialog, launching a file picker, navigating to search or up, and passing back presses to the
 * activity's dispatcher. Others start a short song queue, restore with an entered code, leave the
 * permission screen, or share a rendered story image. Each branch assumes its own target type, so
 * a mismatched pair throws ClassCastException on click. Kinds 29 and above, and any negative kind,
 * all take the story-sharing branch.
 */
package app.ui.widgets

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.view.drawToBitmap
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.ui.views.EnableClickRunnable
import com.afollestad.materialdialogs.input.input
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.datepicker.MaterialDatePicker
import com.belvinex.music.R
import com.belvinex.music.activities.DriveModeActivity
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.activities.PermissionActivity
import com.belvinex.music.activities.ShareInstagramStory
import com.belvinex.music.fragments.backup.BackupFragment
import com.belvinex.music.fragments.backup.CreateBackupCallback
import com.belvinex.music.fragments.backup.RestoreActivity
import com.belvinex.music.fragments.base.AbsMusicServiceFragment
import com.belvinex.music.fragments.folder.FoldersFragment
import com.belvinex.music.fragments.library.LibraryFragment
import com.belvinex.music.fragments.other.DetailListFragment
import com.belvinex.music.fragments.player.CoverLyricsFragment
import com.belvinex.music.fragments.player.PlayerAlbumCoverFragment
import com.belvinex.music.fragments.player.adaptive.AdaptiveFragment
import com.belvinex.music.fragments.player.blur.BlurPlayerFragment
import com.belvinex.music.fragments.player.card.CardFragment
import com.belvinex.music.fragments.player.cardblur.CardBlurFragment
import com.belvinex.music.fragments.player.color.ColorFragment
import com.belvinex.music.fragments.player.fit.FitFragment
import com.belvinex.music.fragments.player.flat.FlatPlayerFragment
import com.belvinex.music.fragments.player.home.HomePlayerFragment
import com.belvinex.music.fragments.player.material.MaterialFragment
import com.belvinex.music.fragments.player.md3.MD3PlayerFragment
import com.belvinex.music.fragments.player.normal.PlayerFragment
import com.belvinex.music.fragments.player.simple.SimplePlayerFragment
import com.belvinex.music.model.Song
import com.belvinex.music.util.Share
import com.belvinex.shared.subscribe.RestoreFragment
import extensions.AppExtensions
import playback.PlayerRemote
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Click listener that runs the action selected by [kind] on [target]. */
@Suppress("UNCHECKED_CAST")
class ClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Runs the target as a no-argument function and discards its result.
            0 -> (target as () -> Any?).invoke()
            1 -> {
                val fragment = target as BackupFragment
                val dialog = AppExtensions.materialDialog(fragment)
                dialog.title(res = R.string.create_backup_title)
                // The pattern gives the day, the abbreviated month and a four-digit year, then
                // hours, minutes and seconds with no separators. It uses the default locale, so
                // the month abbreviation follows the device language. The text prefills the input,
                // and CreateBackupCallback receives the name the user confirms.
                val timeStamp = SimpleDateFormat("dd-MMM yyyy HHmmss", Locale.getDefault()).format(Date())
                dialog.input(prefill = timeStamp, callback = CreateBackupCallback(fragment))
                dialog.positiveButton(android.R.string.ok)
                dialog.negativeButton(R.string.action_cancel)
                dialog.setTitle(R.string.backup_name)
                dialog.show()
            }
            // Launches the registered contract with a one-element array holding a single MIME
            // type.
            2 -> (target as androidx.activity.result.ActivityResultLauncher<Array<String>>).launch(
                arrayOf("application/octet-stream")
            )
            3 -> (target as RestoreActivity).finish()
            4 -> {
                val fragment = target as FoldersFragment
                // Navigates to action_search with no arguments, using the fragment's navOptions.
                // Kind 6 does the same from the library fragment.
                fragment.findNavController().navigate(R.id.action_search, null, fragment.navOptions)
            }
            5 -> {
                // Clicks are blocked at once, and EnableClickRunnable is posted to run on the view
                // 500 ms later. Until something makes the view clickable again, repeated taps
                // cannot open the queue a second time.
                view.isClickable = false
                view.postDelayed(EnableClickRunnable(view, 3), 500L)
                // subList takes the first eight songs and throws IndexOutOfBoundsException if the
                // list holds fewer than eight. It is a view of the list, not a copy.
                PlayerRemote.openQueue((target as List<Song>).subList(0, 8))
                // resumePlaying is called only when nothing is playing, so a tap during playback
                // just replaces the queue.
                if (!PlayerRemote.isPlaying()) {
                    PlayerRemote.resumePlaying()
                }
            }
            6 -> {
                val fragment = target as LibraryFragment
                fragment.findNavController().navigate(R.id.action_search, null, fragment.navOptions)
            }
            7 -> (target as DetailListFragment).viewModel.refresh()
            8 -> (target as MaterialToolbar).findNavController().navigateUp()
            // Lyrics are opened from the hosting activity. requireActivity throws
            // IllegalStateException if the fragment is not attached, and the same holds for kind
            // 10.
            9 -> AppExtensions.openLyrics((target as CoverLyricsFragment).requireActivity())
            10 -> AppExtensions.openLyrics((target as PlayerAlbumCoverFragment).requireActivity())
            // Routing the press through the dispatcher lets registered back callbacks handle it
            // before the activity's default back behaviour. Kinds 12 to 14, 16, 19, 20 and 22 to
            // 27 do the same for their screens.
            11 -> (target as AdaptiveFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            12 -> (target as BlurPlayerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            13 -> (target as CardFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            14 -> (target as CardBlurFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            15 -> {
                val fragment = target as RestoreFragment
                val text = fragment.viewBinding.codeInput.text
                // A null or empty entry shows a short toast instead. Whitespace-only text counts
                // as non-empty and is passed to restore.
                if (!text.isNullOrEmpty()) {
                    fragment.payViewModel.restore(fragment.viewBinding.codeInput.text.toString())
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.restore_code_empty, Toast.LENGTH_SHORT).show()
                }
            }
            16 -> (target as ColorFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            17 -> MediaRouteChooserDialog.b(target as MediaRouteChooserDialog, view)
            18 -> Navigation.a(target as androidx.navigation.NavDirections, view)
            19 -> (target as FitFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            20 -> (target as FlatPlayerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            21 -> MaterialDatePicker.t(target as MaterialDatePicker<*>, view)
            22 -> (target as HomePlayerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            23 -> (target as MaterialFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            24 -> (target as MD3PlayerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            25 -> (target as PlayerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            26 -> (target as SimplePlayerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            27 -> (target as DriveModeActivity).onBackPressedDispatcher.onBackPressed()
            28 -> {
                val activity = target as PermissionActivity
                // Without the permissions, the click does nothing. With them, NEW_TASK plus
                // CLEAR_TASK clears the current task so MainActivity starts as its root, and
                // finish then closes this screen.
                if (activity.hasPermissions()) {
                    activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    activity.finish()
                }
            }
            else -> {
                // Draws mainContent into an ARGB_8888 bitmap, which throws IllegalStateException
                // if the view has not been laid out yet. The bitmap is saved to the MediaStore
                // image collection with the title "Design" and no description, and the returned
                // URI string is parsed and shared. If insertImage returns null, assigning it to
                // the non-null String throws NullPointerException before anything is shared.
                val story = target as ShareInstagramStory
                val contentResolver = story.contentResolver
                val path: String = MediaStore.Images.Media.insertImage(
                    contentResolver,
                    story.binding.mainContent.drawToBitmap(Bitmap.Config.ARGB_8888),
                    "Design",
                    null
                )
                Share.shareStoryToSocial(story, Uri.parse(path))
            }
        }
    }
}
