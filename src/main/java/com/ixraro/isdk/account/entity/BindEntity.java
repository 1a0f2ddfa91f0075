package com.ixraro.isdk.account.entity;

/**
 * A platform account (oid on platform) bound on this device.
 */
public class BindEntity {

	private String deviceId;
	private String oid;
	private String platform;

	public BindEntity(String deviceId, String oid, String platform) {
		this.deviceId = deviceId;
		this.oid = oid;
		this.platform = platform;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOid() {
		return oid;
	}

	public String getPlatform() {
		return platform;
	}
}
