/*
 * An intro slide that stops the user from moving on until fine location permission is granted. The
 * AppIntro library calls isPolicyRespected before it leaves the slide; when that returns false, it
 * calls onUserIllegallyRequestedNextPage, which asks the system for the permission on the host
 * activity. Nothing is stored from the answer: the next attempt to move forward checks the
 * permission again.
 */
package watch.richface.androidwear.timegate.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;
import com.github.paolorotolo.appintro.ISlidePolicy;

import watch.richface.androidwear.timegate.R;

public class PermissionAppIntroFragment extends AppIntroBaseFragment implements ISlidePolicy {
    /**
     * title and description must be non-null, since toString is called on both; the typefaces are
     * passed as null and both text colours as 0.
     */
    public static PermissionAppIntroFragment newInstance(CharSequence title, CharSequence description, int imageDrawable, int bgColor) {
        PermissionAppIntroFragment slide = new PermissionAppIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title.toString());
        args.putString(ARG_TITLE_TYPEFACE, null);
        args.putString(ARG_DESC, description.toString());
        args.putString(ARG_DESC_TYPEFACE, null);
        args.putInt(ARG_DRAWABLE, imageDrawable);
        args.putInt(ARG_BG_COLOR, bgColor);
        args.putInt(ARG_TITLE_COLOR, 0);
        args.putInt(ARG_DESC_COLOR, 0);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public boolean isPolicyRespected() {
        // Checked live each time, so revoking the permission later blocks the slide again.
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        Log.d("PermAppIntroFragment", "Permission request");
        // 10001 is the request code the answer is reported with; the dialog goes to the activity,
        // not to this fragment.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PermAppIntroFragment", "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
    }

    @Override
    protected int getLayoutId() {
        // The slide's layout, which AppIntroBaseFragment inflates and fills from the arguments set
        // in newInstance.
        return R.layout.fragment_intro2;
    }
}
