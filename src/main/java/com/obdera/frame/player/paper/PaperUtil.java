package com.obdera.frame.player.paper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites the image addresses of a lecture handout (HTML).
 */
public class PaperUtil {
	private static final Pattern IMG_SRC = Pattern.compile("(src\\s*=\\s*[\"'])(?:\\./)?img/",
			Pattern.CASE_INSENSITIVE);

	/**
	 * For an imported courseware package: the handout's images (src="img/...") live in the img
	 * folder beside it, so they are pointed at that folder on this device.
	 */
	public static String replaceWithImport(String paper, String videoPath) {
		if (paper == null || videoPath == null) {
			return paper;
		}
		String local = "file://" + videoPath + File.separator + "img/";
		return IMG_SRC.matcher(paper).replaceAll("$1" + Matcher.quoteReplacement(local));
	}
	/**
	 * For a handout read from the server: its images (src="img/...") are fetched online, beside the
	 * courseware at cwareUrl, or under imageapi when cwareUrl is not a full address.
	 */
	public static String replaceWithOnline(String paper, String cwareUrl, String imageapi) {
		if (paper == null || cwareUrl == null) {
			return paper;
		}
		String base = cwareUrl.startsWith("http") || imageapi == null ? cwareUrl : imageapi + "/" + cwareUrl;
		String online = base + (base.endsWith("/") ? "" : "/") + "img/";
		return IMG_SRC.matcher(paper).replaceAll("$1" + Matcher.quoteReplacement(online));
	}
}
