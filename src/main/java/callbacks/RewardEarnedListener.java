/*
 * Passed in when a rewarded ad is shown; the ads SDK calls it once the user earns the reward. It
 * stores the enabled flag through AdvancedFeaturesPrefs and changes the shared options menu held
 * in AppConfig.
 */
package callbacks;

import android.util.Log;
import android.view.Menu;

import app.analysis.AdvancedFeaturesPrefs;
import app.analysis.RewardedAdManager;
import config.AppConfig;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Given to the rewarded ad's show: the earned reward turns advanced mode on and hides the bonus
 * menu item. History picks the mode up on its next resume.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardedAdManager manager;

    public RewardEarnedListener(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        if (RewardedAdManager.DEBUG) Log.d("RewardedAdManager", "onUserEarnedReward");
        AdvancedFeaturesPrefs.setAdvancedEnabled(true);
        Menu menu = AppConfig.optionsMenu;
        // The menu is null until MainActivity builds it. Item 0 is the one hidden, so that item
        // must stay first in the menu.
        if (menu != null) menu.getItem(0).setVisible(false);
    }
}
