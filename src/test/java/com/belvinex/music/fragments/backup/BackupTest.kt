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

@RunWith(RobolectricTestRunner::class)
class BackupTest {
 val c = RuntimeEnvironment.getApplication()
 val db = MusicDatabase.getInstance(c)
 val img = File(c.filesDir, "custom_artist_images/a")
 fun idle() = repeat(20) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
 fun <T : Activity> go(k: Class<T>, i: Intent? = null) = Robolectric.buildActivity(k, i).setup().get()
 fun backups(): BackupFragment {
  SongInsertAdapter().insert(db.connection, SongEntity(0, db.createPlaylist("Mix"), 7, "T", 1, 2020, 9, "", 0, 1, "", 2, "", null, null))
  PreferenceUtil.albumGridSize = 3; img.parentFile!!.mkdirs(); img.writeText("i")
  val a = go(MainActivity::class.java); a.navController.navigate(R.id.backup_fragment); idle()
  return a.supportFragmentManager.findFragmentById(R.id.fragment_container) as BackupFragment
 }
 @Test fun create() {
  val f = backups(); val b = f.requireActivity().findViewById<View>(R.id.createBackup)!!
  b.performClick(); var d = ShadowDialog.getLatestDialog() as MaterialDialog
  assertEquals("[Create backup, OK, Cancel]", "${listOf(d.titleView, d.positive, d.negative).map { it.text }}")
  assertTrue(d.inputField!!.text.matches(Regex("\\d\\d-\\w+ \\d{4} \\d{6}")))
  d.negative.performClick(); idle(); assertEquals(0, BackupHelper.backups(c).size)
  b.performClick(); d = ShadowDialog.getLatestDialog() as MaterialDialog
  d.inputField!!.setText(""); assertFalse(d.positive.isEnabled)
  d.inputField!!.setText("b1"); assertTrue(d.positive.isEnabled); d.positive.performClick(); idle()
  val z = f.backupAdapter!!.dataSet.single(); assertEquals("b1.backup", z.name)
  assertEquals("[custom_artist_images/a, playlists, settings]", "${ZipFile(z).entries().toList().map { it.name }.sorted()}")
 }
 @Test fun restore() {
  val a = backups().requireActivity(); val z = BackupHelper.createBackup(c, "b"); val h = shadowOf(a)
  db.deletePlaylist(db.playlists()[0]); PreferenceUtil.albumGridSize = 0; img.delete()
  a.findViewById<View>(R.id.restoreBackup)!!.performClick()
  val p = h.nextStartedActivityForResult.intent
  assertEquals("application/octet-stream", p.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.single())
  h.receiveResult(p, -1, Intent().setData(Uri.fromFile(z))); idle()
  val i = h.nextStartedActivity; val r = go(RestoreActivity::class.java, i)
  r.binding.run { artistImagesCheckbox.isChecked = false; restoreButton.performClick() }; idle()
  assertEquals(listOf("Restored", true, "T", 3, false), listOf(ShadowToast.getTextOfLatestToast(), r.isFinishing,
   db.songs(db.playlist("Mix")!!.playlistId)[0].title, PreferenceUtil.albumGridSize, img.exists()))
  go(RestoreActivity::class.java, i).run { binding.cancelButton.performClick(); assertTrue(isFinishing) }
 }
 @Test fun purchase() {
  val s = go(StoreActivity::class.java); val f = s.supportFragmentManager.findFragmentById(R.id.storeContainer) as RestoreFragment
  val b = f.viewBinding.restoreButton; val r = f.payViewModel.restoreResult
  b.performClick(); assertEquals(c.getString(0x7f140301), ShadowToast.getTextOfLatestToast()); assertNull(r.value)
  f.viewBinding.codeInput.setText("c"); b.performClick(); idle(); assertEquals(false to false, r.value!!.isCompleted to s.isFinishing)
  BillingStandIn.setPaidForTest(true); b.performClick(); idle(); BillingStandIn.setPaidForTest(false); assertTrue(s.isFinishing)
 }
 @Test fun screens() {
  val s = go(StoreActivity::class.java).binding.root; val w = go(WebViewActivity::class.java)
  assertEquals(listOf(true, true, R.id.storeContainer, 0x7f0a037e, 0x7f0a049d, "LollipopFixedWebView"), w.binding.run { listOf(s.isAttachedToWindow,
   root.isAttachedToWindow, s.id, progressIndicator.id, webView.id, webView.javaClass.simpleName) })
  w.layoutInflater.factory = LayoutInflater.Factory { n, x, _ -> if (n.endsWith("WebView")) View(x) else null }
  assertEquals("Missing required view with ID: com.lvxingetch.musicplayer:id/webView", assertThrows(NullPointerException::class.java) { DeferredProvider(w, 6)() }.message)
 }
}
