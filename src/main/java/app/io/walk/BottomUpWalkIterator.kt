/*
 * Hands out a directory's listed entries one per step and then the directory itself, so in a
 * bottom-up walk each directory comes after its contents.
 */
package app.io.walk

import java.io.File

/** Walk states used for walk in BOTTOM_UP direction. */
class BottomUpWalkIterator(
    private val walkIterator: FileTreeWalkIterator,
    root: File
) : DirectoryState(root) {
    private var rootVisited: Boolean = false
    private var children: Array<File>? = null

    /** Index in current [children] list */
    private var index: Int = 0

    private var listFilesDone: Boolean = false

    override fun step(): File? {
        // A null listing, from an I/O error or a non-directory, sets listFilesDone so listing is
        // not retried, and only the root is then returned.
        if (!listFilesDone && children == null) {
            children = root.listFiles()

            if (children == null) {
                listFilesDone = true
            }
        }
        children?.let {
            if (index < it.size) {
                return it[index++]
            }
        }
        if (!rootVisited) {
            rootVisited = true
            return root
        }
        return null
    }
}
