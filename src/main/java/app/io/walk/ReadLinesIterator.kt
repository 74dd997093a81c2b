/*
 * Iterates the lines of the sequence's reader, reading one line ahead in hasNext and holding it
 * until next returns it; a null readLine marks the end for good.
 */
package app.io.walk

import java.util.NoSuchElementException

class ReadLinesIterator(private val sequence: LinesSequence) : Iterator<String> {
    private var nextValue: String? = null
    private var done = false

    override fun hasNext(): Boolean {
        if (nextValue == null && !done) {
            nextValue = sequence.reader.readLine()
            if (nextValue == null) done = true
        }
        return nextValue != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val answer = nextValue
        nextValue = null
        return answer!!
    }
}
