// Stand-in for Lottie's L defaults (made-up app.async.AsyncDefaults): the async-updates mode of drawables that set none.
package app.async

import com.airbnb.lottie.AsyncUpdates

object AsyncDefaults {
    @JvmStatic var defaultUpdates = AsyncUpdates.AUTOMATIC
}
