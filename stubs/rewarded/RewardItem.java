// Ads SDK stand-in (not the real SDK): the reward a rewarded ad grants (RewardItem). Nothing in the
// app reads its amount or type.
package rewarded;

public final class RewardItem {
}
