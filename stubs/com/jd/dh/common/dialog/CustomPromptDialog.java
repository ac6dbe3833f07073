// Stand-in for the host app's prompt dialog: an AlertDialog with an optional title, a message and two buttons.
package com.jd.dh.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomPromptDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private boolean titleShow = true;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitleShow(boolean titleShow) {
            this.titleShow = titleShow;
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            if (titleShow) {
                builder.setTitle("提示");
            }
            return builder.show();
        }
    }
}
