/*
 * Receives a dialog when it is shown and again when it is dismissed.
 */
package com.bribelia.app.custom_ui.listener;

import android.app.Dialog;

public interface DialogListener {
    void onDialogShown(Dialog dialog);

    void onDialogDismissed(Dialog dialog);
}
