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
 val main = MainActivity::class.java.name
 val L = LauncherActivity::class.java
 fun <T : Activity> go(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
 fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
 fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)
 @Test fun koin() {
  assertTrue(ShadowLog.getLogsForTag("[Koin]").any { it.msg.matches(Regex("Started 15 definitions in .+ ms")) })
  val s = ViewModelStore()
  val v = { KoinViewModelCreator.createViewModel(LibraryViewModel::class, s, CreationExtras.Empty, GlobalContext.get().getScope("_root_"), null) }
  assertSame(v(), v())
 }
 @Test fun consent() {
  val l = go(L); val d = ShadowDialog.getLatestDialog() as PrivacyPolicyBottomDialog
  val t = { id: Int -> d.findViewById<TextView>(id)!! }
  assertEquals("[Privacy Policy, Agree, Exit, agreement, privacy_policy]",
   "${listOf(R.id.title, R.id.ok, R.id.exit).map { t(it).text } + t(R.id.content).urls.map { it.url.split('/', '?')[4] }}")
  t(R.id.ok).performClick(); assertFalse(d.isShowing); assertEquals(PermissionActivity::class.java.name, next(l))
  grant(); assertEquals(main, next(go(L))); assertSame(d, ShadowDialog.getLatestDialog())
  LayoutInflater.from(l).factory = LayoutInflater.Factory { n, x, _ -> if (n.endsWith("Button")) View(x) else null }
  assertEquals("Missing required view with ID: com.lvxingetch.musicplayer:id/ok", assertThrows(NullPointerException::class.java) { PrivacyPolicyBottomDialog(l) }.message)
 }
 @Test fun splash() {
  val b = Robolectric.buildActivity(L).get(); val c = Robolectric.buildActivity(L).get(); val u = "u"
  b.getSharedPreferences("launcher", 0).edit().putBoolean("consent", true).commit(); grant()
  val l = go(L); assertEquals(listOf(true, true, main, true), l.x().run { listOf(showState.value, showLive.value, next(l), l.isFinishing) })
  DelegatingHolder(b, 0).run { onAdShow(GDT, u, u); onAdLoad(GDT, u, u, u, u); onAdFail(GDT, u, u, 5, u); onAdClose(GDT, u, u); assertNull(next(b)); onAdClose(GDT, u, u) }
  DelegatingHolder(c, 0).onAdClose(CSJ, u, u)
  assertEquals(listOf(GDT, main, main), listOf(b.h, next(b), next(c)))
  assertEquals("FAIL SHOW null FAIL CLOSE CLOSE CLOSE", GlobalContext.get().get<AdDataSource>().reports().joinToString(" ") { "${it.status}" + it.adType.drop(6) })
 }
 @Test fun permission() {
  val a = go(PermissionActivity::class.java)
  val b = (a.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)
  b.performClick(); assertEquals(null to false, next(a) to a.isFinishing)
  shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO); b.performClick()
  val i = shadowOf(a).nextStartedActivity
  assertEquals(listOf(main, 0x10008000, true), listOf(i.component!!.className, i.flags, a.isFinishing))
 }
}
