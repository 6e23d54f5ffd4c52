package com.obdera.frame.cwarepackage.activate;

/**
 * One entry of a courseware package's version.xml: which lecture (video) of which courseware
 * (cwareId, system id cwId) the package holds.
 */
public class Config {
	private String cwId;
	private String cwareId;
	private String videoId;

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
}
