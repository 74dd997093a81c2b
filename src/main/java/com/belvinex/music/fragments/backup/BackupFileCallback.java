/*
 * Takes the Uri from a file picker and starts a coroutine on the IO dispatcher in the backup
 * fragment's lifecycle scope. It passes the Uri and the fragment, so the file work runs off the
 * main thread and stops when the fragment's lifecycle ends.
 */
package com.belvinex.music.fragments.backup;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class BackupFileCallback implements ActivityResultCallback {
    public final BackupFragment backupFragment;

    public BackupFileCallback(BackupFragment backupFragment) {
        this.backupFragment = backupFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Uri result = (Uri) obj;
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(backupFragment);
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackupFragment$onViewCreated$openFilePicker$1$1(result, backupFragment, null));
    }
}
