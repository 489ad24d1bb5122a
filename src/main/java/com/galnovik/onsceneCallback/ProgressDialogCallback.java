/*
 * Callback interface that reports progress as a current value against a total.
 */
package com.galnovik.onsceneCallback;

public interface ProgressDialogCallback{
    public void onMessageRender(float current,float total);
}
