/*
 * Shares an exported diagnostic log file. It turns the exported file into a content Uri under an
 * authority built from the package name plus .fileprovider, then puts it in a text/plain
 * ACTION_SEND intent with read permission granted and starts a chooser. Any Throwable along the
 * way is caught and logged through Timber, and Unit is returned either way.
 */
package com.garretec.mobile.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.garretec.mobile.R;

import kotlin.Unit;

import timber.log.Timber;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class ShareLogFileAction implements Function0 {
    public final Context $context;
    public final DiagnosticLogViewModel.State.ExportSuccess $exportResult;

    public ShareLogFileAction(Context context, DiagnosticLogViewModel.State.ExportSuccess exportResult) {
        this.$context = context;
        this.$exportResult = exportResult;
    }

    @Override
    public final Object invoke() {
        Throwable failure = null;
        Context context = this.$context;

        // The file is fetched before the try block, so only the sharing steps that follow are
        // guarded.
        File exportedFile = this.$exportResult.getFile();

        try {
            String packageName = context.getPackageName();
            String authority = packageName + ".fileprovider";
            // getUriForFile fails if no FileProvider with this authority covers the file's
            // location; that failure is caught and logged below.
            Uri fileUri = FileProvider.getUriForFile(context, authority, exportedFile);

            // Intent
            Intent intentSend = new Intent(Intent.ACTION_SEND);
            String mimeType = "text/plain";
            intentSend.setType(mimeType);
            intentSend.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Without this grant, the app chosen by the user could not read the content Uri.
            intentSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // chooser
            Intent chooser = Intent.createChooser(intentSend, context.getString(R.string.diagnostic_log_share_chooser_title));
            context.startActivity(chooser);

        } catch (Throwable e) {
            failure = e;
        }

        if (failure != null) {
            Timber.e(failure, "[DiagnosticLog] Failed to share exported log file");
            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }
}
