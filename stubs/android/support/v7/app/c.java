/*
 * Stand-in for the alert dialog that the Pdf classes name under a shortened name no served library
 * has. Its builder a hands every call on to the platform's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(final Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public a a(final CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the platform's alert icon. */
        public a a() {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            return this;
        }

        /** Makes the dialog cancelable. */
        public a b() {
            builder.setCancelable(true);
            return this;
        }

        /** Sets the positive button, with the platform's word for it. */
        public a a(final DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Sets the negative button, with the platform's word for it. */
        public a b(final DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        public AlertDialog c() {
            return builder.create();
        }
    }
}
