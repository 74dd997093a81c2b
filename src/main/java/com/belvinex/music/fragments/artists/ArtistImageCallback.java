/*
 * Hands the Uri from an activity result, along with the artist details fragment, to a coroutine in
 * that fragment's lifecycle scope, so the work on the chosen image is cancelled with the fragment.
 */
package com.belvinex.music.fragments.artists;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ArtistImageCallback implements ActivityResultCallback {
    public final AbsArtistDetailsFragment artistDetailsFragment;

    public ArtistImageCallback(AbsArtistDetailsFragment artistDetailsFragment) {
        this.artistDetailsFragment = artistDetailsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // The cast is unchecked, so a null result reaches the coroutine as a null Uri.
        Uri uri = (Uri) result;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(artistDetailsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AbsArtistDetailsFragment$selectImageLauncher$1$1(uri, artistDetailsFragment, null));
    }
}
