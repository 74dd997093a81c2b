package com.belvinex.music.fragments.artists;

import T4.u_2;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

public final class ArtistImageCallback implements ActivityResultCallback {
    public final AbsArtistDetailsFragment artistDetailsFragment;

    public ArtistImageCallback(AbsArtistDetailsFragment artistDetailsFragment) {
        this.artistDetailsFragment = artistDetailsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        AbsArtistDetailsFragment absArtistDetailsFragment = this.artistDetailsFragment;
        u_2.i(LifecycleOwnerKt.getLifecycleScope(absArtistDetailsFragment), null, new AbsArtistDetailsFragment$selectImageLauncher$1$1(uri, absArtistDetailsFragment, null), 3);
    }
}
