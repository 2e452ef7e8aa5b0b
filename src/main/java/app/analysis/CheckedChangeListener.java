/*
 * Forwards each checked-state change of a compound button to the owner's toggleDraw, passing the
 * new state and the owner's ballAnimations.
 */
package app.analysis;

import android.widget.CompoundButton;

public final class CheckedChangeListener
    implements CompoundButton.OnCheckedChangeListener {
  public final RandomDrawFragment owner;

  public CheckedChangeListener(RandomDrawFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    owner.toggleDraw(isChecked, owner.ballAnimations);
  }
}
