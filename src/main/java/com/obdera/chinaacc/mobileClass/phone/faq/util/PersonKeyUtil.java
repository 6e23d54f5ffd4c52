/*
 * Maps the configured "domain" property to per-site values: a person key, a FAQ category id and a
 * site id. Each method reads the property again on every call, so a changed configuration changes
 * later results.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import com.obdera.frame.config.BaseConfig;

public class PersonKeyUtil {
	/**
	 * Returns null when the domain matches none of the listed ones. The first two domains share
	 * one key.
	 */
	public static String getPersonKey() {
		String personKey = null;
		String domain = BaseConfig.getInstance().getConfig()
				.getProperty("domain");
		if (domain.equals("@chinaacc.com") || domain.equals("@jianshe99.com")) {
			personKey = "PERSON_KEY_PLACEHOLDER_1";
		} else if (domain.equals("@g12e.com")) {
			personKey = "PERSON_KEY_PLACEHOLDER_2";
		} else if (domain.equals("@med66.com")) {
			personKey = "PERSON_KEY_PLACEHOLDER_3";
		} else if (domain.equals("@for68.com")) {
			personKey = "PERSON_KEY_PLACEHOLDER_4";
		} else if (domain.equals("@cnedu.cn")) {
			personKey = "PERSON_KEY_PLACEHOLDER_5";
		} else if (domain.equals("@chinatat.com")) {
			personKey = "PERSON_KEY_PLACEHOLDER_6";
		} else if (domain.equals("@chinalawedu.com")) {
			personKey = "PERSON_KEY_PLACEHOLDER_7";
		}
		return personKey;
	}

	/**
	 * Unlike the other methods this one has a default: unlisted domains get 16. Only the second
	 * domain checked depends on type: "200" gives 3, "100" gives 2, and any other type leaves -1.
	 */
	public static int getCategoryID(String type) {
		int categoryID = -1;
		String domain = BaseConfig.getInstance().getConfig()
				.getProperty("domain");
		if (domain.equals("@g12e.com")) {
			categoryID = 26;
		} else if (domain.equals("@med66.com")) {
			if (type.equals("200")) {
				categoryID = 3;
			} else if (type.equals("100")) {
				categoryID = 2;
			}
		} else if (domain.equals("@chinalawedu.com")
				|| domain.equals("@chinatat.com")) {
			categoryID = 9;
		} else {
			categoryID = 16;
		}
		return categoryID;
	}

	/**
	 * Unlisted domains return an empty string rather than null.
	 */
	public static String getSiteid() {
		String siteid = "";
		String domain = BaseConfig.getInstance().getConfig()
				.getProperty("domain");
		if (domain.equals("@chinaacc.com")) {
			siteid = "270";
		} else if (domain.equals("@med66.com")) {
			siteid = "146";
		} else if (domain.equals("@jianshe99.com")) {
			siteid = "4";
		} else if (domain.equals("@g12e.com")) {
			siteid = "260";
		} else if (domain.equals("@for68.com")) {
			siteid = "147";
		} else if (domain.equals("@chinatat.com")) {
			siteid = "218";
		} else if (domain.equals("@chinalawedu.com")) {
			siteid = "25";
		} else if (domain.equals("@cnedu.cn")) {
			siteid = "58";
		}
		return siteid;
	}
}
