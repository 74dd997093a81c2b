/*
 * Player theme that passes back kind 12 and animates no background.
 */
package com.belvinex.music.fragments.player.blur

class BlurPlayerFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(12)
