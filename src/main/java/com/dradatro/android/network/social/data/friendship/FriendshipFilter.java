/*
 * Collects optional friendship filter values for the QueryMap base class: status, initiator, an
 * updated-since time and unscoped. Its getKey supplies the fixed key "filter" to that base class.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.QueryMap;

public class FriendshipFilter extends QueryMap {
	private static final String KEY = "filter";

	private String status;
	/**
	 * Boxed Boolean and Long leave each criterion null when it was never set, so an unset value
	 * stays distinct from false or zero.
	 */
	private Boolean initiator;
	private Long updatedSince;
	private Boolean unscoped;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Boolean getInitiator() {
		return initiator;
	}
	public void setInitiator(Boolean initiator) {
		this.initiator = initiator;
	}
	public Long getUpdatedSince() {
		return updatedSince;
	}
	public void setUpdatedSince(Long updatedSince) {
		this.updatedSince = updatedSince;
	}
	public Boolean getUnscoped() {
		return unscoped;
	}
	public void setUnscoped(Boolean unscoped) {
		this.unscoped = unscoped;
	}

	@Override protected String getKey() { return KEY; }
}
