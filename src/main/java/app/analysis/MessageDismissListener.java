/*
 * A dialog button listener that closes its dialog and does nothing else.
 */
package app.analysis;

import android.content.DialogInterface;

public final class MessageDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
