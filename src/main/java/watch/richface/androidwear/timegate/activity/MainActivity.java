/*
 * Builds the phone intro from one permission slide, made from the location title, description,
 * image and background colour. Pressing done runs the base handling and then closes the activity.
 */
package watch.richface.androidwear.timegate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import androidx.core.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;

import watch.richface.androidwear.timegate.R;
import watch.richface.androidwear.timegate.fragment.PermissionAppIntroFragment;

/**
 * Phone launcher: an intro showing the location permission slide; done closes it.
 */
public class MainActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide is added after super.onCreate, so the AppIntro base is set up before it
        // receives any slide.
        addSlide(PermissionAppIntroFragment.newInstance(getString(R.string.intro_location_title),
                getString(R.string.intro_location_description), R.drawable.intro_location,
                ContextCompat.getColor(this, R.color.intro_location_bg)));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }
}
