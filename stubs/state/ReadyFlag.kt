// Stand-in for a ready flag (made-up package).
package state

class ReadyFlag(var ready: Boolean = false)
