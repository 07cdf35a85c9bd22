/*
 * Starts the activity and checks that both singletons are set and that cocosCallBack turns an id
 * and a result into one sdkCallBack script.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndCallbacksReachTheGame() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        assertSame(activity, AppActivity.getInstance());

        GamaCocosHelper.cocosCallBack("7", "1");
        // Id -1 sends no script at all. In the text, each ' gets a backslash and each backslash is
        // doubled, so it's a\b goes out as it\'s a\\b.
        GamaCocosHelper.cocosCallBack("-1", "1");
        GamaCocosHelper.cocosCallBack("8", "it's a\\b");

        assertEquals(Arrays.asList(
                "cc[\"XbSdkCallbackManager\"].sdkCallBack('7|1')",
                "cc[\"XbSdkCallbackManager\"].sdkCallBack('8|it\\'s a\\\\b')"), GameAnswers.scripts());
    }
}
