/*
 * Checks that the intro opens on the location-permission slide, and that its done button keeps the
 * user there until ACCESS_FINE_LOCATION is granted; after that the same click finishes the
 * activity.
 */
package watch.richface.androidwear.timegate.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import watch.richface.androidwear.timegate.R;
import watch.richface.androidwear.timegate.fragment.PermissionAppIntroFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void opensOnPermissionSlide() {
        assertTrue(activity.getSlides().get(activity.getPager().getCurrentItem()) instanceof PermissionAppIntroFragment);
        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.intro_location_title), title.getText().toString());
    }

    @Test
    public void nextWaitsForLocationPermission() {
        // Without the permission, the click only requests it.
        activity.findViewById(R.id.done).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 10001 is the request code that the activity attaches to this request.
        assertEquals(10001, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertFalse(activity.isFinishing());

        // Granting at application level lets the permission check pass, so the second click moves
        // past the slide.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
    }
}
