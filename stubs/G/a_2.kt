// Stand-in for Lottie's Keyframe (minified G.a_2): a value from start to end over a frame range.
package G

class a_2<T>(@JvmField val startValue: T?, @JvmField val endValue: T?, @JvmField val startFrame: Float)
