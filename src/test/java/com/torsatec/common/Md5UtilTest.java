package com.torsatec.common;

import com.torsatec.util.Md5Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The preference keys of ServiceConfigManager.hashInfo rest on this digest. */
public class Md5UtilTest {

	@Test
	public void md5OfUtf8() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getStringMd5("abc"));
		assertEquals("", Md5Util.getStringMd5(null));
	}
}
