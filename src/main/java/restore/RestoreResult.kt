/*
 * Records only whether a restore ran to completion.
 */
package restore

data class RestoreResult(val isCompleted: Boolean)
