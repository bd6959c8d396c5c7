/*
 * Shows a service name as a clickable label on a translucent black rectangle that fills the view.
 * A click parses the stored url, posts it to the host's event bus as a UriEvent, then asks
 * UrlOpener for a handler and runs it if one is returned. The click listener exists only after
 * bindEvents has been given a host, so taps before that do nothing.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public class UrlBannerView extends OverlayLayout {
    private final TextView label;
    private final Paint backgroundPaint;
    private final RectF bounds;
    private final String url;
    private final String sourceTag;
    private final Context context;


    /**
     * url and sourceTag are kept only for the click handler, while service is used only as the
     * label's text.
     */
    public UrlBannerView(Context context, String url, String sourceTag, String service) {
        super(context);

        this.context = context;
        this.url = url;
        this.sourceTag = sourceTag;

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        label = new TextView(getContext());
        label.setTextColor(Color.LTGRAY);
        label.setTextSize(16);
        // Padding is given in dp and scaled to pixels: at density 2.0 this is 12 px left and right
        // and 8 px top and bottom, with the cast dropping any fraction.
        label.setPadding(
                (int)(6 * metrics.density), (int)(4 * metrics.density),
                (int)(6 * metrics.density), (int)(4 * metrics.density)
        );

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xff000000);
        // Must follow setColor, which also sets alpha from the colour's top byte; 178 of 255
        // leaves the black about 70% opaque.
        backgroundPaint.setAlpha(178);

        bounds = new RectF();

        // The layout's own background stays fully transparent so only the rectangle from onDraw
        // shows; setting a background also lets a layout's onDraw run.
        setBackgroundColor(0x00000000);

        label.setText(service);

        addView(label, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
        );
    }

    @Override
    protected void bindEvents(final ActionHost host) {
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url is parsed on every click rather than once.
                final Uri uri = Uri.parse(url);
                host.getEventBus().post(new UriEvent(uri));

                final IntentHandler intentHandler = UrlOpener.open(
                        getContext(), sourceTag, uri, new HashMap<String, String>()
                );
                // A null result means there is nothing to run, so the click ends after the event
                // is posted.
                if(intentHandler != null) {
                    intentHandler.handle();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are reset on each draw so the rectangle follows size changes; corner radii of 0
        // give square corners.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, 0, 0, backgroundPaint);

        super.onDraw(canvas);
    }

}
