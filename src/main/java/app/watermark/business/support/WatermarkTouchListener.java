/*
 * Turns drags on the handle into scale and rotation of the selected watermark. Each event is
 * rewritten as a two-pointer event: the touch plus the centre captured at ACTION_DOWN. That way
 * spanDistance and angleBetween measure against one fixed centre for the whole gesture. The
 * watermark and editLayout get the same values, so the frame follows.
 */
package app.watermark.business.support;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

/**
 * The corner handle: dragging it scales and rotates the selected watermark, and its frame, about
 * the watermark's centre. The handle is reachable only while the frame shows a selection.
 */
public class WatermarkTouchListener implements View.OnTouchListener {

    public WaterPhotoActivity activity;

    public WatermarkTouchListener(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // selectedIndex must be a valid index into itemViews, centerXs and centerYs.
        ImageView view = activity.itemViews.get(activity.selectedIndex);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.touchState = WaterPhotoActivity.TouchState.DOWN;
            activity.baseX = activity.centerXs.get(activity.selectedIndex);
            activity.baseY = activity.centerYs.get(activity.selectedIndex);
        }
        MotionEvent pair = withCentre(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.pinchStartDistance = WaterPhotoActivity.spanDistance(activity, pair);
                // Stores the offset between the touch angle and the current rotation, so the
                // watermark does not jump on the first move: at 30° with the touch at 45°, the
                // offset is 15.
                activity.rotationDegrees = WaterPhotoActivity.angleBetween(activity, pair) - view.getRotation();
                activity.scale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                activity.touchState = WaterPhotoActivity.TouchState.MOVE;
                // Example: starting at scale 1 with a span of 100 that grows to 150 gives 1.5; a
                // later angle of 90 with an offset of 15 gives 75°.
                float scale = activity.scale * WaterPhotoActivity.spanDistance(activity, pair) / activity.pinchStartDistance;
                float rotation = WaterPhotoActivity.angleBetween(activity, pair) - activity.rotationDegrees;
                for (View target : new View[]{view, activity.editLayout}) {
                    target.setScaleX(scale);
                    target.setScaleY(scale);
                    target.setRotation(rotation);
                }
                break;
            default:
                activity.touchState = WaterPhotoActivity.TouchState.NONE;
        }
        // Events from obtain come from a shared pool and are returned to it here.
        pair.recycle();
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }

    /** The touch and the watermark's centre as the two pointers that spanDistance and angleBetween measure. */
    private MotionEvent withCentre(MotionEvent event) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps the default id 0, so the second needs a different id.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = event.getRawX();
        coords[0].y = event.getRawY();
        // The centre is paired with raw screen coordinates, so centerXs and centerYs are expected
        // in screen coordinates too.
        coords[1].x = activity.baseX;
        coords[1].y = activity.baseY;
        return MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
