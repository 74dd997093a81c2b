package com.belvinex.shared.subscribe

import android.os.Bundle
import android.view.*
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import app.bindings.*
import app.model.CallbackFunction
import app.ui.widgets.ClickHandler
import com.belvinex.share.databinding.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import restore.RestoreResult

class PayViewModel : ViewModel() {
    val restoreResult = MutableLiveData<RestoreResult>()

    fun restore(code: String) { restoreResult.value = RestoreResult(BillingStandIn.paid) }
}

@Suppress("UNCHECKED_CAST")
class RestoreFragment : Fragment() {
    lateinit var viewBinding: BelvinexFragmentRestoreBinding
    val payViewModel: PayViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = BelvinexFragmentRestoreBinding(requireContext())
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.restoreButton.setOnClickListener(ClickHandler(this, 15))
        payViewModel.restoreResult.observe(viewLifecycleOwner, FunctionObserver(15, CallbackFunction(this, 15) as (Any?) -> Unit))
    }
}

@Suppress("UNCHECKED_CAST")
class StoreActivity : AppCompatActivity() {
    val binding by lazy(DeferredProvider(this, 5) as () -> BelvinexActivityStoreBinding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportFragmentManager.addOnBackStackChangedListener { if (supportFragmentManager.backStackEntryCount == 0) finish() }
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(binding.root.id, RestoreFragment()).addToBackStack(null).commit()
    }
}
