package app.analysis;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives the chart bitmap loaded for one ChartFragment and fits it to the screen width.
 */
public final class BitmapTarget implements Target {

    private static final String TAG = "e9.b0";

    public final ChartFragment fragment;
    public Bitmap bitmap;

    public BitmapTarget(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {

        final ChartFragment c = this.fragment;

        if (c.debugEnabled)
            Log.d(TAG, c.tabName + ":onBitmapLoaded");

        final boolean l = c.debugEnabled;

        // A null or recycled bitmap is ignored, and the progress bar is left as it was.
        if (bitmap == null || bitmap.isRecycled()) {
            if (l) Log.d(TAG, c.tabName + ":Bitmap is NULL");
            return;
        }

        // Kept so that onBitmapFailed() can recycle it later.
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
            iv.setZoom(iv.getCurrentZoom(), 0, 0, iv.getScaleType());

            c.binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {

        final ChartFragment c = this.fragment;

        if (c.debugEnabled)
            Log.d(TAG, c.tabName + ":onBitmapFailed");

        if (c.binding != null)
            c.binding.progressBar.setVisibility(View.INVISIBLE);

        // ChartFragment.onDestroy() also calls this, so it releases the last bitmap received here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onPrepareLoad(final Drawable placeHolderDrawable) {
    }
}
