package app.util
// Lottie cache, HTTP callbacks, OkHttp and Gson internals.
import app.bindings.ActionRunnable as AR
import app.misc.MiscHelper as MH
import app.misc2.DelegatingHolder as DH
import app.util.DelegatingHandler as DD
import app.util.LottieNetworkCache as LC
import com.airbnb.lottie.*
import com.bytedance.adsdk.lottie.gg.fu.*
import java.io.*
import java.util.*
import java.util.concurrent.*
import java.util.logging.*
import java.util.zip.*
import n0.*
import n5.*
import okhttp3.Protocol.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import tasks.*

class Boom { init { error("b") } }

@RunWith(RobolectricTestRunner::class)
class NetworkAndLottieTest {
  @Test fun lottie() {
    val x = RuntimeEnvironment.getApplication(); val js = """{"w":2,"h":3,"op":30,"layers":[]}""".toByteArray(); val g = ArrayList<Any?>()
    val c = LC(x); val dir = File(x.cacheDir, "lottie_network_cache"); dir.writeText("x"); g += c.cacheDir == dir && dir.isDirectory
    g += LC.buildCacheKey("a/b_c", JSON, true)
    val sv = MockWebServer(); sv.enqueue(MockResponse().setBody(String(js))); val u = sv.url("/j").toString(); val con = MH.openConnection2(u)
    val z = ByteArrayOutputStream().also { ZipOutputStream(it).use { it.putNextEntry(ZipEntry("a.json")); it.write(js) } }.toByteArray()
    fun l(u: String, b: InputStream, t: String?, k: String?) = DD(c, O.i()).loadLottieComposition(x, u, b, t, k).a as Composition
    val cs = listOf(l(u, con.bodyByteStream(), con.contentType(), "k"), l("h://a.lottie?v", z.inputStream(), null, "k"),
      l("z", z.inputStream(), "application/zip", null))
    g.addAll(cs.map { it.width }); g += sv.takeRequest().method; sv.shutdown()
    g += dir.list()!!.toSet() == setOf(LC.buildCacheKey(u, JSON, false), "lottie_cache_halottiev.zip")
    val e = Exception(); val ts = listOf(7, null, null).map { v -> loader.ResultTask { s_2(v, e) } }
    ts.take(2).forEach { t -> t.successListeners.add { g += "s$it" }; t.failureListeners.add { g += it } }
    while (ts.any { it.result == null }) {}
    ts.forEach { AR(it, 20).run() }; g += org.robolectric.shadows.ShadowLog.getLogsForTag("LOTTIE")[0].throwable
    val d = b(); d.setComposition(cs[0]); val v = Shadows.shadowOf(android.widget.ImageView(x).apply { setImageDrawable(d) })
    v.clearWasInvalidated(); d.b.currentPlayTime = 500; g += d.p!!.progress; g += v.wasInvalidated()
    d.M = AsyncUpdates.ENABLED; d.b.currentPlayTime = 0; g += d.p!!.progress; g += v.wasInvalidated()
    g += MH(0).run { isEmpty() && m() == 0f && j() == 1f && !e(.5f) }
    assertEquals(listOf(true, "lottie_cache_ab_c.temp.json", 2, 2, 2, "GET", true, "s7", e, e, 15f, false, 15f, true, true), g)
  }
  @Test fun http() {
    val got = ArrayList<Any?>()
    val k = object : T4.g_2<Any?> {
      override val context = kotlin.coroutines.EmptyCoroutineContext
      override fun resumeWith(x: Result<Any?>) { got += x.fold({ it }, { it.message!!.substringBefore(" was") }) }
    }
    val q = H_2("u", mapOf(U5.s_2::class to U5.s_2(String::class.java, String::class.java.getMethod("trim")))); val call = object : U5.e_2<Any?> { override fun U() = q }
    fun r(c: Int, b: Any?) = U5.N_2<Any?>(Q_2(q, c, "M"), b)
    val ok = r(200, "b"); val no = r(404, null); val h = "HTTP 404 M"
    DH(k, 0).run { n(call, ok); n(call, r(200, null)); n(call, no); i(call, IOException("io")) }
    DD(k, 0).n(call, ok); LC(k, 0).run { n(call, ok); n(call, no) }
    val f = List(3) { U5.i<Any?>() }; DD(f[0], 9).n(call, ok); DD(f[1], 9).n(call, no); LC(f[2], 8).n(call, ok)
    got.addAll(f.map { it.handle { v, t -> v ?: t.message }.get() }); got += DH(U5.l<N_2, Any?> { null }, 0).convert(N_2(ByteArray(0)))
    assertEquals(listOf("b", "Response from java.lang.String.trim", h, "io", ok, "b", h, "b", h, ok, Optional.empty<Any>()), got)
  }
  @Test fun okHttp() {
    assertEquals("\u0008http/1.1\u0002h2", String(MH.encodeProtocols(listOf(HTTP_1_0, HTTP_1_1, HTTP_2)))); assertFalse(MH.isDalvik())
    val log = Vector<String>(); val ran = StringBuffer(); val l = List(2) { CountDownLatch(1) }
    val tr = TaskRunner(object : Logger("t", null) { override fun log(r: LogRecord) { log.add(r.message.split(" ")[1]) } }.apply { level = Level.FINE })
    fun t(n: String, f: () -> Unit) = object : Task(n) { override fun runOnce(): Long { ran.append(n); f(); return -1 } }
    val q = tr.newQueue(); q.schedule(t("0") { l[0].countDown(); l[1].await() }); l[0].await()
    listOf(t("a") {}, t("b") { throw IOException() }, t("c") {}, t("d") { l[1].countDown() }).forEach { q.schedule(it) }
    assertThrows(IOException::class.java) { AR(tr, 24).run() }
    (tr.executorHolder.target as ThreadPoolExecutor).run {
      assertEquals("0 60", "$corePoolSize ${getKeepAliveTime(TimeUnit.SECONDS)}"); shutdown(); awaitTermination(5, TimeUnit.SECONDS) }
    assertEquals("0abcd [5, 4, 1]", "$ran ${listOf("starting", "finished", "failed").map { w -> log.count { it == w } }}")
  }
  @Test fun gson() {
    assertTrue(DH(Vector::class.java.getConstructor(), 0).p() is Vector<*>)
    assertEquals("b", assertThrows(RuntimeException::class.java) { DH(Boom::class.java.getConstructor(), 0).p() }.cause!!.message)
    assertTrue(DD(Boom::class.java, 1).p() is Boom)
    assertEquals(listOf("m", "n"), listOf(DH("m", 2), DD("n", 0)).map { assertThrows(com.google.gson.JsonIOException::class.java) { it.p() }.message })
  }
}
