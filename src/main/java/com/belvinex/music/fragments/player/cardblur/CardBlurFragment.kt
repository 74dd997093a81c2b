/*
 * Player theme that passes back kind 14 and animates no background.
 */
package com.belvinex.music.fragments.player.cardblur

class CardBlurFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(14)
