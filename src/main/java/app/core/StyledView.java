/*
 * Subclass of ProgressBarView that adds nothing; each constructor passes its arguments straight to
 * the matching superclass constructor.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public class StyledView extends ProgressBarView
{
    public StyledView(Context context)
    {
        super(context);
    }

    public StyledView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StyledView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
