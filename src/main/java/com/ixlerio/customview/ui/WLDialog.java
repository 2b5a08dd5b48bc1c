/*
 * Builder collects texts, an optional content view, button labels and flags, and create assembles
 * them into a white vertical layout: title, message, content view, then a row of buttons, each
 * part only when it is set. Each button calls the listener with the content view, or with the
 * whole layout when there is none, then closes the dialog unless dismissAfterDone was turned off.
 * Each create call builds a new dialog from the builder's current values.
 */
package com.ixlerio.customview.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog: a title, a message or a content view, and a positive and a negative button that
 * report to a MessageListener with the content view.
 */
public class WLDialog extends Dialog {

    /**
     * The view passed in is the content view, so a listener can read fields inflated into it.
     */
    public interface MessageListener {
        void onClickPositive(View view);

        void onClickNegative(View view);
    }

    /**
     * Private so that dialogs come only from Builder; the no-title feature must be requested
     * before create calls setContentView.
     */
    private WLDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private boolean cancelOnTouchOutside;
        /**
         * Defaults to true; false leaves closing to the listener.
         */
        private boolean dismissAfterDone = true;
        private MessageListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve the string or layout at call time with the builder's
         * context.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setContentView(int layoutRes) {
            // Inflated without a parent, so the layout_ attributes on the layout file's root are
            // not applied.
            return setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
        }

        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveButton(int textRes) {
            return setPositiveButton(context.getString(textRes));
        }

        public Builder setNegativeButton(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeButton(int textRes) {
            return setNegativeButton(context.getString(textRes));
        }

        public Builder setCancelOnTouchOutSide(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        /** Whether a button closes the dialog after its listener ran (the default). */
        public Builder setDismissAfterDone(boolean dismiss) {
            this.dismissAfterDone = dismiss;
            return this;
        }

        public Builder setListener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        public WLDialog create() {
            final WLDialog dialog = new WLDialog(context);
            // 16dp converted to pixels for the screen density; at density 2.0 this gives 32 px.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                root.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }
            if (contentView != null) {
                // A view that already has a parent, as when create runs twice with the same
                // content view, is detached first, because a view can have only one parent.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Listeners get the content view when one was set, otherwise the root layout that
            // holds the title and message.
            final View reported = contentView != null ? contentView : root;
            // The negative button is added first, so it sits on the left; a null label means that
            // button is left out.
            if (negativeText != null) {
                buttons.addView(button(negativeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickNegative(reported);
                        }
                        // The dialog closes only after the listener runs, so the listener runs
                        // while the dialog is still showing.
                        if (dismissAfterDone) {
                            dialog.dismiss();
                        }
                    }
                }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveText != null) {
                // Both buttons get width 0 and weight 1, so they share the row equally, and a lone
                // button fills it.
                buttons.addView(button(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickPositive(reported);
                        }
                        if (dismissAfterDone) {
                            dialog.dismiss();
                        }
                    }
                }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            // The default is false, so touching outside cancels the dialog only after
            // setCancelOnTouchOutSide(true).
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return dialog;
        }

        private Button button(String text, View.OnClickListener click) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(click);
            return button;
        }
    }
}
