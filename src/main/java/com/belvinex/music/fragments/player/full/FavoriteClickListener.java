/*
 * On a click, takes the current song from the player remote and starts a coroutine on the IO
 * dispatcher in the full playback controls fragment's lifecycle scope. The coroutine receives that
 * fragment and song.
 */
package com.belvinex.music.fragments.player.full;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.belvinex.music.model.Song;

import playback.PlayerRemote;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FullPlaybackControlsFragment fullPlaybackControlsFragment;

    public FavoriteClickListener(FullPlaybackControlsFragment fullPlaybackControlsFragment) {
        this.fullPlaybackControlsFragment = fullPlaybackControlsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The song is read at click time, so a track change after the click does not change which
        // song the coroutine gets.
        Song song = PlayerRemote.INSTANCE.getCurrentSong();
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fullPlaybackControlsFragment);
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new FullPlaybackControlsFragment$toggleFavorite$1(fullPlaybackControlsFragment, song, null));
    }
}
