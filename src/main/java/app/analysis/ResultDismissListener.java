/*
 * Closes the clicked dialog whichever button was pressed, and takes no other action.
 */
package app.analysis;

import android.content.DialogInterface;

public final class ResultDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        dialogInterface.dismiss();
    }
}
