/*
 * Receives enabled and visibility changes, each as the new boolean value.
 */
package com.bribelia.app.custom_ui.listener;

public interface BooleanListener {
    void onEnabledChanged(boolean enabled);

    void onVisibilityChanged(boolean visible);
}
