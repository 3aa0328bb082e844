/*
 * Collects a title, a message and two button labels through setters that return this, so calls can
 * be chained in any order. show reads the current values and builds a new AlertDialog each time it
 * is called.
 */
package com.welvaren.sdk.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert-style dialog with a title, a message and two buttons. Subclasses react to the buttons by
 * overriding onNegativeClick and onPositiveClick; either button closes the dialog.
 */
public class DialogBuilder {
    protected final Context context;
    private String title;
    private String message;
    protected String negativeText;
    protected String positiveText;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    public DialogBuilder setPositiveButton(String text) {
        this.positiveText = text;
        return this;
    }

    public void show() {
        // Not cancellable, so back and outside taps do nothing, and the dialog ends only through a
        // button and its hook.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeClick();
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveClick();
                    }
                }).show();
    }

    /**
     * The empty defaults let a subclass override only the button it cares about.
     */
    protected void onNegativeClick() {
    }

    protected void onPositiveClick() {
    }
}
