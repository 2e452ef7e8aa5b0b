/*
 * Shows SettingsFragment as the activity's whole content. The fragment is added only on a first
 * creation, because after recreation the fragment manager restores the one it had, and adding
 * again would stack a duplicate.
 */
package net.gallatia.marksix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.analysis.SettingsFragment;

/** Hosts the settings screen. */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
