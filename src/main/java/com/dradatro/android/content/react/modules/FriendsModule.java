/*
 * Exposes friend list reads, friendship request, accept and delete calls, and a sync trigger to
 * React Native JavaScript, each settled through a Promise. Reading builds a reactive chain from
 * FriendsSource, maps each List<Friend> to a bridge array and resolves the promise with it. It
 * keeps the subscription so bridge teardown can cancel it. Each mutation validates its id and
 * sends an asynchronous Retrofit call through FriendsApiProvider; on a successful response it
 * starts the user sync service before resolving. Between initialize and bridge teardown the module
 * listens on the default EventBus and forwards friends-loaded events through BundleStore.
 */
package com.dradatro.android.content.react.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import o.BundleStore;
import o.FriendsApiProvider;
import o.FriendsDataManager;
import o.FriendsEvent;
import o.FriendsFetchOperation;
import o.FriendsSource;
import o.oA;
import o.oD;
import o.oI;
import o.oL;
import o.oO;
import o.oT;
import o.pR;
import o.pT;
import o.pc;
import o.pf;
import o.pm;
import o.pq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.schedulers.Schedulers;

public class FriendsModule extends ReactContextBaseJavaModule {
    private static final String TAG = "FriendsModule";

    /**
     * Promise rejection codes for an empty or null friend id and friendship id.
     */
    private static final String ERROR_CODE_INVALID_FRIEND_ID = "100";
    private static final String ERROR_CODE_INVALID_FRIENDSHIP_ID = "200";

    private FriendsConfiguration friendsConfiguration;
    /**
     * Holds the latest getFriends subscription so onCatalystInstanceDestroy can cancel it.
     */
    private oL getFriendsSubscription;

    public FriendsModule(ReactApplicationContext reactContext, FriendsConfiguration friendsConfiguration) {
        super(reactContext);

        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Must be paired with the unregister in onCatalystInstanceDestroy, or the default bus
        // would keep this module reachable after teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels only a subscription that exists and is still active.
        if (getFriendsSubscription != null && !getFriendsSubscription.isUnsubscribed()) {
            getFriendsSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onEvent(FriendsLoadedEvent event) {
        BundleStore bundleStore = BundleStore.getInstance();
        // The event carries no data; only its name, taken from FriendsEvent.FriendsLoaded, reaches
        // the store.
        bundleStore.sendEvent(FriendsEvent.FriendsLoaded.toString(), new Bundle());
    }

    @ReactMethod
    public void getFriends(String userId, final Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();

        // FriendsSource receives the promise as well as the context and user id.
        // this::friendsListToWritableArray is passed with the stream to pc to turn each
        // List<Friend> into the array JS receives.
        oA observable = oA.ˊ(new FriendsSource(context, userId, promise));
        oT<List<Friend>, WritableArray> mapper = this::friendsListToWritableArray;
        oA mapped = oA.ˊ(new pc(observable, mapper));

        // subscribe on the io scheduler
        oD ioScheduler = Schedulers.io();
        // The same io scheduler goes into both branches; only the wrapping differs, depending on
        // whether the stream is a pT.
        oA subscribedOn;
        if (mapped instanceof pT) {
            subscribedOn = ((pT) mapped).ˏ(ioScheduler);
        } else {
            subscribedOn = oA.ˊ(new pq(mapped, ioScheduler));
        }

        // deliver the result on the scheduler from oI
        oD resultScheduler = oI.ˎ();
        // bufferSize, read from pR, is used only when the stream is not a pT.
        int bufferSize = pR.ˎ;
        oA observedOn;
        if (subscribedOn instanceof pT) {
            observedOn = ((pT) subscribedOn).ˏ(resultScheduler);
        } else {
            pm observeOnOperator = new pm<>(resultScheduler, bufferSize);
            observedOn = oA.ˊ(new pf(subscribedOn.ˎ, observeOnOperator));
        }

        // Each emitted array resolves the promise, and the returned handle replaces any earlier
        // one in getFriendsSubscription.
        getFriendsSubscription = observedOn.ˋ((oO<WritableArray>) promise::resolve);
    }

    public static List loadFriendsList(Context context, String userId, Promise promise) throws Exception {
        // Starts as an empty list, so if the fetch throws, the caller still gets an empty list
        // while the promise has already been rejected with the exception.
        List result = new ArrayList();

        try {
            FriendsDataManager dataManager = FriendsDataManager.getInstance(context);
            BaseContentProviderManager.ContentProviderManagerOperation operation = new FriendsFetchOperation(dataManager, userId, 0, true);
            operation.execute();

            // The result is read from the operation after execute and cast unchecked to List.
            result = (List) operation.getResult();
        } catch (Exception e) {
            promise.reject(e);
        }

        return result;
    }

    @ReactMethod
    public void requestFriendship(String userId, String friendId, final Promise promise) {
        // TextUtils.isEmpty treats null and "" alike, so both reject with code 100 before any
        // request is built.
        if (TextUtils.isEmpty(friendId)) {
            promise.reject(ERROR_CODE_INVALID_FRIEND_ID, "requestFriendship error: friendId is invalid!");
            return;
        }

        FriendsUser friendsUser = new FriendsUser(friendId, null, null, null, null, null, null);
        // The outgoing friendship has no id yet and links userId to friendId with initiator true;
        // the same Friend wrapper feeds RequestBuilder.
        Friendship friendship = new Friendship(null, 2, userId, friendId, true);
        FriendshipStructure requestStructure = RequestBuilder.getRequestFriendshipRequest(new Friend(friendsUser, friendship));

        FriendsApiProvider.getInstance().requestFriendshipV1(userId, requestStructure).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                // A non-2xx HTTP status rejects with IllegalStateException; transport failures
                // arrive in onFailure instead.
                if (!response.isSuccessful()) {
                    promise.reject(new IllegalStateException("response is not successful!"));
                    return;
                }

                // Sync starts before the promise resolves, so JS receives the result only after
                // the sync service was asked to start.
                startSync();

                WritableMap map = Arguments.createMap();
                // The new friendship id is the id of the first resource in the response body's
                // data list.
                map.putString("friendshipId", ((Resource) response.body().getData().get(0)).getId());

                promise.resolve(map);
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void acceptFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "acceptFriendship error: friendshipId is invalid!");
            return;
        }

        FriendsUser friendsUser = new FriendsUser(userId, null, null, null, null, null, null);
        // Here the friendship carries the existing id and no friend id; the user id fills both the
        // FriendsUser and the Friendship user.
        Friendship friendship = new Friendship(friendshipId, 2, userId, null, true);
        FriendshipStructure acceptStructure = RequestBuilder.getAcceptFriendshipRequest(new Friend(friendsUser, friendship));

        FriendsApiProvider.getInstance().acceptFriendshipV1(userId, friendshipId, acceptStructure).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    promise.reject(new IllegalStateException("response is not successful!"));
                    return;
                }

