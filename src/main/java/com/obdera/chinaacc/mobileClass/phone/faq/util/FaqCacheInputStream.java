package com.obdera.chinaacc.mobileClass.phone.faq.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads a faq cache file back. The file lies on shared storage, so only the types the faq caches
 * hold are read: the faq and bean classes, and the lists, strings, numbers and arrays in them.
 */
public class FaqCacheInputStream extends ObjectInputStream {

	public FaqCacheInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!desc.getName().matches("\\[+[BCDFIJSZ]|(\\[+L)?(java\\.(lang|util)|com\\.obdera\\.chinaacc\\.mobileClass\\.phone\\.(faq|bean))\\..*")) {
			throw new InvalidClassException(desc.getName(), "not a faq cache type");
		}
		return super.resolveClass(desc);
	}
}
