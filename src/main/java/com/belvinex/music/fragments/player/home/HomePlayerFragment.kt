/*
 * Player theme that passes back kind 22 and animates no background.
 */
package com.belvinex.music.fragments.player.home

class HomePlayerFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(22)
