package com.dradatro.android.interfaces;

import java.util.List;

/**
 * The user's Facebook friends as returned by the Graph "me/friends" call: their Facebook ids.
 */
public class FacebookFriends {

    private List<String> ids;
}
