/*
 * Checks that one click on a freshly built MyButton leaves its checked field false and sets its
 * text color to the resource color the test names by id.
 */
package com.velmerex.park.api.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyButtonTest {

    @Test
    public void clickShowsTheNewState() {
        Context context = RuntimeEnvironment.getApplication();
        MyButton button = new MyButton(context, null);
        button.performClick();
        assertFalse(button.checked);
        assertEquals(context.getResources().getColor(2131493073), button.getCurrentTextColor());
    }
}
