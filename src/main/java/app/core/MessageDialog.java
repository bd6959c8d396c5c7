/*
 * A simple message dialog (ErrorDialogs): title, message, a positive button and an optional
 * negative button, each with its own click listener that receives this MessageDialog, and an
 * optional icon. setup takes the texts and listeners, create builds the Dialog.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * setup must run before create; otherwise title and message are null and no buttons are added.
 */
public class MessageDialog {

    public interface OnButtonClickListener {
        void onClick(MessageDialog dialog);
    }

    private final Activity activity;
    private String title;
    private String message;
    private String positiveLabel;
    private String negativeLabel;
    /**
     * 0 means no icon is set.
     */
    private int iconResId;
    private OnButtonClickListener positiveListener;
    private OnButtonClickListener negativeListener;
    /**
     * The last dialog built by create, and the only one dismiss can close.
     */
    private Dialog dialog;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stores values; a null label leaves that button out when create runs.
     */
    public void setup(String title, String message, String positiveLabel, String negativeLabel, int iconResId, OnButtonClickListener positiveListener, OnButtonClickListener negativeListener) {
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.iconResId = iconResId;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The listener field is read at click time, so a setup after create changes
                    // which listener runs, though not the labels shown.
                    if (positiveListener != null) {
                        positiveListener.onClick(MessageDialog.this);
                    }
                }
            });
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(MessageDialog.this);
                    }
                }
            });
        }
        // Each create builds a new Dialog and replaces the stored one.
        dialog = builder.create();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            // Does nothing before create has been called.
            dialog.dismiss();
        }
    }
}
