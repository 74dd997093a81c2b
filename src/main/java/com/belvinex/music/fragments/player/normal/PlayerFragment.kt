/*
 * Player theme that passes back kind 25 and animates the background through channel 6.
 */
package com.belvinex.music.fragments.player.normal

class PlayerFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(25, 6)
