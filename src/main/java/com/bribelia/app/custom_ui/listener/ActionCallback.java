/*
 * Callback with no arguments for a single action to run.
 */
package com.bribelia.app.custom_ui.listener;

public interface ActionCallback {
    void onAction();
}
