/*
 * Player theme that passes back kind 26 and animates no background.
 */
package com.belvinex.music.fragments.player.simple

class SimplePlayerFragment : com.belvinex.music.fragments.player.AbsPlayerFragment(26)
