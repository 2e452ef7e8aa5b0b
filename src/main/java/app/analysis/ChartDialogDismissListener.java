/*
 * Holds no state, so one instance can serve every button of a dialog.
 */
package app.analysis;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button press; the button index is ignored.
 */
public final class ChartDialogDismissListener implements DialogInterface.OnClickListener {
@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    }
}
