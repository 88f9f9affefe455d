/*
 * Checks that BMApplication.login persists the user: once the static cache is cleared, getUserInfo
 * gives back the same uuid, user name and nickname. After logout and another clearing, nothing is
 * left to reload.
 */
package com.bm.xsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bm.xsg.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BMApplicationTest {

    /** A new process: the cached user is gone, only what was persisted is left. */
    private static void dropCachedUser() throws Exception {
        // userInfo is static, so set(null, null) clears it without an instance, and the next
        // getUserInfo has only persisted data to go on.
        Field f = BMApplication.class.getDeclaredField("userInfo");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void loginPersistsTheUserAndLogoutForgetsIt() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BMApplication);
        UserInfo user = new UserInfo();
        user.uuid = "u-1";
        user.userName = "13800000001";
        user.nickName = "小明";
        BMApplication.login(user);
        dropCachedUser();

        UserInfo again = BMApplication.getUserInfo();
        assertEquals("u-1", again.uuid);
        assertEquals("13800000001", again.userName);
        assertEquals("小明", again.nickName);

        BMApplication.logout();
        dropCachedUser();
        assertNull(BMApplication.getUserInfo());
    }
}
