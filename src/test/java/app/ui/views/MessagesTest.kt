/*
 * Drives message events, dialogs, alerts, focus helpers, click wrappers and view extensions inside
 * a Robolectric-built MainActivity, and checks their visible effects on toasts, snackbars, dialogs
 * and view properties. Each test uses the activity built when its instance is created. Snackbars
 * and added views go into the android.R.id.content group, so the child indices in the assertions
 * depend on what earlier steps in the same test attached. Message events go through post, which
 * wraps a Message in an Event and hands it to the same callback the first test also calls
 * directly.
 */
package app.ui.views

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
    // JUnit creates a new test instance for each test method, so each test gets its own freshly
    // set-up activity.
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    // The SNACKBAR posts are expected to add TextViews here after the existing child at index 0,
    // in posting order.
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!

    // Returns the posted Event so the caller can hand the same event to the callback again.
    fun post(type: MessageType, text: String? = null, textRes: Int = 0) = Event(Message(type, text, textRes)).also { CallbackFunction(activity, 16)(it) }

    @Test
    fun messageEventsShowOnce() {
        // The inner post already delivers this event once. Delivering the same Event a second time
        // must not show a second "hi" toast, which the count of 2 below confirms.
        CallbackFunction(activity, 16)(post(TOAST, "hi"))
        post(TOAST_RES, textRes = 0x7f140303)
        assertTrue(ShadowToast.showedToast("hi"))
        assertTrue(ShadowToast.showedToast("Please wait…"))
        assertEquals(2, ShadowToast.shownToastCount())
        // Assigning an event to the shared messages value is expected to mark it handled at once,
        // even for type NONE.
        assertTrue(Event(Message(NONE)).also { BaseActivity.messages.value = it }.hasBeenHandled)
        post(SNACKBAR, "s")
        post(SNACKBAR_RES, textRes = 0x7f140024)
        assertEquals("s", (content.getChildAt(1) as TextView).text)
        assertEquals("Cancel", (content.getChildAt(2) as TextView).text)
        // helper.dialog is read after each SHOW_PROGRESS so the instances can be compared: a
        // second show must replace the first dialog, leaving only the newer one showing.
        val helper = ProgressDialogHelper.getInstance()!!
        post(SHOW_PROGRESS)
        val firstDialog = helper.dialog!!
        post(SHOW_PROGRESS)
        val secondDialog = helper.dialog!!
        assertFalse(firstDialog.isShowing)
        assertTrue(secondDialog.isShowing)
        assertEquals("Please wait…", secondDialog.binding.message.text)
        // HIDE_PROGRESS must both dismiss the dialog and clear the helper's reference to it.
        post(HIDE_PROGRESS)
        assertFalse(secondDialog.isShowing)
        assertNull(helper.dialog)
    }

    @Test
    fun dialogsCloseAndAlertsMove() {
        val deleteDialog = DeleteSongsDialog.create(emptyList())
        deleteDialog.show(activity.supportFragmentManager, null)
        idle()
        val alertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // -1 is DialogInterface.BUTTON_POSITIVE. The sleep and idle that follow give the dismissal
        // time to finish before isAdded is checked.
        alertDialog.getButton(-1).performClick()
        Thread.sleep(99)
        idle()
        assertFalse(deleteDialog.isAdded)
        MiscHelper(0).run { assertSame(dialogInstance, dialogInstance) }
        val alert = Alert(activity)
        val label = TextView(activity)
        content.addView(alert)
        content.addView(label)
        i2.c.b = java.lang.ref.WeakReference(content)
        // dismissAlerts must remove only the Alert from content; the plain label added beside it
        // has to keep its parent.
        MiscHelper.dismissAlerts()
        idle(999)
        assertNull(alert.parent)
        assertSame(content, label.parent)
        val decorView = activity.window.decorView as ViewGroup
        // Running this with the decor view and a holder of the now detached alert must append the
        // alert as the decor view's last child.
        DispatchRunnable(13, decorView, AlertHolder(alert)).run()
        assertSame(alert, decorView.getChildAt(decorView.childCount - 1))
    }

    @Test
    fun fieldsGetFocusAndCursor() {
        // input() is expected to focus the text field and show the soft keyboard once the dialog
        // is shown and idle has run.
        val dialog = MaterialDialog(activity).input()
        dialog.show()
        idle()
        assertTrue(dialog.inputField!!.isFocused)
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        val preview = PreviewFrameView(activity)
        preview.hexValueView.setText("FF00FF")
        // With six characters in the hex field, the runnable must put the cursor at 6, the end of
        // the text.
        ActionRunnable(preview, 17).run()
        assertEquals(6, preview.hexValueView.selectionStart)
        val editText = EditText(activity)
        editText.isFocusable = false
        content.addView(editText)
        // The window has lost focus and the view is not yet focusable when focus is requested. The
        // request must still take effect once focusable-in-touch-mode is set and the window
        // regains focus.
        controller.windowFocusChanged(false)
        editText.requestFocusWhenWindowReady()
        editText.isFocusableInTouchMode = true
        controller.windowFocusChanged(true)
        assertTrue(editText.isFocused)
    }

    @Test
    fun clickHandlersRunActions() {
        var clicks = 0
        // The handler adds 1 and the snackbar-wrapping listener adds 2, so a total of 3 shows that
        // each ran exactly once.
        ClickHandler({ clicks++ }, 0).onClick(content)
        val snackbar = Snackbar.make(content, "x", -1)
        ClickActionListener(4, snackbar, View.OnClickListener { clicks += 2 }).onClick(content)
        assertEquals(3, clicks)
    }

    @Test
    fun viewHelpersHideTintInsetAnimate() {
        val view = TextView(activity)
        val margins = ViewGroup.MarginLayoutParams(9, 9)
        view.layoutParams = margins
        // hide must set GONE, not INVISIBLE, and show must restore VISIBLE.
        view.hide()
        assertEquals(View.GONE, view.visibility)
        view.show()
        assertEquals(View.VISIBLE, view.visibility)
        val navBar = object : NavigationBarView(activity) {}
        // The item text colour for the checked state must be the second argument, 2.
        navBar.tintNavigationColors(1, 2)
        assertEquals(2, navBar.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        // System-bar insets of left 5, top 20, right 7 and bottom 30.
        val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(5, 20, 7, 30)).build()
        // The passthrough listener returns the very same insets object, not a consumed copy.
        assertSame(insets, InsetsPassthroughListener().onApplyWindowInsets(view, insets))
        // After applyWindowInsets, dispatching the insets puts the top inset 20 into padding and
        // the left inset 5 into the left margin of the shared margins object.
        view.applyWindowInsets()
        view.dispatchApplyWindowInsets(insets)
        assertEquals(20, view.paddingTop)
        assertEquals(5, margins.leftMargin)
        // With full-screen mode set, a fresh view gets no top padding from the same insets.
        PreferenceUtil.isFullScreenMode = true
        val fullScreenView = TextView(activity)
        fullScreenView.applyWindowInsets()
        fullScreenView.dispatchApplyWindowInsets(insets)
        assertEquals(0, fullScreenView.paddingTop)
        val card = MaterialCardView(activity)
        // The card reuses the margins object that the insets step already changed.
        card.layoutParams = margins
        card.layout(0, 0, 80, 100)
        // After idle, the card's radius must be 9 and its layout width 150, even though it was
        // laid out 80 wide.
        card.animateCardRadiusAndWidth(9f, true)
        view.translationX = 4f
        // onAnimationEnd on the view must reset its translationX from 4 to 0.
        MiscHelper(0).onAnimationEnd(view)
        idle(999)
        assertEquals(9f, card.radius)
        assertEquals(150, card.layoutParams.width)
        assertEquals(0f, view.translationX)
    }
}
