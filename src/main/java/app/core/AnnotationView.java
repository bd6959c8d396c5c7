/*
 * Draws a text label inside a filled rounded bubble with a triangular pointer on its top or bottom
 * edge. The constructor reads the color and the pointer placement from XML attributes, then
 * initView loads sizes from dimension resources and fixes the height to pointer height plus text
 * height. Each size change rebuilds the bubble rectangle, the pointer's anchor point and the
 * pointer path, and onDraw paints both shapes before the text goes over them.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AnnotationView extends AppCompatTextView {
    /**
     * One fill paint shared by the bubble and the pointer; setBackgroundColor recolors it.
     */
    private Paint paint;

    //region Properties
    private int backgroundColor;
    private int contentHeight;
    private int pointerHeight;
    private int pointerWidth;
    private int topPadding;
    private int horizontalPadding;
    private int viewWidth;
    /**
     * Placement code from avPointerPosition: 0 and 1 put the pointer on top, 2 and 3 at the
     * bottom, and any other value centers it horizontally at y 0.
     */
    private int pointerPosition;
    private RectF bubbleRect;
    private float cornerRadius;
    private Path pointerPath;
    private PointF pointerPoint;
    //endregion

    //region Constructors
    public AnnotationView(Context context) {
        this(context, null);
    }

    public AnnotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because initView sets the paint color from
        // backgroundColor.
        readAttributes(attrs, defStyleAttr);
        initView();
    }
    //endregion

    //region Lifecycle methods
    @Override
    public void onDraw(Canvas canvas) {
        // bubbleRect and pointerPath are only created in onSizeChanged, so drawing depends on a
        // size having been assigned; the text drawn by super lands on top of both shapes.
        canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, paint);
        canvas.drawPath(pointerPath, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height,
                                 int oldwidth, int oldheight) {

        super.onSizeChanged(width, height, oldwidth, oldheight);
        viewWidth = width;
        // A top pointer pushes the bubble down by pointerHeight; otherwise the bubble ends
        // pointerHeight above the bottom, leaving that strip for the pointer.
        contentHeight = height - pointerHeight;
        if (pointerPosition == 0 || pointerPosition == 1) {
            bubbleRect = new RectF(0, pointerHeight, viewWidth, height);
        } else {
            bubbleRect = new RectF(0, 0, viewWidth, contentHeight);
        }

        // The anchor must exist before the path is built, because the path starts from it.
        computePointerPosition();
        buildPointerPath();
    }
    //endregion

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);

        topPadding = getResources().getDimensionPixelSize(R.dimen.spacing_xxs);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.spacing_xs);
        cornerRadius = getResources()
                .getDimension(R.dimen.annotation_view_corner_radius);
        pointerWidth = getResources()
                .getDimensionPixelSize(R.dimen.annotation_view_pointer_width);
        pointerHeight = getResources()
                .getDimensionPixelSize(R.dimen.annotation_view_pointer_height);

        setPadding(horizontalPadding, topPadding / 4, horizontalPadding, 0);
        // With the background removed, only the shapes painted in onDraw show behind the text.
        setBackground(null);
        ViewCompat.setElevation(this, getResources().getDimension(R.dimen.annotation_view_elevation));
        int textHeight = getResources().getDimensionPixelSize(R.dimen.annotation_view_height);
        setMaxLines(1);
        setHeight(pointerHeight + textHeight);
    }

    //region Setters
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        paint.setColor(backgroundColor);
    }
    //endregion

    //region Helpers
    private void readAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AnnotationView, defStyle, 0);

        backgroundColor = a.getColor(R.styleable.AnnotationView_avBackgroundColor, 0xff000000);
        pointerPosition = a.getInt(R.styleable.AnnotationView_avPointerPosition, 2);

        a.recycle();
    }


    private void buildPointerPath() {
        pointerPath = new Path();
        pointerPath.setFillType(Path.FillType.EVEN_ODD);

        pointerPath.moveTo(pointerPoint.x, pointerPoint.y);
        pointerPath.rLineTo(pointerWidth, 0);
        // The triangle's base runs along the bubble edge from the anchor to pointerWidth on its
        // right, and the apex points up for top pointers and down otherwise. Example: width 300,
        // pointerWidth 20, topPadding 4 and position 0 give anchor x 256, a base from 256 to 276
        // at y pointerHeight, and an apex at (266, 0). With an odd width the two half steps fall
        // one pixel short, and close() joins the gap.
        int direction = (pointerPosition == 0 || pointerPosition == 1) ? -1 : 1;
        pointerPath.rLineTo(-pointerWidth / 2, direction * pointerHeight);
        pointerPath.rLineTo(-pointerWidth / 2, -direction * pointerHeight);
        pointerPath.close();
    }

    private void computePointerPosition() {
        float x = 0;
        float y = 0;

        switch (pointerPosition) {
            case 0: /* right top */
                // Right placements inset the anchor from the right edge by twice the pointer width
                // plus topPadding; left placements use the same inset from the left edge.
                x = viewWidth - (pointerWidth * 2 + topPadding);
                y = pointerHeight;
                break;
            case 1: /* left top */
                x = pointerWidth * 2 + topPadding;
                y = pointerHeight;
                break;
            case 2: /* right bottom */
                x = viewWidth - (pointerWidth * 2 + topPadding);
                y = contentHeight;
                break;
            case 3:
                x = pointerWidth * 2 + topPadding;
                y = contentHeight;
                break;
            default:
                x = viewWidth / 2 - pointerWidth / 2;
        }

        pointerPoint = new PointF(x, y);
    }
    //endregion
}
