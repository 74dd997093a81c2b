// Stand-in for androidx activity-result callback/launcher/registry.
package androidx.activity.result

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

fun interface ActivityResultCallback<O> { fun onActivityResult(result: O) }

abstract class ActivityResultLauncher<I> { abstract fun launch(input: I) }

class ActivityResultRegistry(private val activity: Activity) {
    private val results = LinkedHashMap<String, (Int, Intent?) -> Unit>()

    fun <I, O> register(key: String, contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<in O>): ActivityResultLauncher<I> {
        results[key] = { code, data -> callback.onActivityResult(contract.parseResult(code, data)) }
        // Codes are 0x10000 plus the key's insertion index, while the library picks random codes.
        val code = 0x10000 + results.keys.indexOf(key)
        return object : ActivityResultLauncher<I>() { override fun launch(input: I) = activity.startActivityForResult(contract.createIntent(activity, input), code) }
    }

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) = results.values.elementAtOrNull(requestCode - 0x10000)?.invoke(resultCode, data) != null
}
