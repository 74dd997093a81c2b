package app.io.walk

import java.io.File

/** Walk states used for walk in TOP_DOWN direction. */
class TopDownWalkIterator(
    private val walkIterator: FileTreeWalkIterator,
    root: File
) : DirectoryState(root) {

    /**
     * `true` if root was visited.
     */
    private var rootVisited: Boolean = false

    /**
     * A list of files remaining to enumerate,
     * or `null` if they weren't generated yet.
     */
    private var children: Array<File>? = null

    /**
     * Index in [children] list pointing to the next element to return.
     */
    private var index: Int = 0

    /**
     * Calculates next file to enumerate, assuming that [root] is a directory.
     */
    override fun step(): File? {
        // Step 1. Visit root directory.
        if (!rootVisited) {
            rootVisited = true
            // Root is returned before its children are listed, which gives top-down order.
            return root
        }

        // Step 2. If the list was not computed yet, list the files of root.
        if (children == null) {
            children = root.listFiles()

            val files = children
            // Root was already returned, so an unreadable or empty directory still appears in the
            // walk.
            if (files == null || files.isEmpty()) {
                // Step 2a. If either I/O error occurred or root directory contains no files,
                // go to the end and return `null` from [step] immediately.
                return null
            }
        }

        // Step 3. Return the next file that wasn't yet returned from [step].
        children?.let {
            // Subdirectories returned here are expanded by the walker, not by this state.
            if (index < it.size) {
                return it[index++]
            }
        }

        // Step 4. All files visited, return null.
        return null
    }
}
