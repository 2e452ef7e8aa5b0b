/*
 * Dialog button listener that only dismisses the dialog, whatever button id arrives.
 */
package app.analysis;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
