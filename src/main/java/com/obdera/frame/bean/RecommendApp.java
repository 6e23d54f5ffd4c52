package com.obdera.frame.bean;

import com.obdera.frame.model.BaseItem;

/**
 * An app of the maker recommended on the settings screen.
 */
public class RecommendApp extends BaseItem {

	private String recomId;
	private String appPackageName;
	private String appName;
	private String appNameRecommend;
	private String platform;
	private String siteName;
	private String downloadLink;
	private String appUrl;
	private int orderShow;

	public void setRecomId(String recomId) {
		this.recomId = recomId;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppNameRecommend(String appNameRecommend) {
		this.appNameRecommend = appNameRecommend;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setOrderShow(int orderShow) {
		this.orderShow = orderShow;
	}

	/** the name shown in the list (html allowed) */
	public String getDisplayName() {
		return appName == null ? "" : appName;
	}

	/** the icon's address */
	public String getIconUrl() {
		return appUrl;
	}
}
