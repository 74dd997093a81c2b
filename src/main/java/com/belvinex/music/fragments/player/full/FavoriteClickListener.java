package com.belvinex.music.fragments.player.full;

import T4.A_2;
import T4.u_2;

import a5.d;
import a5.e_2;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.belvinex.music.model.Song;

import playback.PlayerRemote;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FullPlaybackControlsFragment fullPlaybackControlsFragment;

    public FavoriteClickListener(FullPlaybackControlsFragment fullPlaybackControlsFragment) {
        this.fullPlaybackControlsFragment = fullPlaybackControlsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Song song = PlayerRemote.INSTANCE.getCurrentSong();
        FullPlaybackControlsFragment fullPlaybackControlsFragment = this.fullPlaybackControlsFragment;
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fullPlaybackControlsFragment);
        e_2 defaultDispatcher = A_2.a;
        u_2.i(scope, d.a, new FullPlaybackControlsFragment$toggleFavorite$1(fullPlaybackControlsFragment, song, null), 2);
    }
}
