/*
 * Receives the chart bitmap that Picasso loads for one ChartFragment and applies it through that
 * fragment's public fields. On success it derives a fit-to-width minimum zoom, shows the bitmap at
 * that zoom and hides the spinner. On failure, or when the fragment calls onBitmapFailed() itself
 * while being destroyed, it hides the spinner and recycles the bitmap it kept. View work is
 * skipped whenever the fragment's binding is null.
 */
package app.analysis;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class BitmapTarget implements Target {

    private static final String TAG = "BitmapTarget";

    public final ChartFragment fragment;
    public Bitmap bitmap;

    public BitmapTarget(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {

        if (fragment.debugEnabled)
            Log.d(TAG, fragment.tabName + ":onBitmapLoaded");

        // A null or recycled bitmap is ignored, so the spinner stays visible and the previously
        // kept bitmap is left as it was.
        if (bitmap == null || bitmap.isRecycled()) {
            if (fragment.debugEnabled) Log.d(TAG, fragment.tabName + ":Bitmap is NULL");
            return;
        }

        // Kept so that onBitmapFailed() can recycle it later.
        this.bitmap = bitmap;

        if (fragment.binding != null) {

            int imgWidth = bitmap.getWidth();
            if (fragment.debugEnabled)
                Log.d(TAG, "iScreenWidth:" + fragment.screenWidth + " imgWidth:" + imgWidth);

            // Example: a usable width of 1080 px and an image 540 px wide give 2.0, so the image
            // can never be zoomed out below filling the width.
            fragment.zoomFactor = (float) fragment.screenWidth / (float) imgWidth;
            fragment.maxZoom = 5.0F;

            if (fragment.debugEnabled) Log.d(TAG, "zoomFactor:" + fragment.zoomFactor);

            fragment.binding.imgChart.setImageBitmap(bitmap);

            fragment.binding.imgChart.setMinZoom(fragment.zoomFactor);
            fragment.binding.imgChart.setMaxZoom(fragment.maxZoom);

            if (fragment.debugEnabled)
                Log.d(TAG, "minZoomValue:" + fragment.binding.imgChart.getMinZoom());

            if (fragment.debugEnabled)
                Log.d(TAG, "maxZoomValue:" + fragment.binding.imgChart.getMaxZoom());

            // Starting at the minimum zoom shows the whole image width.
            fragment.binding.imgChart.setZoom(fragment.zoomFactor);
            // Apply the new zoom to the image view right away.
            TouchImageView chartView = fragment.binding.imgChart;
            chartView.setZoom(chartView.getCurrentZoom(), 0, 0, chartView.getScaleType());

            fragment.binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {

        if (fragment.debugEnabled)
            Log.d(TAG, fragment.tabName + ":onBitmapFailed");

        if (fragment.binding != null)
            fragment.binding.progressBar.setVisibility(View.INVISIBLE);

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
