/*
 * Robolectric tests of the start of the flow and of the base view class. WaterBusinessActivity,
 * the launcher, goes straight to the picker when both storage permissions are granted. Otherwise
 * it first starts PermissionUtil.PermissionActivity, and the picker follows only a granted answer.
 * A "security" extra is passed on to the picker, and the tvSecurity notice shows only when it is
 * given. TitleLayout and its hand-written binding check that WaterBusinessBaseConstraintLayout
 * inflates getLayout() and binds the result.
 */
package com.raldator.watermark_business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldator.watermark_business.base.WaterBusinessBaseConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.watermark.business.support.PermissionUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Write comes first and read second, the order in which the results are handed back below.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Intent withSecurity(Class<? extends Activity> type, String security) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("security", security);
    }

    @Test
    public void launcherWithStorageOpensPickerWithSecurity() throws Exception {
        // Granted before launch, so the launcher skips the permission screen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity launcher = Robolectric.buildActivity(WaterBusinessActivity.class, withSecurity(WaterBusinessActivity.class, "s1")).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SimplePhotoActivity.class.getName(), next.getComponent().getClassName());
        // The security value reaches the picker unchanged.
        assertEquals("s1", next.getStringExtra("security"));
        // Both screens are drawn after setup() has laid them out, into target/screens.
        Screens.save(launcher, "launcher");
        Screens.save(Robolectric.buildActivity(SimplePhotoActivity.class, next).setup().get(), "picker");
    }

    @Test
    public void launcherAsksFirstAndOpensPickerOnlyWhenGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // The denied round runs first because grants persist in the application for the rest of
        // the test. A fresh launcher is built each round.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Activity launcher = Robolectric.buildActivity(WaterBusinessActivity.class).setup().get();
            Intent ask = shadowOf(launcher).getNextStartedActivity();
            assertEquals(PermissionUtil.PermissionActivity.class.getName(), ask.getComponent().getClassName());
            Activity asking = Robolectric.buildActivity(PermissionUtil.PermissionActivity.class, ask).setup().get();
            assertEquals(STORAGE.length, shadowOf(asking).getLastRequestedPermission().requestedPermissions.length);
            // Robolectric keeps one started-activity queue for the whole application. Clearing it
            // here leaves only what the permission answer starts, which the launcher's shadow
            // reads below.
            shadowOf(asking).clearNextStartedActivities();
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is made before the result is delivered, so a check of the real
                // permission state also sees it granted.
                shadowOf(app).grantPermissions(STORAGE);
            }
            // Request code 1, with the same answer for both permissions.
            asking.onRequestPermissionsResult(1, STORAGE, new int[]{answer, answer});
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (answer == PackageManager.PERMISSION_GRANTED) {
                assertEquals(SimplePhotoActivity.class.getName(), next.getComponent().getClassName());
            } else {
                // A denial starts nothing at all.
                assertNull(next);
            }
        }
    }

    @Test
    public void securityNoticeShowsOnlyForAGivenValue() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        for (Class<? extends Activity> type : java.util.Arrays.asList(WaterBusinessActivity.class, SimplePhotoActivity.class)) {
            Activity given = Robolectric.buildActivity(type, withSecurity(type, "s1")).setup().get();
            assertEquals(View.VISIBLE, given.findViewById(R.id.tvSecurity).getVisibility());
            Activity none = Robolectric.buildActivity(type).setup().get();
            assertEquals(View.GONE, none.findViewById(R.id.tvSecurity).getVisibility());
        }
    }

    /** A caller's subclass of the base view. */
    public static class TitleLayout extends WaterBusinessBaseConstraintLayout {
        /**
         * Filled only by TitleLayout_ViewBinding, when the base view binds itself.
         */
        public TextView boundTitle;

        public TitleLayout(@NonNull Context context) {
            // The null attribute set makes this a plain code-built view; the test expects the base
            // constructor to do the inflation and binding.
            super(context, null);
        }

        @Override
        public int getLayout() {
            // Reuses the launcher's layout because it contains the tvSecurity view that the
            // binding looks up.
            return R.layout.activity_water_business;
        }
    }

    /** What ButterKnife's processor would generate for TitleLayout: bind finds it by name. */
    public static class TitleLayout_ViewBinding implements butterknife.Unbinder {
        /**
         * This takes the bound view and the view to search, the constructor form ButterKnife.bind
         * looks up for a target class.
         */
        public TitleLayout_ViewBinding(TitleLayout target, View source) {
            target.boundTitle = source.findViewById(R.id.tvSecurity);
        }

        /**
         * Nothing is held beyond the target's field, so unbinding has nothing to release.
         */
        @Override
        public void unbind() {
        }
    }

    @Test
    public void baseViewInflatesItsLayoutAndBindsIt() {
        TitleLayout layout = new TitleLayout(RuntimeEnvironment.getApplication());
        // The inflated layout must be added as a single child under the base view.
        assertEquals(1, layout.getChildCount());
        assertNotNull(layout.boundTitle);
        // The bound field must be the very view found in the inflated layout, not a copy.
        assertSame(layout.findViewById(R.id.tvSecurity), layout.boundTitle);
    }
}
