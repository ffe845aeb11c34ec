/*
 * Checks a set of permissions and runs the callback at once when all are held. Otherwise it parks
 * the callback in a static field and opens PermissionActivity, which asks the system and reports
 * back. Only one request can be pending: a second request made before the answer replaces the
 * stored callback.
 */
package app.watermark.business.support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Runs a callback once the user has granted a set of permissions. The system's answer goes to
 * PermissionActivity, which reports it here, so it reaches this class whichever activity asked.
 */
public class PermissionUtil {

    public interface Callback {
        void onGranted();
    }

    private static Callback pending;

    public void requestPermission(Activity activity, String key, String description, String[] permissions, Callback callback) {
        for (String permission : permissions) {
            // One missing permission is enough to ask again for the whole array, granted ones
            // included; an empty array runs the callback straight away.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pending = callback;
                activity.startActivity(new Intent(activity, PermissionActivity.class)
                        .putExtra("description", description)
                        .putExtra("permissions", permissions));
                return;
            }
        }
        callback.onGranted();
    }

    /** Shows the description and asks the system for the permissions. */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Toast.makeText(this, getIntent().getStringExtra("description"), Toast.LENGTH_LONG).show();
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // No results, as when the request is cancelled, counts as denied; otherwise every
            // entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Callback callback = pending;
            // Cleared before the callback runs, so a callback that starts a new request keeps its
            // own pending value.
            pending = null;
            finish();
            // On denial the callback is dropped and never runs.
            if (granted && callback != null) {
                callback.onGranted();
            }
        }
    }
}
