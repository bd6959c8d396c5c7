/*
 * A letter box: the first letter of a text, drawn in white on a tile whose colour comes from a
 * palette, chosen by the text's hash so that one name always gets the same colour. The playlist
 * rows of ExternalPlaylistFragment show one per playlist name.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Locale;

public class LetterBoxImageView extends ImageView {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] letterBoxColors;
    private String text = "";

    public LetterBoxImageView(Context context) {
        this(context, null);
    }

    public LetterBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetterBoxColors(int[] colors) {
        letterBoxColors = colors;
        invalidate();
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (letterBoxColors != null && letterBoxColors.length > 0) {
            boxPaint.setColor(letterBoxColors[(text.hashCode() & Integer.MAX_VALUE) % letterBoxColors.length]);
            canvas.drawRect(0, 0, width, height, boxPaint);
        }
        if (!text.isEmpty()) {
            // The letter is half the box high, centred on both axes.
            letterPaint.setTextSize(height / 2f);
            float baseline = height / 2f - (letterPaint.descent() + letterPaint.ascent()) / 2f;
            canvas.drawText(text.substring(0, 1).toUpperCase(Locale.getDefault()), width / 2f, baseline, letterPaint);
        }
    }
}
