/*
 * Builds a bottom-sheet dialog from the privacy-policy layout and requires four child views,
 * throwing NullPointerException that names the first one absent. The content text is rendered from
 * an HTML string resource with two link arguments and made tappable. The exit text ends the
 * process; the ok button calls the callback's allow, if one is set, and then dismisses.
 */
package com.belvinex.music.activities.launcger;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.lvxingetch.musicplayer.R;

import callback.PrivacyCallback;

public final class PrivacyPolicyBottomDialog extends BottomSheetDialog {
    public static final int NO_COLOR = Color.TRANSPARENT;
    /**
     * Optional; while null, tapping ok only dismisses the dialog.
     */
    public PrivacyCallback dialogCallback;

    public PrivacyPolicyBottomDialog(LauncherActivity activity) {
        super(activity, R.style.AppTheme_BottomSheetDialog);

        final View root = getLayoutInflater().inflate(R.layout.dialog_view_privacy_policy, null, false);
        // Id of the first required view that could not be found
        int missingId = R.id.content;
        // Each level sets missingId before its lookup, so a failure reports exactly the absent
        // view, e.g. content and exit found but ok missing leaves missingId as R.id.ok.
        final TextView content = ViewBindings.findChildViewById(root, R.id.content);
        if (content != null) {
            missingId = R.id.exit;
            final TextView exit = ViewBindings.findChildViewById(root, R.id.exit);
            if (exit != null) {
                missingId = R.id.ok;
                final MaterialButton ok = ViewBindings.findChildViewById(root, R.id.ok);
                if (ok != null) {
                    missingId = R.id.title;
                    // Title is checked only for presence and is not used afterwards.
                    if ((TextView) ViewBindings.findChildViewById(root, R.id.title) != null) {
                        // The cast requires the layout root to be a ConstraintLayout.
                        setContentView((ConstraintLayout) root);

                        // A transparent highlight hides the tint shown on a pressed link.
                        content.setHighlightColor(NO_COLOR);
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        // The two URLs fill format placeholders in the resource; compact mode
                        // separates block elements with single line breaks.
                        content.setText(Html.fromHtml(getContext().getString(R.string.dialog_privacy_content,
                                        "https://publisher.example/musicPlayer/agreement?appName=RVjpn7PkuZDmkq3mlL7lmag%3D&companyName=5Lit5bGx5biC6am06KGM56eR5oqA5pyJ6ZmQ5YWs5Y%2B4",
                                        "https://publisher.example/musicPlayer/privacy_policy?appName=RVjpn7PkuZDmkq3mlL7lmag%3D&companyName=5Lit5bGx5biC6am06KGM56eR5oqA5pyJ6ZmQ5YWs5Y%2B4"),
                                Html.FROM_HTML_MODE_COMPACT));
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        content.setHighlightColor(NO_COLOR);

                        exit.setOnClickListener(view -> System.exit(0));
                        ok.setOnClickListener(view -> {
                            if (dialogCallback != null) dialogCallback.allow();
                            dismiss();
                        });
                        // Returning here skips the failure path below.
                        return;
                    }
                }
            }
        }
        // getResourceName yields the full package:type/entry name for the message.
        final String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
