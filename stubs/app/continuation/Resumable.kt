// Stand-in for a kotlinx.coroutines continuation that a failed dispatch resumes.
package app.continuation

interface Resumable : kotlin.coroutines.Continuation<Any?>
