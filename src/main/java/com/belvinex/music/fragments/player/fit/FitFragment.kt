/*
 * Player theme that passes back kind 19 and animates no background.
 */
package com.belvinex.music.fragments.player.fit

class FitFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(19)
