package app.io.walk

import java.io.File

import kotlin.io.FileWalkDirection

/**
 * A sequence which allows to visit all files (and/or directories)
 * contained in the given directory or its subdirectories recursively
 * in depth-first order.
 */
class FileTreeWalk(
    /** Root directory to start walking from. */
    val root: File,
    /** Direction of walk - [FileWalkDirection.TOP_DOWN] or [FileWalkDirection.BOTTOM_UP]. */
    val direction: FileWalkDirection
) : Sequence<File> {

    /**
     * Each call starts a new walk from disk, so the sequence can be iterated more than once.
     */
    override fun iterator(): Iterator<File> = FileTreeWalkIterator(this)

}