                startSync();

                // Resolves with null, so JS gets completion but no payload.
                promise.resolve(null);
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void deleteFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "deleteFriendship error: friendshipId is invalid!");
            return;
        }

        // Delete sends no body, only the user and friendship ids.
        FriendsApiProvider.getInstance().deleteFriendshipV1(userId, friendshipId).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    promise.reject(new IllegalStateException("response is not successful!"));
                    return;
                }

                startSync();

                promise.resolve(null);
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void startSync() {
        // Called from JS and after every successful mutation; each call starts
        // SyncUserIntentService with the module's FriendsConfiguration as the friendsConfig extra.
        Intent intent = new Intent(getReactApplicationContext(), SyncUserIntentService.class);
        intent.putExtra("friendsConfig", friendsConfiguration);
        getReactApplicationContext().startService(intent);
    }

    /**
     * Builds one map per friend from its Friendship and FriendsUser fields; timestamps are sent as
     * doubles and the status number passes through unchanged.
     */
    private WritableArray friendsListToWritableArray(List<Friend> friendsList) {
        WritableArray friendsArray = Arguments.createArray();
        for (Friend friend : friendsList) {
            WritableMap item = Arguments.createMap();
            item.putString("friendshipId", friend.friendship.id);
            item.putString("friendId", friend.friendship.friendId);
            item.putInt("status", friend.friendship.status);
            item.putDouble("updatedAt", friend.friendship.updatedAt);
            item.putDouble("createdAt", friend.friendship.createdAt);
            item.putBoolean("initiator", friend.friendship.initiator);
            item.putString("friendFirstName", friend.friendsUser.firstName);
            item.putString("friendLastName", friend.friendsUser.lastName);
            item.putString("friendAvatarURL", friend.friendsUser.avatarUrl);
            friendsArray.pushMap(item);
        }

        return friendsArray;
    }
}
