package com.fennenex.data;

import java.io.Serializable;

/**
 * Where a rewarded video is collected: the server endpoint, and the name of the reward it gives.
 * Both empty for video locations that collect nothing.
 */
public class VideoRewardData implements Serializable {

	private static final long serialVersionUID = -1486532201958470717L;

	private final String endpoint;
	private final String rewardName;

	public VideoRewardData(String endpoint, String rewardName) {
		this.endpoint = endpoint;
		this.rewardName = rewardName;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public String getRewardName() {
		return rewardName;
	}
}
