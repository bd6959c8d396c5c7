/*
 * A bordered circle view that starts loading its avatar as soon as it is built. Every constructor
 * chains to the three-argument one, so loading runs for each of them.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public class BorderedCircleImageView extends BorderedCircleView {
    public BorderedCircleImageView(Context context) {
        this(context, null);
    }

    public BorderedCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AvatarLoader.loadAvatar(this);
    }
}
