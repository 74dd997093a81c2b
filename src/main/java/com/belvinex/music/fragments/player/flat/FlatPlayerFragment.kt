/*
 * Player theme that passes back kind 20 and animates the background through channel 2.
 */
package com.belvinex.music.fragments.player.flat

class FlatPlayerFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(20, 2)
