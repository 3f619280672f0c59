package com.cylatra.utils;

import static org.junit.Assert.assertEquals;

import com.gensee.routine.UserInfo;

import org.junit.Test;

/** The contact list finds a web user's phone attendee by the id in its user data. */
public class StringUtilTest {

	@Test
	public void theUserDataIdParsesAndMissingOrBadDataGiveNoId() {
		assertEquals(17L, StringUtil.parseLong(StringUtil.getUserDataRefUserInfo(withData(" 17 "))));
		assertEquals("", StringUtil.getUserDataRefUserInfo(withData(null)));
		assertEquals("", StringUtil.getUserDataRefUserInfo(null));
		assertEquals(0L, StringUtil.parseLong("abc"));
		assertEquals(0L, StringUtil.parseLong(null));
	}

	private static UserInfo withData(final String data) {
		return new UserInfo() {
			@Override
			public String getStrUserData() {
				return data;
			}
		};
	}
}
