/*
 * Player theme that passes back kind 11 and animates no background.
 */
package com.belvinex.music.fragments.player.adaptive

class AdaptiveFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(11)
