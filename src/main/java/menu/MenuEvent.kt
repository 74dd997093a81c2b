// Posted when a tab's menu choice changes what its options menu shows.
package menu

class MenuEvent(@JvmField val itemId: Int)
