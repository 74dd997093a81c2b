/*
 * Player theme that passes back kind 16 and animates no background.
 */
package com.belvinex.music.fragments.player.color

class ColorFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(16)
