/*
 * Player theme that passes back kind 23 and animates the background through channel 5.
 */
package com.belvinex.music.fragments.player.material

class MaterialFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(23, 5)
