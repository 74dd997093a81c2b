// Stand-in for androidx MediaRouteChooserDialog.
package androidx.mediarouter.app

open class MediaRouteChooserDialog(context: android.content.Context) : android.app.Dialog(context) {
    companion object { fun b(dialog: MediaRouteChooserDialog, view: android.view.View) = dialog.dismiss() }
}
