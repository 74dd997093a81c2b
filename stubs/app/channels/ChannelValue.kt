// Stand-in for an element handed over by a kotlinx.coroutines channel.
package app.channels

class ChannelValue(@JvmField val value: Any?)
