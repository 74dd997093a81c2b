// Stand-in for androidx ViewBinding.
package androidx.viewbinding;

public interface ViewBinding {
    android.view.View getRoot();
}
