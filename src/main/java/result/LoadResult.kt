// State of a load: Loading, then Success with its data or Failure with its error.
package result

sealed class LoadResult

object Loading : LoadResult()

class Success(val data: Any?) : LoadResult()

class Failure(val error: Throwable) : LoadResult()
