/*
 * Waits for a SurfaceView's surface to be created, then applies a stored alpha and crop rectangle
 * to its SurfaceControl in a new transaction queued on the controller. It then asks the
 * controller's renderer for a frame. On creation or on destruction it drops its key from the
 * controller's pending callbacks and removes itself from the holder, so it acts once.
 */
package unnamed;

import android.graphics.Rect;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceCropCallback implements SurfaceHolder.Callback
{
    public final SurfaceLayerController controller;
    public final float alpha;
    public final Rect crop;
    public final int key;
    public final SurfaceView surfaceView;

    public SurfaceCropCallback(SurfaceLayerController controller, SurfaceView surfaceview, float f, Rect rect, int i)
    {
        this.controller = controller;
        surfaceView = surfaceview;
        alpha = f;
        crop = rect;
        key = i;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        SurfaceControl surfacecontrol = surfaceView.getSurfaceControl();
        // An absent or invalid SurfaceControl skips the transaction, but the frame request and
        // cleanup still happen.
        if (surfacecontrol != null && surfacecontrol.isValid())
        {
            SurfaceControl.Transaction transaction = SurfaceTransactions.newTransaction();
            controller.pendingTransactions.add(transaction);
            transaction.setAlpha(surfacecontrol, alpha).setCrop(surfacecontrol, crop);
        } else
        {
            surfaceView.getId();
        }
        controller.renderer.scheduleFrame();
        controller.pendingCallbacks.remove(key);
        surfaceView.getHolder().removeCallback(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        controller.pendingCallbacks.remove(key);
        surfaceView.getHolder().removeCallback(this);
    }
}
