// Base of the app's background loaders (FolderLoader), non-generic as its callers name it.
package com.belvinex.music.misc

import android.content.AsyncTaskLoader
import android.content.Context

abstract class WrappedAsyncTaskLoader(context: Context) : AsyncTaskLoader<Any>(context)
