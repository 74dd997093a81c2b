// Stand-in for androidx activity-result callback/launcher/registry.
package androidx.activity.result

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

fun interface ActivityResultCallback<O> { fun onActivityResult(result: O) }

abstract class ActivityResultLauncher<I> { abstract fun launch(input: I) }

class ActivityResultRegistry(private val activity: Activity) {
    private val codes = HashMap<String, Int>()
    private val results = HashMap<Int, (Int, Intent?) -> Unit>()

    fun <I, O> register(key: String, contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<in O>): ActivityResultLauncher<I> {
        val code = codes.getOrPut(key) { 0x10000 + codes.size }
        results[code] = { resultCode, data -> callback.onActivityResult(contract.parseResult(resultCode, data)) }
        return object : ActivityResultLauncher<I>() { override fun launch(input: I) = activity.startActivityForResult(contract.createIntent(activity, input), code) }
    }

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) = results[requestCode]?.invoke(resultCode, data) != null
}
