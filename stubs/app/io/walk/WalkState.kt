// Stand-in for kotlin-stdlib's FileTreeWalk states and LinesSequence (made-up package).
package app.io.walk

import java.io.BufferedReader
import java.io.File

abstract class WalkState(val root: File) {
    abstract fun step(): File?
}

abstract class DirectoryState(rootDir: File) : WalkState(rootDir)

class SingleFileState(rootFile: File) : WalkState(rootFile) {
    private var visited = false

    override fun step(): File? = if (visited) null else root.also { visited = true }
}

class LinesSequence(val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = ReadLinesIterator(this)
}
