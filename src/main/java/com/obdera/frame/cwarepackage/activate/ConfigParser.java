/*
 * Opens a courseware zip, finds version.xml and pull-parses it into one Config per config element.
 * getNewConfigs owns the zip and the entry stream and closes both; parse only reads the stream it
 * is handed.
 */
package com.obdera.frame.cwarepackage.activate;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the version.xml at the root of a courseware package:
 * {@code <version><config><cwid/><cwareid/><videoid/></config>...</version>}.
 */
public class ConfigParser {
	static final String VERSION_FILE = "version.xml";

	/** The package's configs; null when the zip or its version.xml cannot be read. */
	public static List<Config> getNewConfigs(String zipFilePath) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFilePath);
			ZipEntry entry = zip.getEntry(VERSION_FILE);
			if (entry == null) {
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	static List<Config> parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<Config> configs = new ArrayList<Config>();
		Config config = null;
		// Tags are matched without regard to case, so <CwId> works. Child tags before the first
		// config are dropped, and each later config tag starts a new entry that takes the
		// following ids.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("config".equalsIgnoreCase(name)) {
				config = new Config();
				configs.add(config);
			} else if (config != null && "cwid".equalsIgnoreCase(name)) {
				config.setCwId(parser.nextText().trim());
			} else if (config != null && "cwareid".equalsIgnoreCase(name)) {
				config.setCwareId(parser.nextText().trim());
			} else if (config != null && "videoid".equalsIgnoreCase(name)) {
				config.setVideoId(parser.nextText().trim());
			}
		}
		// A document with no config tag yields an empty list, not the null used for failure.
		return configs;
	}
}
