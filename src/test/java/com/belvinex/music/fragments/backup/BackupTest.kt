/*
 * Robolectric tests drive the backup screen, the restore flow, the store's purchase restore and
 * the web-view screen through their real views and dialogs. The backup tests share one setup. It
 * seeds a playlist holding a song, sets an album grid size of 3, writes an artist image file and
 * then opens the backup destination in MainActivity. The restore test saves that state to a
 * backup, wipes each part and checks which parts come back. Steps whose work finishes later are
 * followed by idle before anything is asserted.
 */
package com.belvinex.music.fragments.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.*
import app.bindings.DeferredProvider
import com.afollestad.materialdialogs.*
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.db.*
import com.belvinex.music.helper.*
import com.belvinex.music.util.PreferenceUtil
import com.belvinex.shared.subscribe.*
import com.belvinex.shared.ui.webview.*
import com.lvxingetch.musicplayer.R
import java.io.File
import java.util.zip.ZipFile
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** Backup and restore, purchase restore and the store and web-view screens. */
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val context = RuntimeEnvironment.getApplication()
    private val database = MusicDatabase.getInstance(context)
    // The backup zip must hold this file as the entry "custom_artist_images/a". After a restore,
    // whether the file exists shows whether artist images were restored.
    private val artistImage = File(context.filesDir, "custom_artist_images/a")

    // Alternates 20 sleeps of 20 ms with draining the main looper, about 400 ms in all. Results
    // posted back from other threads can then land before the assertions run, which a single idle
    // could miss.
    private fun idle() = repeat(20) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }

    private fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    // Gives each backup part (playlists, settings, artist images) something to save, then
    // navigates to the backup destination. It returns the fragment shown in the main container.
    private fun openBackupScreen(): BackupFragment {
        val playlistId = database.createPlaylist("Mix")
        // The restore test later looks this song up by its title "T".
        val song = SongEntity(0, playlistId, 7, "T", 1, 2020, 9, "", 0, 1, "", 2, "", null, null)
        SongInsertAdapter().insert(database.connection, song)
        PreferenceUtil.albumGridSize = 3
        artistImage.parentFile!!.mkdirs()
        artistImage.writeText("i")
        val activity = launch(MainActivity::class.java)
        activity.navController.navigate(R.id.backup_fragment)
        // Navigation has to settle before the container holds BackupFragment, or the cast below
        // fails.
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as BackupFragment
    }

    @Test fun createBackupAsksNameAndZipsData() {
        val fragment = openBackupScreen()
        val createButton = fragment.requireActivity().findViewById<View>(R.id.createBackup)!!
        createButton.performClick()
        // The first dialog is cancelled to show that cancelling writes no backup file.
        val cancelledDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val labels = listOf(cancelledDialog.titleView, cancelledDialog.positive, cancelledDialog.negative).map { it.text.toString() }
        assertEquals(listOf("Create backup", "OK", "Cancel"), labels)
        // The suggested name must have the shape: two digits, a hyphen, a word, a space, four
        // digits, a space and six digits.
        assertTrue(cancelledDialog.inputField!!.text.matches(Regex("\\d\\d-\\w+ \\d{4} \\d{6}")))
        cancelledDialog.negative.performClick()
        idle()
        assertEquals(0, BackupHelper.backups(context).size)
        createButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // An empty name must disable OK, and typing "b1" must enable it again.
        dialog.inputField!!.setText("")
        assertFalse(dialog.positive.isEnabled)
        dialog.inputField!!.setText("b1")
        assertTrue(dialog.positive.isEnabled)
        dialog.positive.performClick()
        idle()
        // single() also proves that the cancelled attempt left no second backup in the list.
        val backupFile = fragment.backupAdapter!!.dataSet.single()
        assertEquals("b1.backup", backupFile.name)
        // The names are sorted because the test does not rely on the order of entries inside the
        // zip.
        val entryNames = ZipFile(backupFile).entries().toList().map { it.name }.sorted()
        assertEquals(listOf("custom_artist_images/a", "playlists", "settings"), entryNames)
    }

    @Test fun restoreBackupBringsBackChosenParts() {
        val activity = openBackupScreen().requireActivity()
        // The backup is taken before anything is wiped, so it holds the playlist, grid size 3 and
        // the image file.
        val backupFile = BackupHelper.createBackup(context, "b")
        val shadowActivity = shadowOf(activity)
        database.deletePlaylist(database.playlists()[0])
        PreferenceUtil.albumGridSize = 0
        artistImage.delete()
        activity.findViewById<View>(R.id.restoreBackup)!!.performClick()
        // The file picker request must be consumed here, and it has to ask for exactly one MIME
        // type.
        val pickerIntent = shadowActivity.nextStartedActivityForResult.intent
        assertEquals("application/octet-stream", pickerIntent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.single())
        // Returning the backup file's Uri as the picker result makes the screen start
        // RestoreActivity, whose intent is read next.
        shadowActivity.receiveResult(pickerIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backupFile)))
        idle()
        val restoreIntent = shadowActivity.nextStartedActivity
        val restoreActivity = launch(RestoreActivity::class.java, restoreIntent)
        // With artist images unchecked, the playlist and the grid size come back while the deleted
        // image stays gone.
        restoreActivity.binding.artistImagesCheckbox.isChecked = false
        restoreActivity.binding.restoreButton.performClick()
        idle()
        assertEquals("Restored", ShadowToast.getTextOfLatestToast())
        assertTrue(restoreActivity.isFinishing)
        assertEquals("T", database.songs(database.playlist("Mix")!!.playlistId)[0].title)
        assertEquals(3, PreferenceUtil.albumGridSize)
        assertFalse(artistImage.exists())

        // The same intent is launched again to check that cancel only finishes the screen.
        val cancelledActivity = launch(RestoreActivity::class.java, restoreIntent)
        cancelledActivity.binding.cancelButton.performClick()
        assertTrue(cancelledActivity.isFinishing)
    }

    @Test fun storeRestoresPurchaseOnlyWithCodeAndPayment() {
        val storeActivity = launch(StoreActivity::class.java)
        val fragment = storeActivity.supportFragmentManager.findFragmentById(R.id.storeContainer) as RestoreFragment
        assertTrue(storeActivity.binding.root.isAttachedToWindow)
        assertEquals(R.id.storeContainer, storeActivity.binding.root.id)
        val restoreButton = fragment.viewBinding.restoreButton
        val restoreResult = fragment.payViewModel.restoreResult
        // Without a code, the click only shows a toast and restoreResult stays null, so no restore
        // was requested.
        restoreButton.performClick()
        assertEquals(context.getString(0x7f140301), ShadowToast.getTextOfLatestToast())
        assertNull(restoreResult.value)

        fragment.viewBinding.codeInput.setText("c")
        restoreButton.performClick()
        idle()
        // With a code but no payment, a result arrives that is not completed, and the store stays
        // open.
        assertFalse(restoreResult.value!!.isCompleted)
        assertFalse(storeActivity.isFinishing)

        BillingStandIn.setPaidForTest(true)
        restoreButton.performClick()
        idle()
        // The paid flag is reset before asserting, so a failing assertion cannot leave it set for
        // later tests.
        BillingStandIn.setPaidForTest(false)
        assertTrue(storeActivity.isFinishing)
    }

    @Test fun webViewScreenBindsItsViews() {
        val webViewBinding = launch(WebViewActivity::class.java).binding
        assertTrue(webViewBinding.root.isAttachedToWindow)
        assertEquals(0x7f0a037e, webViewBinding.progressIndicator.id)
        assertEquals(0x7f0a049d, webViewBinding.webView.id)
        assertEquals("LollipopFixedWebView", webViewBinding.webView.javaClass.simpleName)
        val activity = launch(WebViewActivity::class.java)
        // The factory swaps every view whose class name ends in "WebView" for a plain View made
        // without the layout's attributes. That view has no id, so a binding inflated through this
        // factory cannot find R.id.webView.
        activity.layoutInflater.factory = LayoutInflater.Factory { name, context, _ -> if (name.endsWith("WebView")) View(context) else null }
        // The expected message is the binding's own error for the missing webView id.
        val missing = assertThrows(NullPointerException::class.java) { DeferredProvider(activity, 6)() }
        assertEquals("Missing required view with ID: com.lvxingetch.musicplayer:id/webView", missing.message)
    }
}
