package com.belvinex.music.fragments.backup;

import T4.A_2;
import T4.u_2;

import a5.d;
import a5.e_2;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

public final class BackupFileCallback implements ActivityResultCallback {
    public final BackupFragment backupFragment;

    public BackupFileCallback(BackupFragment backupFragment) {
        this.backupFragment = backupFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Uri result = (Uri) obj;
        BackupFragment backupFragment = this.backupFragment;
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(backupFragment);
        e_2 defaultDispatcher = A_2.a;
        u_2.i(scope, d.a, new BackupFragment$onViewCreated$openFilePicker$1$1(result, backupFragment, null), 2);
    }
}
