/*
 * Loads, as a background loader, the files of the folder fragment's active crumb, filtered by
 * FoldersFragment.FILE_FILTER and sorted with the fragment's fileComparator.
 */
package app.browse

import com.belvinex.music.fragments.folder.FoldersFragment
import com.belvinex.music.misc.WrappedAsyncTaskLoader
import com.belvinex.music.util.FileUtil

import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedList

/**
 * FolderLoader loads files and folders and sorts them
 */
class FolderLoader(
    fragment: FoldersFragment,
) : WrappedAsyncTaskLoader(fragment.requireActivity()) {
    /**
     * The fragment is held weakly, so a pending load does not keep it reachable. Once the fragment
     * is collected, or it has no active crumb, the result is an empty list.
     */
    @JvmField
    val fragmentRef: WeakReference<FoldersFragment> = WeakReference(fragment)

    override fun loadInBackground(): Any {
        return fragmentRef.get()?.let {
            val directory = it.getActiveCrumb()?.file
            if (directory != null) {
                val files: MutableList<File> =
                    FileUtil.listFiles(directory, FoldersFragment.FILE_FILTER)
                Collections.sort(files, it.fileComparator)
                files
            } else {
                LinkedList<File>()
            }
        } ?: LinkedList<File>()
    }
}
