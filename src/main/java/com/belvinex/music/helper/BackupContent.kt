/*
 * The parts of a backup that a restore can choose to apply.
 */
package com.belvinex.music.helper

enum class BackupContent { PLAYLISTS, CUSTOM_ARTIST_IMAGES, SETTINGS, USER_IMAGES }
