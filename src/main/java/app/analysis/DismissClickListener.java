/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package app.analysis;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
