/*
 * Checks app start-up under Robolectric: the definition count Koin logs, view models kept per
 * store, the launcher's privacy consent dialog, splash ad callbacks and the permission screen. The
 * launcher moves on to the permission screen until audio permission is granted, and to
 * MainActivity after that, so tests call grantAudio before starting it when they need the main
 * screen. Started activities are read from the shadow one at a time through nextStarted, which
 * returns null when nothing was started. Consent is kept in the "launcher" shared preferences
 * under "consent", which one test writes directly to skip the dialog.
 */
package com.belvinex.music.activities

import addata.AdDataSource
import android.app.Activity
import android.view.*
import android.widget.TextView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.misc2.*
import app.viewmodels.*
import com.belvinex.ad.core.enums.AdPlatform.*
import com.belvinex.music.activities.launcger.*
import com.belvinex.music.fragments.LibraryViewModel
import com.lvxingetch.musicplayer.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val mainActivity = MainActivity::class.java.name
    private val permissionActivity = PermissionActivity::class.java.name
    private val launcher = LauncherActivity::class.java

    // setup() takes the activity through create, start and resume and makes it visible before it
    // is returned.
    private fun <T : Activity> start(activityClass: Class<T>) = Robolectric.buildActivity(activityClass).setup().get()

    // Pops the next started intent, so each call consumes one.
    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun grantAudio() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)

    @Test
    fun appStartsKoinAndViewModelsAreKeptPerStore() {
        // Koin is expected to have logged starting 15 definitions during application start.
        assertTrue(ShadowLog.getLogsForTag("[Koin]").any { it.msg.matches(Regex("Started 15 definitions in .+ ms")) })
        val store = ViewModelStore()
        val create = {
            KoinViewModelCreator.createViewModel(LibraryViewModel::class, store, CreationExtras.Empty, GlobalContext.get().getScope("_root_"), null)
        }
        // With the same store, the second creation must return the view model already kept there.
        assertSame(create(), create())
    }

    @Test
    fun consentDialogAgreeGoesOnToPermissionScreenThenMainScreen() {
        val activity = start(launcher)
        val dialog = ShadowDialog.getLatestDialog() as PrivacyPolicyBottomDialog
        val view = { viewId: Int -> dialog.findViewById<TextView>(viewId)!! }
        assertEquals("Privacy Policy", view(R.id.title).text.toString())
        assertEquals("Agree", view(R.id.ok).text.toString())
        assertEquals("Exit", view(R.id.exit).text.toString())
        // Takes element 4 after splitting each link URL on '/' and '?'. For an https URL, elements
        // 0 to 2 are the scheme, an empty string and the host.
        assertEquals(listOf("agreement", "privacy_policy"), view(R.id.content).urls.map { it.url.split('/', '?')[4] })
        view(R.id.ok).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(permissionActivity, nextStarted(activity))
        grantAudio()
        // With consent stored and permission granted, a fresh launcher goes straight to
        // MainActivity and shows no dialog, so the latest dialog is still the old one.
        assertEquals(mainActivity, nextStarted(start(launcher)))
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // Inflating every Button as a plain View makes binding fail, and the error must name the
        // missing ok view by its full resource name.
        LayoutInflater.from(activity).factory = LayoutInflater.Factory { name, context, _ -> if (name.endsWith("Button")) View(context) else null }
        val missing = assertThrows(NullPointerException::class.java) { PrivacyPolicyBottomDialog(activity) }
        assertEquals("Missing required view with ID: com.lvxingetch.musicplayer:id/ok", missing.message)
    }

    @Test
    fun splashCallbacksReportAdsAndOpenMainScreenOnClose() {
        // Two launchers built but not set up; they serve only as targets for the splash callbacks.
        val shown = Robolectric.buildActivity(launcher).get()
        val closed = Robolectric.buildActivity(launcher).get()
        val unit = "u"
        // Writing consent directly skips the privacy dialog for the launcher started below.
        shown.getSharedPreferences("launcher", 0).edit().putBoolean("consent", true).commit()
        grantAudio()
        val activity = start(launcher)
        assertEquals(true, activity.splashAdViewModel.showState.value)
        assertEquals(true, activity.splashAdViewModel.showLive.value)
        assertEquals(mainActivity, nextStarted(activity))
        assertTrue(activity.isFinishing)
        // On shown, the first close follows a failure and starts nothing; the second close opens
        // the main screen.
        val splash = DelegatingHolder(shown, 0)
        splash.onAdShow(GDT, unit, unit)
        splash.onAdLoad(GDT, unit, unit, unit, unit)
        splash.onAdFail(GDT, unit, unit, 5, unit)
        splash.onAdClose(GDT, unit, unit)
        assertNull(nextStarted(shown))
        splash.onAdClose(GDT, unit, unit)
        // A single close is enough to open the main screen on a separate launcher.
        DelegatingHolder(closed, 0).onAdClose(CSJ, unit, unit)
        assertEquals(GDT, shown.shownAdPlatform)
        assertEquals(mainActivity, nextStarted(shown))
        assertEquals(mainActivity, nextStarted(closed))
        val reports = GlobalContext.get().get<AdDataSource>().reports()
        // Each report is printed as its status followed by its ad type minus the first six
        // characters, and the whole sequence must match in order.
        assertEquals("FAIL SHOW null FAIL CLOSE CLOSE CLOSE", reports.joinToString(" ") { "${it.status}" + it.adType.drop(6) })
    }

    @Test
    fun permissionScreenGoesOnToMainScreenOnlyOnceGranted() {
        val activity = start(PermissionActivity::class.java)
        // The button is the second child of the first view under content.
        val button = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)
        button.performClick()
        // Without permission, the click neither starts an activity nor finishes the screen.
        assertNull(nextStarted(activity))
        assertFalse(activity.isFinishing)
        grantAudio()
        button.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(mainActivity, intent.component!!.className)
        // The intent flags must equal this exact value, so adding or dropping any flag fails the
        // test.
        assertEquals(0x10008000, intent.flags)
        assertTrue(activity.isFinishing)
    }
}
