// Ads SDK stand-in (not the real SDK): the reward a rewarded ad grants (RewardItem). Nothing in the
// app reads its amount or type.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
