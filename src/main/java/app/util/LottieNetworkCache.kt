/*
 * A second multi-role class: `kind` and the constructor decide what `delegate` holds, and each
 * method casts `delegate` to the type it needs. In the Context role it manages a
 * lottie_network_cache directory and writes downloaded streams to temporary files named from the
 * URL. DelegatingHandler.loadLottieComposition later renames those files to their final names.
 * Other roles handle Retrofit callbacks, adapt Flow collection, or keep a synchronized pool of
 * recycled items in an ArrayDeque.
 */
package app.util

import P3.FlowCollectorAdapter
import android.content.Context
import com.bytedance.adsdk.lottie.gg.fu
import com.bytedance.sdk.openadsdk.api.plugin.ud_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LottieNetworkCache : Flow<Any?>, Callback<Any?>, g4.b {

    // 标识当前实例承担的角色，决定 delegate 的类型
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 10 starts the empty pool used by recycle, 17 gets a HashSet, and 18 leaves the delegate
     * null. Every kind not listed, including 8, gets a HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> delegate = Q.o_2(500L)
            10 -> delegate = ArrayDeque<Any?>(0)
            17 -> delegate = HashSet<Any?>()
            18 -> {}
            else -> {
                delegate = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Keeps the Context in the holder's a field, where cacheDir reads it back.
     */
    constructor(context: Context) {
        kind = 3
        val holder = Z.m()
        holder.a = context
        delegate = holder
    }

    val cacheDir: File
        get() {
            // Recomputed on every access: a plain file with the directory's name is deleted, then
            // any missing directories are created.
            val directory = File(ud_2.ud((delegate as Z.m).a), "lottie_network_cache")
            if (directory.isFile) directory.delete()
            if (!directory.exists()) directory.mkdirs()
            return directory
        }

    companion object {
        /**
         * 构建缓存文件名
         */
        @JvmStatic
        fun buildCacheKey(url: String, fileType: fu, temp: Boolean): String {
            // Removes every run of non-word characters from the URL, so "a/b-c.json" gives
            // "lottie_cache_abcjson" plus the suffix. URLs that differ only in punctuation share a
            // file. With temp set, the suffix is fileType.i(); otherwise it is fileType.fu.
            val suffix = if (temp) fileType.i() else fileType.fu
            return "lottie_cache_" + url.replace("\\W+".toRegex(), "") + suffix
        }
    }

    /**
     * 将输入流写入缓存文件，并关闭输入流
     */
    @Throws(IOException::class)
    fun writeToCache(url: String, body: InputStream, type: fu): File {
        // Overwrites any existing temp file for the same URL and type. The file stream closes
        // first, then body, and body is closed even if writing fails.
        val file = File(cacheDir, buildCacheKey(url, type, true))
        try {
            val fileOutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1.
                while (body.read(buffer).also { read = it } != -1) {
                    fileOutputStream.write(buffer, 0, read)
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            body.close()
        }
        return file
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (delegate as Flow<Any?>).collect(FlowCollectorAdapter(collector, 0))
    }

    @Synchronized
    fun recycle(item: I.c) {
        item.b = null
        item.c_3 = null
        (delegate as ArrayDeque<I.c>).offer(item)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            8 -> {
                (delegate as CompletableFuture<Any?>).completeExceptionally(t)
            }
            else -> {
                (delegate as Continuation<Any?>).resumeWith(Result.failure(t))
            }
        }
    }

    /**
     * The reverse of DelegatingHandler: kind 8 completes the future with the whole Response
     * whatever its status. The Continuation path passes on the body for 2xx and fails with an
     * HttpException otherwise.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            8 -> {
                (delegate as CompletableFuture<Any?>).complete(response)
            }
            else -> {
                val raw = response.raw()
                val continuation = delegate as Continuation<Any?>
                if (raw.isSuccessful) {
                    continuation.resumeWith(Result.success(response.body()))
                } else {
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
            }
        }
    }
}
