// Stand-in for androidx Fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.*;
import android.content.res.*;
import android.os.Bundle;
import android.view.*;
import androidx.activity.result.*;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.*;

public class Fragment implements ComponentCallbacks, LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    int mState, mContainerId, mNextRequest;
    boolean mAdded, mPostponed;
    FragmentManager mFragmentManager, mChildFragmentManager;
    FragmentActivity mHost;
    Bundle mArguments;
    View mView;
    LayoutInflater mLayoutInflater;
    LifecycleRegistry mLifecycleRegistry = LifecycleRegistry.createUnsafe(this), mViewLifecycle;
    LifecycleOwner mViewLifecycleOwner;
    ViewModelStore mViewModelStore;
    private final int mLayoutId;

    public Fragment() { this(0); }
    public Fragment(int contentLayoutId) { mLayoutId = contentLayoutId; }
    public Context getContext() { return mHost; }
    public final FragmentActivity getActivity() { return mHost; }
    public final boolean isAdded() { return mHost != null && mAdded; }
    public View getView() { return mView; }
    public final Bundle getArguments() { return mArguments; }
    public void setArguments(Bundle args) { mArguments = args; }
    @Override public Lifecycle getLifecycle() { return mLifecycleRegistry; }
    public final Resources getResources() { return requireContext().getResources(); }
    public final String getString(int resId) { return getResources().getString(resId); }
    public void startActivity(Intent intent) { requireActivity().startActivity(intent); }
    /**
     * Only sets the flag; no transition is held back or resumed, unlike the library.
     */
    public void postponeEnterTransition() { mPostponed = true; }
    public void startPostponedEnterTransition() { mPostponed = false; }
    public boolean isPostponed() { return mPostponed; }

    private <T> T need(T value, String what) {
        if (value == null) throw new IllegalStateException("Fragment " + this + " has no " + what);
        return value;
    }

    public final Context requireContext() { return need(getContext(), "context"); }
    public final FragmentActivity requireActivity() { return need(mHost, "activity"); }
    public final View requireView() { return need(mView, "view"); }
    public final Bundle requireArguments() { return need(mArguments, "arguments"); }
    public final FragmentManager getParentFragmentManager() { return need(mFragmentManager, "fragment manager"); }
    public LifecycleOwner getViewLifecycleOwner() { return need(mViewLifecycleOwner, "view LifecycleOwner"); }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) mChildFragmentManager = new FragmentManager(requireActivity(), this);
        return mChildFragmentManager;
    }

    @Override public ViewModelStore getViewModelStore() {
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
    }

    public final LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) mLayoutInflater = onGetLayoutInflater(null);
        return mLayoutInflater;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) { return requireActivity().getLayoutInflater().cloneInContext(mHost); }

    /**
     * Registers only when launched, so this works in any lifecycle state; the library registers at
     * once and throws if called once the fragment is past created.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<? super O> callback) {
        String key = this + "#" + mNextRequest++;
        return new ActivityResultLauncher<I>() {
            @Override public void launch(I input) { requireActivity().getActivityResultRegistry().register(key, contract, callback).launch(input); }
        };
    }

    public void onAttach(Context context) { if (mHost != null) onAttach((Activity) mHost); }
    public void onAttach(Activity activity) { }
    public void onCreate(Bundle savedInstanceState) { }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return mLayoutId != 0 ? inflater.inflate(mLayoutId, container, false) : null; }
    public void onViewCreated(View view, Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroyView() { }
    public void onDestroy() { }
    public void onDetach() { }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onLowMemory() { }
}
