/*
 * Handles a tap on an external link by first showing a "leaving app" confirmation, then opening
 * the link with ACTION_VIEW if the user agrees. The message and URL come from an ExternalAlert,
 * and the dialog names only the link's host. Cancel only closes the dialog.
 */
package com.garnenex.protection.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garnenex.protection.provider.ExternalAlert;
import com.tmobile.helpdesk.android.R;

public class ExternalLinkClickListener implements View.OnClickListener {

    protected final Context context;
    private final int messageResId;
    final Uri uri;

    /**
     * Both values are read from the alert here, so any UnknownException it raises happens when the
     * listener is built, not on click.
     */
    public ExternalLinkClickListener(Context context, ExternalAlert externalAlert) throws ExternalAlert.UnknownException {
        this(context, externalAlert.getMessageResId(), Uri.parse(externalAlert.getUrl()));
    }

    private ExternalLinkClickListener(Context context, @StringRes int messageResId, Uri uri) {
        this.context = context;
        this.messageResId = messageResId;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.leaving_app)
                .setMessage(context.getString(messageResId, uri.getHost()))
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the full URI, including path and query, to whichever app handles
                        // ACTION_VIEW.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
