/*
 * Shows the signed-in user's first name, avatar, stats line, friend-request badge and gold star in
 * an inflated avatar layout, and routes taps on it to a listener. While the view is attached, it
 * subscribes to the UserProfile name and avatar observables and calls refresh, which rereads the
 * profile singleton. Setters and refresh only store state in fields; updateTexts then posts one
 * runnable to the view's Handler, and that runnable writes the texts from the field values it
 * finds when it runs. Detaching clears the subscriptions and drops any pending posts.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

public class DrawerController extends FrameLayout implements View.OnClickListener {
    /**
     * Filled in onAttachedToWindow and cleared in onDetachedFromWindow, so refreshes stop once the
     * view is detached.
     */
    private final DisposableBag subscriptions = new DisposableBag();

    public interface OnAvatarClickListener {
        void onLoggedInClicked();

        void onLoggedOutClicked();

        void onStatsClicked();
    }

    protected FrameLayout avatarFrame;
    protected ImageView avatarImage;
    OnAvatarClickListener avatarClickListener;
    private boolean goldUser;
    protected ImageView goldStarView;
    private Handler handler;
    /**
     * Only setOpenFriendRequests assigns this. It is true while the count is positive, so stats
     * taps go to onStatsClicked only then.
     */
    private boolean hasOpenRequests = false;
    protected TextView firstNameView;
    protected TextView friendRequestsView;
    protected FrameLayout contentFrame;
    private String firstName;
    private boolean loggedIn;
    private String statsText;
    protected TextView statsView;
    private int openFriendRequests;

    public DrawerController(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public DrawerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DrawerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * Inflation must come before bindViews, or every findViewById returns null. The Handler is
     * created last, so updateTexts must not run until construction has finished.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.view_avatar, this);
        bindViews(this);

        this.avatarFrame.setOnClickListener(this);
        findViewById(R.id.view_avatar_stats_root).setOnClickListener(this);

        // goldUser is still false here, so the star starts INVISIBLE and keeps its layout space.
        updateGoldStar();
        this.handler = new Handler();
    }

    private void bindViews(View view) {
        this.firstNameView = (TextView) view.findViewById(R.id.view_avatar_first_name);
        this.statsView = (TextView) view.findViewById(R.id.view_avatar_stats);
        this.friendRequestsView = (TextView) view.findViewById(R.id.view_avatar_friend_requests);
        this.avatarImage = (ImageView) view.findViewById(R.id.view_avatar_image);
        this.avatarFrame = (FrameLayout) view.findViewById(R.id.view_avatar_avatar);
        this.goldStarView = (ImageView) view.findViewById(R.id.view_avatar_gold_star);
        this.contentFrame = (FrameLayout) view.findViewById(R.id.view_avatar_content);
    }

    /**
     * The cast requires that contentFrame's parent gave it FrameLayout.LayoutParams, or it throws
     * ClassCastException. Setting the params again makes the new margin take effect.
     */
    public void setContentMarginTop(int marginTop) {
        FrameLayout.LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        params.topMargin = marginTop;
        contentFrame.setLayoutParams(params);
    }

    public void setStatsData(String statsText) {
        this.statsText = statsText;
        updateTexts();
    }

    public void setGoldUser(boolean gold) {
        this.goldUser = gold;
        updateGoldStar();
    }

    /**
     * A zero or negative count still updates the badge text and clears hasOpenRequests.
     */
    public void setOpenFriendRequests(int numberOfOpenRequest) {
        this.openFriendRequests = numberOfOpenRequest;
        hasOpenRequests = numberOfOpenRequest > 0;
        updateTexts();
    }

    private void updateGoldStar() {
        // Guards against a layout that has no gold star view.
        if (this.goldStarView == null) {
            return;
        }
        if (this.goldUser) {
            this.goldStarView.setVisibility(View.VISIBLE);
        } else {
            this.goldStarView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing while logged out, so a previously loaded image stays. refresh sets loggedIn
     * before calling this. The placeholder is picked from the profile's isMale flag.
     */
    public void setImage(String imageUrl) {
        if (this.loggedIn) {
            ImageRequests.load(ImageManager.with(this.avatarImage.getContext())
                    .load(imageUrl)
                    .placeholder(UserProfile.getInstance().isMale() ? R.drawable.img_user_male : R.drawable.img_user_female))
                    .into(this.avatarImage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor, this skips the UserProfile subscription.
        if (isInEditMode()) {
            return;
        }
        UserProfile userProfile = UserProfile.getInstance();
        // combineLatest first emits only after all three observables have emitted, then on every
        // later change. The combined value is ignored, because refresh reads the singleton again.
        subscriptions.add(Observable.combineLatest(userProfile.firstName.observe(),
                userProfile.lastName.observe(),
                userProfile.avatarUrl.observe(),
                (a, b, c) -> UserProfile.getInstance())
                .observeOn(MainThreadScheduler.get())
                .subscribe(_void -> refresh()));

        // Shows the current state right away instead of waiting for the first combined emission.
        refresh();
    }

    /**
     * loggedIn must be stored before setImage, because setImage checks it.
     */
    public void refresh() {
        UserProfile userProfile = UserProfile.getInstance();
        this.firstName = userProfile.firstName.getValue();
        this.loggedIn = userProfile.isLoggedIn();
        setImage(userProfile.avatarUrl.getValue());
        updateTexts();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        // A null token removes every pending updateTexts runnable, so none touches the views after
        // detach.
        handler.removeCallbacksAndMessages(null);
    }

    public void onDrawerOpened() {
        refresh();
    }

    public void setOnAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    /**
     * Each call queues a separate runnable. Every runnable reads the fields when it runs, not when
     * it was posted. Example: logged in with openFriendRequests 3 gives the badge "3" and the
     * new-requests string instead of statsText. With 0 requests, the badge is hidden and statsText
     * is shown.
     */
    private void updateTexts() {
        handler.post(()-> {
            if (loggedIn) {
                if (openFriendRequests > 0) {
                    friendRequestsView.setVisibility(View.VISIBLE);
                    friendRequestsView.setText(String.valueOf(openFriendRequests));
                    statsView.setText(getResources().getString(R.string.friends_new_requests));
                } else {
                    friendRequestsView.setVisibility(View.GONE);
                    statsView.setText(statsText);
                }
                firstNameView.setText(firstName);
            } else {
                firstNameView.setText(R.string.tap_to_log_in_drawer);
                statsView.setText(R.string.not_logged_in_drawer);
                friendRequestsView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (avatarClickListener != null) {
            // Taps are ignored without a listener. A stats tap goes to onStatsClicked only while
            // requests are open. Otherwise both targets fall through to the login-state
            // callbacks.
            if (v.getId() == R.id.view_avatar_stats_root && hasOpenRequests) {
                avatarClickListener.onStatsClicked();
            } else if (loggedIn) {
                avatarClickListener.onLoggedInClicked();
            } else {
                avatarClickListener.onLoggedOutClicked();
            }
        }
    }
}
