package app.analysis;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ortiz.touchview.TouchImageView;

/**
 * Receives the chart bitmap loaded for one ChartFragment and fits it to the screen width.
 */
public final class BitmapTarget implements i8.y {

    private static final String TAG = "e9.b0";

    public final ChartFragment fragment;
    public Bitmap bitmap;

    public BitmapTarget(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(final Bitmap bitmap) {

        final ChartFragment c = this.fragment;

        if (c.debugEnabled)
            Log.d(TAG, c.tabName + ":onBitmapLoaded");

        final boolean l = c.debugEnabled;

        // A null or recycled bitmap is ignored, and the progress bar is left as it was.
        if (bitmap == null || bitmap.isRecycled()) {
            if (l) Log.d(TAG, c.tabName + ":Bitmap is NULL");
            return;
        }

        // Kept so that a() can recycle it later.
        this.bitmap = bitmap;

        // binding is null once the fragment's view is destroyed, so the bitmap is stored but not
        // shown.
        if (c.binding != null) {

            int imgWidth = bitmap.getWidth();
            if (c.debugEnabled)
                Log.d(TAG, "iScreenWidth:" + c.screenWidth + " imgWidth:" + imgWidth);

            // This is the zoom at which the image spans the screen, e.g. 1080 / 2160 = 0.5.
            c.zoomFactor = (float) c.screenWidth / (float) imgWidth;
            c.maxZoom = 5.0F;

            if (c.debugEnabled) Log.d(TAG, "zoomFactor:" + c.zoomFactor);

            c.binding.imgChart.setImageBitmap(bitmap);

            // setZoom below starts at this minimum, so the chart opens fitted to the width.
            c.binding.imgChart.setMinZoom(c.zoomFactor);
            c.binding.imgChart.setMaxZoom(c.maxZoom);

            if (c.debugEnabled)
                Log.d(TAG, "minZoomValue:" + c.binding.imgChart.getMinZoom());

            if (c.debugEnabled)
                Log.d(TAG, "maxZoomValue:" + c.binding.imgChart.getMaxZoom());

            c.binding.imgChart.setZoom(c.zoomFactor);
            // Apply the new zoom to the image view right away.
            TouchImageView iv = c.binding.imgChart;
            iv.o(iv.t, 0, 0, iv.N);

            c.binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void a() {

        final ChartFragment c = this.fragment;

        if (c.debugEnabled)
            Log.d(TAG, c.tabName + ":onBitmapFailed");

        if (c.binding != null)
            c.binding.progressBar.setVisibility(View.INVISIBLE);

        // ChartFragment.D() also calls this, so it releases the last bitmap received here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
