/*
 * Bundles a context with its progress dialog as a ProgressCallback, holding both in final public
 * fields set once by the constructor.
 */
package com.garvivex.common.net;

import android.app.ProgressDialog;
import android.content.Context;

import callback.ProgressCallback;

public final class ProgressDialogHolder implements ProgressCallback {
    public final Context context;
    public final ProgressDialog progressDialog;

    public ProgressDialogHolder(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }
}
