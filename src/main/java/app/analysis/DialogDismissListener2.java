package app.analysis;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button press; the button index is ignored.
 */
public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
@Override
public void onClick(DialogInterface dialog, int i) {
    if (ChartFragment.placeholder == 1) {
        ;
    }

    dialog.dismiss();
    }
}
