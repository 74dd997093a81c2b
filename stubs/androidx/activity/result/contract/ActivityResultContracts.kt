// Stand-in for androidx ActivityResultContracts.
package androidx.activity.result.contract

import android.app.Activity
import android.content.*
import android.net.Uri

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}

object ActivityResultContracts {
    abstract class Pick<I> : ActivityResultContract<I, Uri?>() {
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.takeIf { resultCode == Activity.RESULT_OK }?.data
    }

    class OpenDocument : Pick<Array<String>>() {
        override fun createIntent(context: Context, input: Array<String>) = Intent(Intent.ACTION_OPEN_DOCUMENT).putExtra(Intent.EXTRA_MIME_TYPES, input).setType("*/*")
    }

    class GetContent : Pick<String>() {
        override fun createIntent(context: Context, input: String) = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)
    }
}
