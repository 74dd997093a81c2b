// Base of the app's background loaders (FolderLoader), non-generic as its callers name it.
package com.belvinex.music.misc

import android.content.*

abstract class WrappedAsyncTaskLoader(context: Context) : AsyncTaskLoader<Any>(context)
