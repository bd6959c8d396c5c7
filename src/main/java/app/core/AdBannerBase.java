/*
 * Base for named, prioritised banners that subclasses draw into a parent ViewGroup and that move
 * on through a Navigator. show decides between rendering and stepping back. goNext and goBack need
 * setNavigator to have been called first, because navigator starts out null.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public abstract class AdBannerBase
{
    /**
     * Holds the simple name of the runtime subclass, not of this base class.
     */
    protected final String tag = getClass().getSimpleName();

    private final String name;

    private Navigator navigator;

    public void show(final ViewGroup parent)
    {
        // only check availability when this banner asks for it
        if(canShow())
        {
            // When this check fails, nothing is rendered and the navigator is asked to go back
            // instead.
            if(ActivityUtil2.isAvailable(parent.getContext()))
            {
                renderInto(parent);
            }
            else
            {
                goBack();
            }
        }
        else
        {
            renderInto(parent);
        }
    }

    protected abstract void renderInto(ViewGroup parent);

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onDismiss();

    public String getName()
    {
        return name;
    }

    public abstract int getPriority();

    public abstract boolean canShow();

    public void setNavigator(Navigator navigator)
    {
        this.navigator = navigator;
    }

    protected void goNext()
    {
        navigator.onRefresh();
    }

    protected void goBack()
    {
        navigator.onRefresh();
    }

    public AdBannerBase(String name)
    {
        this.name = name;
    }

    // Called by a banner once its ad is on screen.
    protected void onAdLoaded()
    {
        Logger.d(tag, "ad loaded: " + name);
    }

    protected void detachView(final View view)
    {
        if(view != null && view.getParent() != null && view.getParent() instanceof ViewGroup)
        {
            // The removal is posted to run later on the view's queue, and the parent is read again
            // at that time.
            view.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(view.getParent() instanceof ViewGroup)
                    {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
    }
}
