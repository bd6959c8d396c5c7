/*
 * RecyclerView adapter showing one center-cropped DrawerItemView per u2bd ad, with margins from
 * the ListHost and one density pixel of padding. Each bind resets the recycled view, hands it to
 * the ad and, when the ad has an icon, loads it and tints the background once loading finishes.
 */
package app.core;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.u2bd;

import java.util.List;

public class AdPagerAdapter extends RecyclerView.Adapter {

    /**
     * Black at alpha 51 of 255, about 20% opacity.
     */
    private static final int separatorColor = Color.argb(51, 0, 0, 0);

	private final int margin;
	private final int padding;
	private final List<u2bd> ads;

	public AdPagerAdapter(ListHost listHost, List<u2bd> ads) {
		float scale = listHost.getContext().getResources().getDisplayMetrics().density;
		this.ads = ads;
		// One dp in pixels, e.g. density 2.0 gives 2 and 1.5 rounds to 2.
		padding = Math.round(1 * scale);
		margin = listHost.getMargin();
	}

	@Override
	public int getItemCount() {
		return ads.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((DrawerItemViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public DrawerItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		DrawerItemView item = new DrawerItemView(parent.getContext());
		item.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new DrawerItemViewHolder(item);
	}

	public void bindItem(DrawerItemViewHolder holder, int position) {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// First and last items get double outer margins; with margin 8, item 0 has left 16, the
		// last has right 16, and a lone item has both.
		lp.setMargins(position == 0 ? margin * 2 : margin, 0,
				position >= ads.size() - 1 ? margin * 2 : margin, 0);

        // Reset first because holders are recycled and would otherwise keep the previous ad's tint
        // and image.
        holder.item.setBackgroundColor(Color.TRANSPARENT);
        holder.item.setImageDrawable(null);
		holder.item.setLayoutParams(lp);
		holder.item.setPadding(padding, padding, padding, padding);

		u2bd ad = ads.get(position);
        ad.ॱ(holder.item);

		u2bd.If icon = ad.ʻ();
		if (icon != null) {
		    ImageLoader loader = new ImageLoader(holder.item);
            loader.setCallback(new ImageLoadCallback() {
                @Override
                public void onLoaded() {
                    holder.item.setBackgroundColor(separatorColor);
                }
            });
			loader.load(icon.ˋ());
		}
	}
}
