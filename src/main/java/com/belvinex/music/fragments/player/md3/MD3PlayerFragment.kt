/*
 * Player theme that passes back kind 24 and animates no background.
 */
package com.belvinex.music.fragments.player.md3

class MD3PlayerFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(24)
