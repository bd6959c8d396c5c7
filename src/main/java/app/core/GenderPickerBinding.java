/*
 * Two-option gender toggle built as a RelativeLayout around an inflated binding. Selecting an
 * option tints its icon and label with that option's color and returns the other option to its
 * default icon and text color. It also hides the error indicator and reports the stored value ("M"
 * or "F") to a listener. init must run before any selection, because it creates the binding and
 * reads both colors and the default text color. The selected value and the error flag survive
 * state saving: on restore they are replayed through the same select and error methods.
 */
package app.core;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class GenderPickerBinding extends RelativeLayout {

	public static final int MALE_COLOR_RES = R.color.bikini_blue;
	public static final int FEMALE_COLOR_RES = R.color.cheering_cherry;

	private PromotionBinding binding;

	private OnGenderChangedListener genderListener;

	private int maleColor;
	private int femaleColor;

	private int defaultTextColor;

	private Drawable maleIcon;
	private Drawable femaleIcon;

	/**
	 * Values stored and reported on selection; setSelectedValue matches them case-insensitively as
	 * "m" and "f".
	 */
	private String maleValue = "M";
	private String femaleValue = "F";

	private String selectedGender;
	private boolean errorShown;

	public GenderPickerBinding(Context context) {
		super(context);
		init();
	}

	public GenderPickerBinding(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GenderPickerBinding(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void selectMale(View view) {
		setError(false);
		selectedGender = this.maleValue;
		// The tinted icon is built once and cached. mutate keeps the color filter from reaching
		// other users of the same drawable, while deselection swaps back to the plain resource.
		if (this.maleIcon == null) {
			this.maleIcon = binding.secondaryImage.getDrawable().mutate();
			this.maleIcon.setColorFilter(maleColor, PorterDuff.Mode.SRC_ATOP);
		}
		binding.secondaryImage.setImageDrawable(this.maleIcon);
		binding.buttonText.setTextColor(maleColor);

		deselectFemale();
		// Called after both options' views are updated, so the listener sees the final state.
		notifyListener(view);
	}

	public void selectFemale(View view) {
		setError(false);
		selectedGender = this.femaleValue;
		if (this.femaleIcon == null) {
			this.femaleIcon = binding.image.getDrawable().mutate();
			this.femaleIcon.setColorFilter(femaleColor, PorterDuff.Mode.SRC_ATOP);
		}
		binding.image.setImageDrawable(this.femaleIcon);
		binding.headline.setTextColor(femaleColor);

		deselectMale();
		notifyListener(view);
	}

	public void setOnGenderChangedListener(OnGenderChangedListener genderListener) {
		this.genderListener = genderListener;
	}

	private void notifyListener(View fromView) {
		if (genderListener != null) {
			// True only when a view triggered the change; setSelectedValue passes null, so
			// programmatic selections report false.
			boolean userid = fromView != null;
			genderListener.onGenderChanged(selectedGender, userid);
		}
	}

	public void setError(boolean error) {
		errorShown = error;
		binding.teaserImage.setVisibility(error ? View.VISIBLE : View.GONE);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle myState = new Bundle();
		myState.putParcelable("superState", super.onSaveInstanceState());

		myState.putString("selectedGender", selectedGender);
		myState.putBoolean("errorShown", errorShown);
		return myState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			selectedGender = bundle.getString("selectedGender");
			errorShown = bundle.getBoolean("errorShown");

			// make sure to update views!
			setSelectedValue(selectedGender);
			// Must follow setSelectedValue, because selecting an option clears the error; in the
			// other order a saved error would always be lost.
			setError(errorShown);

			state = bundle.getParcelable("superState");
		}
		super.onRestoreInstanceState(state);
	}

	@Nullable
	public String getSelectedGender() {
		return selectedGender;
	}

	public void setSelectedValue(String gender) {
		// Null resets both options to their defaults; any value other than m or f leaves the views
		// unchanged.
		if (gender == null) {
			deselectMale();
			deselectFemale();
		} else if (gender.equalsIgnoreCase("m")) {
			selectMale(null);
		} else if (gender.equalsIgnoreCase("f")) {
			selectFemale(null);
		}
	}

	private void deselectMale() {
		binding.secondaryImage.setImageResource(R.drawable.ic_toggle_gender_male);
		binding.buttonText.setTextColor(defaultTextColor);
	}

	private void deselectFemale() {
		binding.image.setImageResource(R.drawable.ic_toggle_gender_female);
		binding.headline.setTextColor(defaultTextColor);
	}

	public interface OnGenderChangedListener {
		void onGenderChanged(String selectedItem, boolean userInput);
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		binding = (PromotionBinding) DataBindingUtil.inflate(inflater, R.layout.view_gender_picker, this, true);

		this.binding.setPromotion(this);

		this.maleColor = ContextCompat.getColor(getContext(), MALE_COLOR_RES);
		this.femaleColor = ContextCompat.getColor(getContext(), FEMALE_COLOR_RES);

		// Read before any selection recolors the label, so both deselect methods restore the
		// inflated layout's own color.
		defaultTextColor = binding.buttonText.getCurrentTextColor();
	}
}
