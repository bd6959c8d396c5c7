/*
 * Shows an image decoded from a file and overlays a square crop rectangle that the user drags by
 * its interior or resizes from a circular handle at its bottom-right corner. loadImage decodes a
 * screen-sized, EXIF-rotated bitmap and sets it on the image view. Measuring and loading both lead
 * to updateCropRect, which derives imageBounds from the image matrix and centres a default square
 * in it. Touch events move or resize cropRect inside imageBounds, and onDraw shades everything
 * outside it and draws a thirds grid. saveCrop maps cropRect back through the image matrix into
 * bitmap pixels and writes them as JPEG.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A simple cropping view for Android
 * <p>
 * Load and display an image from a file, crop a rectangle region
 */
public class CropImageView2 extends AppCompatImageView {

    private static final String TAG = "CropView";

    /**
     * Smallest accepted side in pixels: images with a shorter side are refused, and resizing never
     * makes the crop side shorter than this.
     */
    private static final int MinCropSize = 300;

    private Paint overlayPaint;
    private Paint shadePaint;
    private Paint borderPaint;
    private Paint cornerPaint;
    private Paint gridPaint;

    /**
     * Set on ACTION_DOWN according to where the touch lands and cleared on ACTION_UP; at most one
     * becomes true per gesture because the handle test runs first.
     */
    private boolean moving, resizing;
    /**
     * Half of 32dp in pixels; the handle is drawn with this radius, but its hit box extends twice
     * the radius on each side of the corner.
     */
    private int handleRadius;

    /**
     * Crop region in view coordinates; it starts empty, which keeps onDraw and saveCrop from
     * acting until a drawable is set and the rect is computed.
     */
    private Rect cropRect;
    /**
     * cropRect's top-left at the start of a drag, paired with touchOrigin so that each move is
     * applied as an offset from the gesture start rather than accumulated step by step.
     */
    private Point cropOrigin;
    private Rect handleBounds;
    /**
     * Area the scaled image occupies inside the view, assuming it is centred; it stays null until
     * updateCropRect runs with a drawable.
     */
    private Rect imageBounds;
    private Point touchOrigin;

    public CropImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CropImageView2(Context context) {
        super(context);
        initPaints();
    }

