package app.ui.views
// Messages, dialogs, clicks and view helpers on MainActivity.
import android.graphics.Insets
import android.view.*
import android.view.inputmethod.InputMethodManager
import android.widget.*
import app.alerts.*
import app.bindings.*
import app.misc.*
import app.model.*
import app.playback.*
import app.ui.widgets.*
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.color.view.PreviewFrameView
import com.afollestad.materialdialogs.input.input
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.dialogs.DeleteSongsDialog
import com.belvinex.music.util.PreferenceUtil
import com.belvinex.shared.ui.base.*
import com.belvinex.shared.ui.dialog.*
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.tapadoo.alerter.Alert
import event.*
import event.MessageType.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
 val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
 val a = ctl.get()
 val g = a.findViewById<ViewGroup>(android.R.id.content)!!
 fun idle() = ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
 @Test fun messages() {
  val f = CallbackFunction(a, 16)
  fun m(t: MessageType, s: String? = null, r: Int = 0) = Event(Message(t, s, r)).also { f(it) }
  f(m(TOAST, "hi")); m(TOAST_RES, r = 0x7f140303)
  assertTrue(ShadowToast.showedToast("hi") && ShadowToast.showedToast("Please wait…") && ShadowToast.shownToastCount() == 2)
  assertTrue(Event(Message(NONE)).also { BaseActivity.messages.value = it }.hasBeenHandled)
  m(SNACKBAR, "s"); m(SNACKBAR_RES, r = 0x7f140024); assertEquals("[s, Cancel]", "${(1..2).map { (g.getChildAt(it) as TextView).text }}")
  val h = ProgressDialogHelper.getInstance()!!
  m(SHOW_PROGRESS); val d = h.dialog!!; m(SHOW_PROGRESS); val e = h.dialog!!
  assertEquals(listOf(false, true, "Please wait…"), listOf(d.isShowing, e.isShowing, "${e.binding.message.text}"))
  m(HIDE_PROGRESS); assertEquals(false to null, e.isShowing to h.dialog)
 }
 @Test fun dialogs() {
  val del = DeleteSongsDialog.create(emptyList()); del.show(a.supportFragmentManager, null); idle()
  val ad = ShadowAlertDialog.getLatestAlertDialog()
  ad.getButton(-1).performClick(); Thread.sleep(99); idle(); assertFalse(ad.isShowing || del.isAdded)
  MiscHelper(0).run { assertSame(dialogInstance, dialogInstance) }
  val al = Alert(a); val t = TextView(a); g.addView(al); g.addView(t); i2.c.b = java.lang.ref.WeakReference(g)
  MiscHelper.dismissAlerts(); idle(); assertEquals(null to g, al.parent to t.parent)
  val dv = a.window.decorView as ViewGroup
  DispatchRunnable(13, dv, AlertHolder(al)).run(); assertSame(al, dv.getChildAt(dv.childCount - 1))
  val md = MaterialDialog(a).input(); md.show(); idle()
  assertTrue(md.inputField!!.isFocused && shadowOf(a.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
  val p = PreviewFrameView(a); p.hexValueView.setText("FF00FF"); ActionRunnable(p, 17).run(); assertEquals(6, p.hexValueView.selectionStart)
 }
 @Test fun clicks() {
  var n = 0; ClickHandler({ n++ }, 0).onClick(g)
  val s = Snackbar.make(g, "x", -1); s.show()
  ClickActionListener(4, s, View.OnClickListener { n += 2 }).onClick(g); assertEquals(3 to null, n to s.view.parent)
 }
 @Test fun views() {
  val v = TextView(a); v.layoutParams = ViewGroup.MarginLayoutParams(9, 9); v.hide(); val h = v.visibility; v.show()
  val nv = object : NavigationBarView(a) {}; nv.tintNavigationColors(1, 2)
  val i = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(5, 20, 7, 30)).build()
  assertSame(i, InsetsPassthroughListener().onApplyWindowInsets(v, i))
  v.applyWindowInsets(); v.dispatchApplyWindowInsets(i); val l = v.layoutParams as ViewGroup.MarginLayoutParams
  PreferenceUtil.isFullScreenMode = true
  assertEquals(listOf(8, 0, 2, 1, 20, 5, 7, 0), listOf(h, v.visibility) + listOf(intArrayOf(android.R.attr.state_checked), intArrayOf()).map { nv.itemTextColor!!.getColorForState(it, 0) } +
   listOf(v.paddingTop, l.leftMargin, l.rightMargin, TextView(a).apply { applyWindowInsets(); dispatchApplyWindowInsets(i) }.paddingTop))
  val e = EditText(a); e.isFocusable = false; g.addView(e); ctl.windowFocusChanged(false)
  e.requestFocusWhenWindowReady(); e.isFocusableInTouchMode = true; ctl.windowFocusChanged(true); assertTrue(e.isFocused)
  val c = MaterialCardView(a); c.layoutParams = v.layoutParams; c.layout(0, 0, 80, 100); c.animateCardRadiusAndWidth(9f, true)
  v.translationX = 4f; MiscHelper(0).onAnimationEnd(v); idle(); assertEquals(listOf(9f, 150, 0f), listOf(c.radius, c.layoutParams.width, v.translationX))
 }
}
