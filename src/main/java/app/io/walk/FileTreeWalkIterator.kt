package app.io.walk

import java.io.File
import java.util.ArrayDeque
import java.util.NoSuchElementException

import kotlin.io.FileWalkDirection

/**
 * An iterator for visiting the directories and files in a file tree.
 */
class FileTreeWalkIterator(
    private val walk: FileTreeWalk
) : Iterator<File> {

    /**
     * Stack of walk states.
     * Bottom-most element is always the state for the root.
     */
    private val stack = ArrayDeque<WalkState>()

    /**
     * File visited by the most recent call to [next].
     */
    private var current: File? = null

    /**
     * Current state of the iterator.
     */
    private var state = State.Ready

    init {
        // A missing root yields an empty walk, and a plain file yields a walk of just that file.
        when (walk.root.isDirectory) {
            true -> stack.push(newWalkState(walk.root))
            false -> if (walk.root.isFile) {
                stack.push(SingleFileState(walk.root))
            } else {
                state = State.Done
            }
        }
    }

    /**
     * State machine types.
     */
    private enum class State {
        Ready,
        NotReady,
        Done,
        Failed
    }

    override fun hasNext(): Boolean {
        return when (state) {
            State.Failed -> throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
            State.Done -> false
            State.Ready -> stepToNextFile()
            State.NotReady -> true
        }
    }

    override fun next(): File {
        if (state != State.NotReady)
            if (state == State.Done || !stepToNextFile())
                throw NoSuchElementException()

        // Ready makes the next hasNext() compute a fresh file instead of reporting current again.
        state = State.Ready
        return current!!
    }

    /**
     * Calculates next file visited by the iteration and stores it in [current].
     */
    private fun stepToNextFile(): Boolean {
        // The state stays Failed until a result is stored. If step() throws, later hasNext() calls
        // throw instead of resuming a half-advanced stack.
        state = State.Failed

        var topState: WalkState? = null
        var file: File? = null
        do {
            topState = stack.peek()
            if (topState == null)
                break

            file = topState.step()
            if (file == null)
                // This directory is exhausted, so the loop continues with its parent's state.
                stack.pop()
            else if (file == topState.root || !file.isDirectory || stack.size >= Int.MAX_VALUE)
                // This is reached for a state's own root, a non-directory, or the depth limit. Any
                // other directory gets its own state, which reports it first (top-down) or last
                // (bottom-up).
                break
            else
                stack.push(newWalkState(file))
        } while (true)

        val result = file != null

        if (result) {
            current = file
            state = State.NotReady
        } else
            state = State.Done

        return result
    }

    /**
     * Creates [WalkState] to start walking [file], starting from top ([TopDownWalkIterator])
     * or from the bottom ([BottomUpWalkIterator]).
     */
    private fun newWalkState(file: File): DirectoryState =
        when (walk.direction) {
            FileWalkDirection.TOP_DOWN -> TopDownWalkIterator(this, file)
            FileWalkDirection.BOTTOM_UP -> BottomUpWalkIterator(this, file)
        }

}
