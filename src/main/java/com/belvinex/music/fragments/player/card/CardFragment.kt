/*
 * Player theme that passes back kind 13 and animates no background.
 */
package com.belvinex.music.fragments.player.card

class CardFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(13)
