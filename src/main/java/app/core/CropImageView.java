/*
 * Shows a picture with a draggable, resizable square crop frame and writes the selected region of
 * the full-resolution source image to a JPEG. decodeSampledBitmap must run first, since it stores
 * the EXIF rotation and the full, rotated image size in fields that later steps read;
 * setSourceBitmap then installs the downsampled preview. updateCropBounds, run on every draw,
 * derives the on-screen image rectangle from the image matrix and re-centres the crop square
 * whenever that matrix changes. Touch events move or resize cropRect inside those bounds, and
 * saveCroppedImage maps cropRect back to source-file pixels.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class CropImageView extends AppCompatImageView {
    private Paint gridPaint;
    /**
     * The last image-matrix values seen by updateCropBounds, kept so that bounds and crop are
     * recomputed only when the matrix differs.
     */
    private float[] imageMatrixValues;
    private Paint overlayPaint;
    private Paint handlePaint;

    /**
     * Full-resolution width in displayed orientation: for 90-degree and other quarter-turn
     * rotations, decodeSampledBitmap swaps the decoded width and height.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Smallest crop side in view pixels, recomputed with cropBounds and applied when resizing.
     */
    private int minCropSize;
    /**
     * Radius in pixels of the drawn resize handle; the touch area in handleRect reaches twice this
     * far from the corner.
     */
    private int handleRadius;
    /**
     * The crop square in view coordinates; it stays empty until updateCropBounds has run with a
     * drawable.
     */
    private Rect cropRect;
    /**
     * The rectangle the scaled image occupies on screen, which limits dragging and resizing; it
     * stays null until updateCropBounds runs.
     */
    private Rect cropBounds;

    private boolean isDragging;
    private boolean isResizing;
    /**
     * The crop's top-left corner when a drag began; moveCropRect adds the finger's offset from
     * touchStart to it.
     */
    private Point dragOrigin;
    private Point touchStart;

    private Paint borderPaint;
    private Rect handleRect;
    /**
     * EXIF rotation from decodeSampledBitmap; only 0, 90 and -180 get their own cases, and any
     * other value is treated as the remaining quarter turn.
     */
    private int rotationDegrees;

    private Uri sourceUri;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CropImageView(Context context) {
        super(context);
        initPaints();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @SuppressFBWarnings(
            value = "REC_CATCH_EXCEPTION",
            justification = "We want to catch any exception, since some devices might behave unexpected."
    )
    public boolean saveCroppedImage(File saveFile) {
        // An empty cropRect means updateCropBounds has not yet seen a drawable, so cropBounds is
        // not usable either.
        if (getDrawable() == null || cropRect.isEmpty()) {
            /* User could screw up behaviour by calling this method before the layout/measurement has been performed */
            return false;
        }
        // The crop edges become fractions of the displayed image. Example: cropBounds from 0 to
        // 1000 wide and cropRect from 200 to 800 give lp 0.2 and rp 0.8, so with imageWidth 3000
        // the region runs from 600 to 2400.
        final float lp = (cropRect.left - cropBounds.left) / (float) cropBounds.width();
        final float rp = (cropRect.right - cropBounds.left) / (float) cropBounds.width();
        final float tp = (cropRect.top - cropBounds.top) / (float) cropBounds.height();
        final float bp = (cropRect.bottom - cropBounds.top) / (float) cropBounds.height();
        try {
            int left = (int) (imageWidth * lp);
            int top = (int) (imageHeight * tp);
            int right = (int) (imageWidth * rp);
            int bottom = (int) (imageHeight * bp);

            int widthPixels = right - left;
            int heightPixels = bottom - top;
            /* keep the region square */
            if (widthPixels != heightPixels) {
                int diff = Math.abs(widthPixels - heightPixels);
                if (widthPixels < heightPixels) {
                    top += diff;
                } else {
                    left += diff;
                }
            }

            final Rect region;
            // The region decoder reads the file as stored, without the EXIF rotation, so the
            // rectangle is mapped from displayed, rotated coordinates back to file coordinates.
            // The decoded piece is rotated again before it is saved.
            if (rotationDegrees == 0) {
                /* bitmap is in a good rotation state, don't rotate */
                region = new Rect(left, top, right, bottom);
            } else if (rotationDegrees == 90) {
                region = new Rect(top, imageWidth - right, bottom, imageWidth - left);
            } else if (rotationDegrees == -180) {
                region = new Rect(imageWidth - right, imageHeight - bottom, imageWidth - left, imageHeight - top);
            } else {
                region = new Rect(imageHeight - bottom, left, imageHeight - top, right);
            }

            final InputStream in = getContext().getContentResolver().openInputStream(sourceUri);
            final BitmapRegionDecoder decoder;
            try {
                // The stream is closed in finally whether or not a decoder is created.
                decoder = BitmapRegionDecoder.newInstance(in, true);
            } finally {
                in.close();
            }
            final Bitmap croppedImage;
            try {
                croppedImage = decoder.decodeRegion(region, null);
            } finally {
                decoder.recycle();
            }
            // Without rotation the decoded region is written directly as a quality-100 JPEG;
            // otherwise a rotated copy is written and recycled.
            if (rotationDegrees == 0) {
                final OutputStream out = new FileOutputStream(saveFile);
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } else {
                Bitmap rotatedBitmap = PhotoFileUtil.rotateBitmap(croppedImage, rotationDegrees);
                final OutputStream out = new FileOutputStream(saveFile);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                rotatedBitmap.recycle();
            }
            croppedImage.recycle();
            postInvalidateOnAnimation();
        } catch (Exception e) {
            // Any failure, such as an unreadable URI or a region outside the file, is logged and
            // reported as false.
            Logger.error("CropView", "crop", e);
            return false;
        }
        return true;
    }

    public boolean setSourceBitmap(final @Nullable Bitmap data, final @NonNull Uri sourceUri) {
        // The URI is stored even when the bitmap is rejected; saveCroppedImage later re-reads this
        // URI at full resolution.
        this.sourceUri = sourceUri;
        /* reject missing or too small bitmaps */
        if (data == null || data.getWidth() < 300 || data.getHeight() < 300) {
            return false;
        }

        setImageDrawable(new BitmapDrawable(getContext().getResources(), data));
        // Computes bounds and the crop square at once if the image matrix is already set; onDraw
        // repeats this once layout changes the matrix.
        updateCropBounds();
        return true;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int px = (int) event.getX();
        final int py = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first, so a touch where the handle area overlaps the crop
                // resizes instead of dragging.
                if (handleRect.contains(px, py)) {
                    isResizing = true;
                } else if (cropRect.contains(px, py)) {
                    isDragging = true;
                    touchStart.x = px;
                    touchStart.y = py;
                    dragOrigin.x = cropRect.left;
                    dragOrigin.y = cropRect.top;
                }
                break;
            case MotionEvent.ACTION_UP:
                isResizing = false;
                isDragging = false;
                /* move the touch area of the resize-handle to the bottom-right corner of the rectangle */
                handleRect.left = cropRect.right - (handleRadius * 2);
                handleRect.right = cropRect.right + (handleRadius * 2);
                handleRect.top = cropRect.bottom - (handleRadius * 2);
                handleRect.bottom = cropRect.bottom + (handleRadius * 2);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isResizing) {
                    resizeCropRect(px, py);
                } else if (isDragging) {
                    moveCropRect(px, py);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs lazily on whatever scheduler subscribes; on success it leaves rotationDegrees,
     * imageWidth and imageHeight set for the later crop steps. Errors, including a too-small
     * image, are delivered as onError.
     */
    public Single<Bitmap> decodeSampledBitmap(@NonNull final Uri uri, final int reqWidth, final int reqHeight) {
        return Single.fromCallable(() -> {
            rotationDegrees = PhotoFileUtil.getExifRotation(uri, getContext());

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, so the full image is not allocated.
            options.inJustDecodeBounds = true;
            final InputStream boundsStream = PhotoFileUtil.openStream(uri, getContext());
            try {
                BitmapFactoryInstrumentation.decodeStream(boundsStream, null, options);
            } finally {
                if (boundsStream != null) {
                    boundsStream.close();
                }
            }
            if (options.outWidth < 300 || options.outHeight < 300) {
                Logger.info("CropView", "image is too small");
                throw new IllegalStateException("Image is too small");
            }

            // imageWidth and imageHeight describe the image as displayed after rotation, while the
            // sample size below uses the raw file dimensions.
            if (rotationDegrees == 0 || rotationDegrees == -180) {
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            } else {
                imageWidth = options.outHeight;
                imageHeight = options.outWidth;
            }

            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            final InputStream imageStream = PhotoFileUtil.openStream(uri, getContext());
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactoryInstrumentation.decodeStream(imageStream, null, options);
            } finally {
                if (imageStream != null) {
                    imageStream.close();
                }
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Could not decode image");
            }
            // The decoded bitmap is rotated upright for display, and the unrotated original is
            // recycled.
            if (rotationDegrees != 0) {
                Bitmap rotatedBitmap = PhotoFileUtil.rotateBitmap(bitmap, rotationDegrees);
                bitmap.recycle();
                return rotatedBitmap;
            }
            return bitmap;
        });
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw but does nothing unless the image matrix changed since the last call.
        updateCropBounds();

        // In the layout editor, draws a bordered X in place of an image.
        if (isInEditMode()) {
            int offset = (int) borderPaint.getStrokeWidth();
            canvas.drawLine(offset, offset, getWidth() - offset, getHeight() - offset, borderPaint);
            canvas.drawLine(offset, getHeight() - offset, getWidth() - offset, offset, borderPaint);
            canvas.drawRect(offset, offset, getWidth() - offset, getHeight() - offset, borderPaint);
        }

        if (getDrawable() == null || cropRect.isEmpty()) {
            /* image has not been initialized yet */
            return;
        }

        // Four overlay strips darken everything outside cropRect: full-width strips above and
        // below it, plus left and right strips covering only the crop's height.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, overlayPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, overlayPaint);

        /* draw grid */
        int drawWidth = cropRect.width() / 3;
        canvas.drawLine(cropRect.left + drawWidth, cropRect.top, cropRect.left + drawWidth, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + (drawWidth * 2), cropRect.top, cropRect.left + (drawWidth * 2), cropRect.bottom, gridPaint);

        drawWidth = cropRect.height() / 3;
        canvas.drawLine(cropRect.left, cropRect.top + drawWidth, cropRect.right, cropRect.top + drawWidth, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + (drawWidth * 2), cropRect.right, cropRect.top + (drawWidth * 2), gridPaint);

        canvas.drawRect(cropRect, borderPaint);
        // The handle is drawn centred on the bottom-right corner, which is also the centre of
        // handleRect.
        canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, handlePaint);
    }

    /**
     * Called by every constructor, so every field used in drawing and touch handling except
     * cropBounds exists before the first event.
     */
    private void initPaints() {
        setBackgroundColor(Color.argb(10, 0, 0, 0));

        final Resources resources = getResources();
        overlayPaint = new Paint();

        overlayPaint.setColor(Color.argb(175, 0, 0, 0));
        overlayPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics()));

        handleRect = new Rect();
        cropRect = new Rect();
        cropRect.setEmpty();
        touchStart = new Point();
        dragOrigin = new Point();
        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics()));
        gridPaint.setColor(Color.argb(100, 255, 255, 255));

        // 32 dp halved; on a density-2 screen this is 64 / 2 = 32 pixels.
        handleRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics()) / 2f);
    }

    /**
     * Keeps the crop square by giving right and bottom the same side, measured from the fixed
     * top-left corner. Example: left 100, top 200 and a finger at (400, 450) give changeSize
     * min(300, 250) = 250. With minCropSize at most 250, right becomes 350 and bottom 450.
     */
    private void resizeCropRect(int px, int py) {
        // A finger outside the image is clamped to its edges first, so the corner is never set
        // past cropBounds.
        if (!cropBounds.contains(px, py)) {
            px = Math.max(cropBounds.left, Math.min(cropBounds.right, px));
            py = Math.max(cropBounds.top, Math.min(cropBounds.bottom, py));
        }
        boolean invalidated = false;
        int changeSize = Math.min(px - cropRect.left, py - cropRect.top);
        if (px + changeSize > cropRect.left) {
            invalidated = true;
            cropRect.right = cropRect.left + Math.max(changeSize, minCropSize);
        }
        if (py + changeSize > cropRect.top) {
            invalidated = true;
            cropRect.bottom = cropRect.top + Math.max(changeSize, minCropSize);
        }
        if (invalidated) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * The new top-left is the drag-start corner plus the finger's movement, clamped so the whole
     * square stays within cropBounds. Example: bounds 0 to 1000, a crop 600 wide that started at
     * 300, and a finger moved +200 gives 500, which is clamped to 1000 - 600 = 400.
     */
    private void moveCropRect(final int px, final int py) {
        int newX = px - touchStart.x;
        int newY = py - touchStart.y;
        newX = dragOrigin.x + newX;
        newY = dragOrigin.y + newY;
        newX = Math.max(newX, cropBounds.left);
        newY = Math.max(newY, cropBounds.top);
        newX = Math.min(newX, cropBounds.right - cropRect.width());
        newY = Math.min(newY, cropBounds.bottom - cropRect.height());
        cropRect.offsetTo(newX, newY);
        postInvalidateOnAnimation();
    }

    /**
     * Called from setSourceBitmap and onDraw. A change in the matrix, for example after layout,
     * replaces any crop the user made with a fresh centred square.
     */
    private void updateCropBounds() {
        if (getDrawable() == null) {
            return;
        }

        final float[] tmpValues = new float[9];
        getImageMatrix().getValues(tmpValues);
        if (imageMatrixValues != null && Arrays.equals(imageMatrixValues, tmpValues)) {
            /* no change to the current matrix */
            return;
        }
        imageMatrixValues = tmpValues;
        // Translation gives the image's on-screen origin, and intrinsic size times scale gives its
        // on-screen extent.
        final int left = Math.round(imageMatrixValues[Matrix.MTRANS_X]);
        final int top = Math.round(imageMatrixValues[Matrix.MTRANS_Y]);
        final int right = Math.round(left + getDrawable().getIntrinsicWidth() * imageMatrixValues[Matrix.MSCALE_X]);
        final int bottom = Math.round(top + getDrawable().getIntrinsicHeight() * imageMatrixValues[Matrix.MSCALE_Y]);

        cropBounds = new Rect(left, top, right, bottom);
        // Relies on imageWidth from decodeSampledBitmap. The minimum is whichever is larger: 300
        // full-resolution pixels at display scale, or 10% of the displayed width or height.
        // Example: a width of 1000 with imageWidth 3000 gives 100; a height of 800 gives 80; so
        // the minimum is 100.
        minCropSize = (int) (cropBounds.width() * (300f / imageWidth));
        minCropSize = Math.max(minCropSize, Math.max((int) (cropBounds.width() * 0.1f), (int) (cropBounds.height() * 0.1f)));

        final int cx = cropBounds.left + cropBounds.width() / 2;
        final int cy = cropBounds.top + cropBounds.height() / 2;
        // Three quarters of the shorter displayed side, but not below minCropSize: with 1000 by
        // 800 bounds this gives 600.
        final int cropSize = Math.max((Math.min(cropBounds.width(), cropBounds.height()) * 3) / 4, minCropSize);
        cropRect.left = cx - (cropSize / 2);
        cropRect.right = cx + (cropSize / 2);
        cropRect.top = cy - (cropSize / 2);
        cropRect.bottom = cy + (cropSize / 2);

        /* place the touch area of the resize-handle on the bottom-right corner of the rectangle */
        handleRect.left = cropRect.right - (handleRadius * 2);
        handleRect.right = cropRect.right + (handleRadius * 2);
        handleRect.top = cropRect.bottom - (handleRadius * 2);
        handleRect.bottom = cropRect.bottom + (handleRadius * 2);
    }

    /**
     * Sampling starts only when some dimension exceeds both requested sizes, and then uses the
     * larger rounded-up ratio. Example: 4000x3000 with a 1000x1000 request gives max(4, 3) = 4.
     * Otherwise it returns 1 for a full-size decode.
     */
    private int calculateInSampleSize(final int imageWidth, final int imageHeight, final int reqWidth, final int reqHeight) {
        if ((imageWidth > reqWidth && imageWidth > reqHeight) || (imageHeight > reqHeight && imageHeight > reqWidth)) {
            return Math.max((int) Math.ceil((float) imageWidth / reqWidth),
                    (int) Math.ceil((float) imageHeight / reqHeight));
        }
        return 1;
    }
}
