// Stand-in for uCrop's ScrollingListener, second name of l4.a_2.
package events

typealias EventListener = l4.a_2
