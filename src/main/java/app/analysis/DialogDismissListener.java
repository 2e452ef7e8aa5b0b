/*
 * Dialog button listener that does nothing, so pressing the button only closes the dialog.
 */
package app.analysis;

import android.content.DialogInterface;

public final class DialogDismissListener implements
        DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog,
      int which) {
    // nothing to do here
  }
}
