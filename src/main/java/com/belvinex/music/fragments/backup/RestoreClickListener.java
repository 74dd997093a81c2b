/*
 * On a click, reads four checkboxes on the restore screen and gathers the matching backup content
 * kinds. It then starts a coroutine on the IO dispatcher in the activity's lifecycle scope,
 * passing the Uri given at construction, the activity and that list.
 */
package com.belvinex.music.fragments.backup;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.belvinex.music.helper.BackupContent;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RestoreClickListener implements View.OnClickListener {
    public final RestoreActivity restoreActivity;
    public final Uri uri;

    public RestoreClickListener(RestoreActivity restoreActivity, Uri uri) {
        this.restoreActivity = restoreActivity;
        this.uri = uri;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The list always follows the order playlists, artist images, settings, user images. It is
        // still passed on when no box is checked and it is empty.
        ArrayList<BackupContent> targets = new ArrayList<>();
        if (restoreActivity.getBinding().playlistsCheckbox.isChecked()) {
            targets.add(BackupContent.PLAYLISTS);
        }
        if (restoreActivity.getBinding().artistImagesCheckbox.isChecked()) {
            targets.add(BackupContent.CUSTOM_ARTIST_IMAGES);
        }
        if (restoreActivity.getBinding().settingsCheckbox.isChecked()) {
            targets.add(BackupContent.SETTINGS);
        }
        if (restoreActivity.getBinding().userImagesCheckbox.isChecked()) {
            targets.add(BackupContent.USER_IMAGES);
        }
        // The checkboxes are read at click time, before the launch, so the selection is fixed
        // before the IO work starts.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(restoreActivity);
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RestoreActivity$onCreate$2$1(this.uri, restoreActivity, targets, null));
    }
}
