package com.oblalor.android.action;

/**
 * Receives the operation items once loaded (null when neither the server nor the cache had them).
 */
public interface ActionLoadListener {
    void onActionsLoaded(ActionData actionData);
}
