/*
 * Carries the id of a sent game request and the friend ids it went to, and renders both as JSON
 * text.
 */
package com.ixraro.isdk.account.entity;

import com.ixraro.isdk.core.utils.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sent game request: its id and the ids of the friends it went to.
 */
public class FacebookInviteEntity {

	private String requestId;
	private List<String> friendsIdList;

	/**
	 * The list is kept as passed, so later changes by the caller show in getFriendsIdList and
	 * toJson.
	 */
	public FacebookInviteEntity(String requestId, List<String> friendsIdList) {
		this.requestId = requestId;
		this.friendsIdList = friendsIdList;
	}

	public String getRequestId() {
		return requestId;
	}

	public List<String> getFriendsIdList() {
		return friendsIdList;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("requestId", requestId);
			// The friend ids become a JSON array in list order.
			json.put("friendsIdList", new JSONArray(friendsIdList));
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		return json.toString();
	}
}
