/*
 * Lists, creates and restores backups. BackupFragment fills a LiveData of backup files from
 * BackupHelper.backups and observes it through CallbackFunction. CreateBackupCallback takes a
 * MaterialDialog's input text as the backup name, writes the backup off the main thread, then
 * reloads that list. Restoring goes in order: a document picker returns a Uri to
 * BackupFileCallback, the openFilePicker coroutine starts RestoreActivity with that Uri as intent
 * data, and the restore coroutine reads the stream into BackupHelper.restoreBackup with the chosen
 * contents before closing the activity.
 */
package com.belvinex.music.fragments.backup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.recyclerview.widget.*
import app.bindings.FunctionObserver
import app.model.CallbackFunction
import app.ui.widgets.ClickHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.belvinex.share.databinding.ActivityRestoreBinding
import com.belvinex.music.helper.*
import com.lvxingetch.musicplayer.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.*

@Suppress("UNCHECKED_CAST")
class BackupFragment : Fragment(R.layout.fragment_backup) {
    // Null until onViewCreated.
    var backupAdapter: BackupAdapter? = null
    // Written only by loadBackups.
    private val backups = MutableLiveData<List<File>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backupAdapter = BackupAdapter()
        view.findViewById<RecyclerView>(R.id.backupRecyclerview)!!.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = backupAdapter
        }
        // Tied to the view lifecycle, so list updates stop once the view is destroyed.
        backups.observe(viewLifecycleOwner, FunctionObserver(5, CallbackFunction(this, 5) as (Any?) -> Unit))
        // OpenDocument returns a null Uri when the picker is cancelled; the callback receives it
        // either way.
        val openFilePicker = registerForActivityResult(ActivityResultContracts.OpenDocument(), BackupFileCallback(this) as ActivityResultCallback<Uri?>)
        view.findViewById<View>(R.id.createBackup)!!.setOnClickListener(ClickHandler(this, 1))
        view.findViewById<View>(R.id.restoreBackup)!!.setOnClickListener(ClickHandler(openFilePicker, 2))
        // Loads once when the view opens; CreateBackupCallback calls loadBackups again after each
        // new backup.
        loadBackups()
    }

    // Reads the files on the calling thread, which is the main thread for both callers in this
    // file.
    fun loadBackups() { backups.value = BackupHelper.backups(requireContext()) }

    // The picked document reaches RestoreActivity as its intent data.
    fun openRestore(uri: Uri) = startActivity(Intent(requireContext(), RestoreActivity::class.java).setData(uri))
}

class BackupAdapter : RecyclerView.Adapter<BackupAdapter.ViewHolder>() {
    var dataSet: List<File> = ArrayList()

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // nameWithoutExtension drops only the last extension, so "a.b.c" shows as "a.b".
        holder.text.text = dataSet[position].nameWithoutExtension
    }

    override fun getItemCount() = dataSet.size
}

class CreateBackupCallback(private val fragment: BackupFragment) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        // The IO work is given the application context, not the fragment's.
        val context = fragment.requireContext().applicationContext
        // lifecycleScope runs on the main thread: the backup is written on IO, then the list
        // reloads on main, and the job is cancelled if the fragment is destroyed first.
        fragment.lifecycleScope.launch {
            withContext(Dispatchers.IO) { BackupHelper.createBackup(context, text.toString()) }
            fragment.loadBackups()
        }
    }
}

class RestoreActivity : AppCompatActivity() {
    lateinit var binding: ActivityRestoreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRestoreBinding(this)
        setContentView(binding.root)
        // Without a Uri there is nothing to restore, so the activity closes at once.
        val uri = intent.data ?: return finish()
        binding.restoreButton.setOnClickListener(RestoreClickListener(this, uri))
        binding.cancelButton.setOnClickListener(ClickHandler(this, 3))
    }
}

class `BackupFragment$onViewCreated$openFilePicker$1$1`(
    private val uri: Uri?, private val fragment: BackupFragment, completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starting an activity is done on Main; a null Uri from a cancelled picker does nothing.
        if (uri != null) withContext(Dispatchers.Main) { fragment.openRestore(uri) }
    }
}

class `RestoreActivity$onCreate$2$1`(
    private val uri: Uri, private val activity: RestoreActivity, private val contents: List<BackupContent>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // use closes the stream after restoreBackup; if the resolver gives no stream,
        // restoreBackup is skipped.
        activity.contentResolver.openInputStream(uri)?.use { BackupHelper.restoreBackup(activity, it, contents) }
        // The toast and finish touch the UI, so they run on Main.
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, "Restored", Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }
}