    public CropImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Crop the selected area from the image and write the crop to the given File.
     *
     * @param target target file to write the JPEG to
     */
    public boolean saveCrop(File target) {
        if (getDrawable() == null || cropRect.isEmpty())
            return false;

        try {
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            int postX = Math.round(values[Matrix.MTRANS_X]);
            int postY = Math.round(values[Matrix.MTRANS_Y]);

            // Inverts the image matrix by subtracting the translation and dividing by the scale:
            // with scale 0.5 and translation 40, a crop left of 140 maps to bitmap column (140 -
            // 40) / 0.5 = 200, and a 300-pixel-wide crop maps to 600 bitmap pixels.
            int x = Math.round((cropRect.left - postX) / values[Matrix.MSCALE_X]);
            int y = Math.round((cropRect.top - postY) / values[Matrix.MSCALE_Y]);
            int width = Math.round(cropRect.width() / values[Matrix.MSCALE_X]);
            int height = Math.round(cropRect.height() / values[Matrix.MSCALE_Y]);

            // Assumes the drawable is a BitmapDrawable, as loadImage sets it; any other type
            // throws ClassCastException, which the catch turns into false.
            Bitmap original = ((BitmapDrawable) getDrawable()).getBitmap();
            Bitmap cropped = Bitmap.createBitmap(original, x, y, width, height, null, false);

            OutputStream out = new FileOutputStream(target);
            // Writes JPEG at quality 90; a failure in cropping, opening or writing is logged and
            // reported as false.
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }

            if (cropped != original) cropped.recycle();
            invalidate();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "crop", e);
            return false;
        }
    }

    /**
     * Returns false and leaves the current image in place when the file is absent, is not a plain
     * file, cannot be decoded, or is smaller than MinCropSize on either side.
     */
    public boolean loadImage(File src) {
        if (src == null || !src.exists() || !src.isFile()) return false;

        // The display size is the decode target, so sampling keeps the bitmap near screen
        // resolution.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int maxW = size.x;
        int maxH = size.y;

        Bitmap bitmap = decodeSampledBitmap(src.getAbsolutePath(), maxW, maxH);
        // Checked again after decoding because subsampling can shrink a side that passed the
        // bounds check to below MinCropSize.
        if (bitmap == null || bitmap.getWidth() < MinCropSize || bitmap.getHeight() < MinCropSize) return false;

        setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        // A new image has different bounds, so the crop is recomputed and recentred.
        resetCrop();
        return true;
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
        // Every region invalidation also recentres the crop rect through resetCrop.
        resetCrop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Design-time preview only: draws a bordered box with both diagonals as a placeholder.
        if (isInEditMode()) {
            int inset = (int) borderPaint.getStrokeWidth();
            canvas.drawLine(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
            canvas.drawLine(inset, getHeight() - inset, getWidth() - inset, inset, borderPaint);
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }

        if (getDrawable() == null || cropRect.isEmpty())
            return;

        // Four shade bands: full-width bands above and below the crop, then left and right strips
        // limited to the crop's height so that no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);

        // Rule-of-thirds lines; integer division means a 301-wide crop gets lines at 100 and 200
        // from its left edge.
        int third = cropRect.width() / 3;
        canvas.drawLine(cropRect.left + third, cropRect.top, cropRect.left + third, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + third * 2, cropRect.top, cropRect.left + third * 2, cropRect.bottom, gridPaint);

        third = cropRect.height() / 3;
        canvas.drawLine(cropRect.left, cropRect.top + third, cropRect.right, cropRect.top + third, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + third * 2, cropRect.right, cropRect.top + third * 2, gridPaint);

        canvas.drawRect(cropRect, borderPaint);
        // The resize handle is drawn on the bottom-right corner, the same point handleBounds is
        // built around.
        canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the rest of every gesture.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested before the interior, so a touch on the corner area inside
                // the crop resizes rather than moves.
                if (handleBounds.contains(x, y)) {
                    resizing = true;
                } else if (cropRect.contains(x, y)) {
                    moving = true;
                    touchOrigin.x = x;
                    touchOrigin.y = y;
                    cropOrigin.x = cropRect.left;
                    cropOrigin.y = cropRect.top;
                }
                break;
            case MotionEvent.ACTION_UP:
                resizing = moving = false;
                // Moves and resizes change only cropRect, so the handle hit box is rebuilt around
                // the corner's final position once the gesture ends.
                handleBounds.left = cropRect.right - handleRadius * 2;
                handleBounds.right = cropRect.right + handleRadius * 2;
                handleBounds.top = cropRect.bottom - handleRadius * 2;
                handleBounds.bottom = cropRect.bottom + handleRadius * 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resizeCrop(x, y);
                } else if (moving) {
                    dragCrop(x, y);
                }
                break;
        }
        return true;
    }

    /**
     * Called from every constructor; besides the paints it creates handleBounds, cropRect and both
     * origin points, so touch and drawing code find them non-null.
     */
    private void initPaints() {
        // fill view with a nearly transparent color
        setBackgroundColor(Color.argb(10, 0, 0, 0));

        Resources resources = getResources();

        overlayPaint = new Paint();
        overlayPaint.setColor(Color.argb(100, 255, 255, 255));
        overlayPaint.setStyle(Paint.Style.FILL);

        shadePaint = new Paint();
        shadePaint.setColor(Color.argb(175, 0, 0, 0));
        shadePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.getDisplayMetrics()));

        handleBounds = new Rect();

        cropRect = new Rect();
        cropRect.setEmpty();
        touchOrigin = new Point();
        cropOrigin = new Point();

        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.getDisplayMetrics()));
        gridPaint.setColor(Color.argb(100, 255, 255, 255));

        // 32dp converted to pixels and halved; on a density-2.0 screen that gives 64 / 2 = 32
        // pixels.
        handleRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.getDisplayMetrics()) / 2);
    }

    /**
     * Keeps the crop square: both sides take the smaller of the finger's horizontal and vertical
     * distance from the top-left corner, never less than MinCropSize. For example, a corner at
     * (100, 100) and a finger at (500, 450) give delta 350, so the crop becomes 350 by 350.
     */
    private void resizeCrop(int x, int y) {
        // Moves made while the finger is outside the displayed image are ignored.
        if (!imageBounds.contains(x, y))
            return;

        boolean resize = false;
        int delta = Math.min(x - cropRect.left, y - cropRect.top);
        if (x + delta > cropRect.left) {
            resize = true;
            cropRect.right = cropRect.left + Math.max(delta, MinCropSize);
        }
        if (y + delta > cropRect.top) {
            resize = true;
            cropRect.bottom = cropRect.top + Math.max(delta, MinCropSize);
        }
        if (resize) invalidate();
    }

    /**
     * Clamps the new top-left so the whole crop stays inside imageBounds. For example, with bounds
     * 0..1000 wide, a 400-wide crop that started at 500 and is dragged by +300 gives min(max(800,
     * 0), 600) = 600.
     */
    private void dragCrop(int x, int y) {
        int deltaX = x - touchOrigin.x;
        int deltaY = y - touchOrigin.y;
        int offsetX = Math.min(Math.max(cropOrigin.x + deltaX, imageBounds.left), imageBounds.right - cropRect.width());
        int offsetY = Math.min(Math.max(cropOrigin.y + deltaY, imageBounds.top), imageBounds.bottom - cropRect.height());
        cropRect.offsetTo(offsetX, offsetY);
        invalidate();
    }

    /**
     * Recomputes the image bounds and recentres the crop, discarding the user's selection.
     */
    private void resetCrop() {
        updateCropRect(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // imageBounds depends on the view size and the image matrix, so it is recomputed after
        // the frame changes.
        if (changed) resetCrop();
    }

    /**
     * Derives imageBounds from the drawable's intrinsic size times the matrix scale, centred in
     * the view. With recalc it also places a square of three quarters of the image's shorter side
     * at the image's centre. It always rebuilds the handle hit box.
     */
    private void updateCropRect(boolean recalc) {
        if (getDrawable() == null)
            return;

        float[] values = new float[9];
        getImageMatrix().getValues(values);

        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        Drawable d = getDrawable();
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();
        int scaleW = Math.round(origW * scaleX);
        int scaleH = Math.round(origH * scaleY);

        int imageW = getWidth();
        int imageH = getHeight();
        // Assumes the image is centred; for example, a 1080-tall view and an 810-tall scaled image
        // give a top offset of 135.
        int offsetY = (imageH - scaleH) / 2;
        int offsetX = (imageW - scaleW) / 2;

        imageBounds = new Rect(offsetX, offsetY, offsetX + scaleW, offsetY + scaleH);

        if (recalc) {
            int centerX = imageBounds.left + imageBounds.width() / 2;
            int centerY = imageBounds.top + imageBounds.height() / 2;
            int imageCropW = imageBounds.right - imageBounds.left;
            int imageCropH = imageBounds.bottom - imageBounds.top;
            int baseSize = Math.min(imageCropW, imageCropH);
            // For example, a displayed image of 1000 by 800 yields a 600-pixel square, 300 on each
            // side of the centre.
            int defaultSize = baseSize * 3 / 4;
            cropRect.left = centerX - defaultSize / 2;
            cropRect.right = centerX + defaultSize / 2;
            cropRect.top = centerY - defaultSize / 2;
            cropRect.bottom = centerY + defaultSize / 2;
        }

        handleBounds.left = cropRect.right - handleRadius * 2;
        handleBounds.right = cropRect.right + handleRadius * 2;
        handleBounds.top = cropRect.bottom - handleRadius * 2;
        handleBounds.bottom = cropRect.bottom + handleRadius * 2;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, so small images are rejected with
     * null before any pixels are loaded, and the second decodes at the computed sample size.
     */
    private Bitmap decodeSampledBitmap(String src, int maxW, int maxH) {
        int rotation = readExifRotation(src);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth < MinCropSize || options.outHeight < MinCropSize) {
            return null;
        }

        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxW, maxH);
        options.inJustDecodeBounds = false;
        Bitmap origin = BitmapFactory.decodeFile(src, options);
        // EXIF rotation is applied by drawing into a new bitmap, after which the unrotated bitmap
        // is recycled.
        if (rotation != 0 && origin != null) {
            int w = origin.getWidth();
            int h = origin.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
            if (origin != null && !origin.isRecycled()) {
                origin.recycle();
                origin = null;
            }
            w = rotated.getWidth();
            h = rotated.getHeight();
            return rotated;
        }
        return origin;
    }

    /**
     * Returns 1 when each side fits within either screen dimension, so an image that only fits
     * when turned is not reduced. Otherwise it returns the larger ceiling ratio: 4000x3000 on a
     * 1080x1920 screen gives ceil(3.7) = 4 and ceil(1.56) = 2, so 4.
     */
    private int calculateSampleSize(int srcW, int srcH, int maxW, int maxH) {
        if ((srcW <= maxW || srcW <= maxH) && (srcH <= maxH || srcH <= maxW))
            return 1;

        int scaleW = (int) Math.ceil(((float) srcW / maxW));
        int scaleH = (int) Math.ceil(((float) srcH / maxH));
        return Math.max(scaleW, scaleH);
    }

    /**
     * Maps the EXIF orientation tag to degrees for postRotate; 180 and 270 are given as -180 and
     * -90, which are the same turns. Mirrored orientations, a missing tag and an unreadable file
     * all give 0.
     */
    private int readExifRotation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = -180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = -90;
                    break;
            }
        } catch (Exception e) {
        }
        return degree;
    }

}
