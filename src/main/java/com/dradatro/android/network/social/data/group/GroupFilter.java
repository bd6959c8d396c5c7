/*
 * Holds a single group filter value, an excluded user id, for the QueryMap base class, with getKey
 * giving the key "filter" as FriendshipFilter does.
 */
package com.dradatro.android.network.social.data.group;

import com.dradatro.android.network.base.data.QueryMap;

import app.core.FieldAlias;

public class GroupFilter extends QueryMap {
	private static final String KEY = "filter";

	@FieldAlias(name = "members.user_id.not")
	private String excludedUserId;

	public String getExcludedUserId() {
		return excludedUserId;
	}
	public void setExcludedUserId( String excludedUserId ) {
		this.excludedUserId = excludedUserId;
	}

	@Override protected String getKey() { return KEY; }
}
