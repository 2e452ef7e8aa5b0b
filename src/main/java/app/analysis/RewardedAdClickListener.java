/*
 * Dialog button handler that shows the activity's rewarded ad, if one is loaded, with a
 * RewardEarnedListener bound to the same RewardedAdManager. If no ad has loaded yet, the press
 * only logs a debug message.
 */
package app.analysis;

import android.content.DialogInterface;
import android.util.Log;

import callbacks.RewardEarnedListener;

import net.gallatia.marksix.MainActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdClickListener implements
        DialogInterface.OnClickListener {
  public final MainActivity activity;

  public RewardedAdClickListener(MainActivity mainActivity) {
    super();
    activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog,
      int which) {
    final RewardedAdManager adHelper = activity.adHelper;
    RewardedAd rewardedAd;
    // The ad is read at click time, so a press before loading finishes simply does nothing.
    rewardedAd = adHelper.rewardedAd;

    if (rewardedAd != null) {
      rewardedAd.show(activity,
          new RewardEarnedListener(adHelper));
    } else if (RewardedAdManager.DEBUG) Log.d("RewardedAdManager",
        "rewarded ads not ready yet");
  }
}
