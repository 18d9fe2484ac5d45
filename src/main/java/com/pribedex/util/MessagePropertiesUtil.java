/*
 * Looks up a message by key in messages.properties, which is read from the class path as UTF-8 on
 * the first call and kept for all later calls. The method is synchronized so only one thread loads
 * the file. A key that is not in the file gives null.
 */
package com.pribedex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the UTF-8 message file messages.properties from the class path.
 */
public class MessagePropertiesUtil {

	private static Properties messages = null;

	public static synchronized String getString(String key) {
		if (messages == null) {
			messages = new Properties();
			InputStream in = MessagePropertiesUtil.class.getResourceAsStream("/messages.properties");
			try {
				messages.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("messages.properties can not be read", e);
			}
		}
		return messages.getProperty(key);
	}
}
