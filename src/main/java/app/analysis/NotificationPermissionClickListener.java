/*
 * Dialog button listener for LatestFragment: on Android 13 and later it asks the fragment's
 * activity for the notification permission with request code 0, and on every version it then
 * dismisses the dialog.
 */
package app.analysis;

import android.content.DialogInterface;
import android.os.Build;

public final class NotificationPermissionClickListener implements DialogInterface.OnClickListener {
    public final LatestFragment dialogOwner;

    public NotificationPermissionClickListener(LatestFragment latestFragment) {
        this.dialogOwner = latestFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            androidx.core.app.ActivityCompat.requestPermissions(dialogOwner.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
        }
        dialogInterface.dismiss();
    }
}
