// Stand-in for Lottie's AsyncUpdates: whether progress is applied on the draw pass or on each animator tick.
package com.airbnb.lottie

enum class AsyncUpdates { AUTOMATIC, ENABLED, DISABLED }
