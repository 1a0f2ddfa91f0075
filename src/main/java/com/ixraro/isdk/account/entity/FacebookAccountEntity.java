/*
 * Holds the signed-in Facebook account's fields, filled through the setters, and turns them into
 * one JSON object text.
 */
package com.ixraro.isdk.account.entity;

import com.ixraro.isdk.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in Facebook account, handed on as JSON.
 */
public class FacebookAccountEntity {

	private String id;
	private String name;
	private String token;
	private String linkUri;
	private String profilePictureUri;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLinkUri(String linkUri) {
		this.linkUri = linkUri;
	}

	public void setProfilePictureUri(String profilePictureUri) {
		this.profilePictureUri = profilePictureUri;
	}

	/**
	 * Fields never set stay null, and org.json's put with a null value leaves that key out, so the
	 * JSON holds only the fields that were set; a JSONException is logged and the text of what was
	 * put so far is still returned.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("name", name);
			json.put("token", token);
			json.put("linkUri", linkUri);
			json.put("profilePictureUri", profilePictureUri);
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		return json.toString();
	}
}
