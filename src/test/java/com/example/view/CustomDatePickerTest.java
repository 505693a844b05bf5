package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;

import com.example.gujb_mobile.R;
import com.example.wheels.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The end-time picker of a road show: only hours and minutes, from the start moment to the end of
 * that day. Moving off the start hour frees the minutes; moving back clamps them to the start.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    @Test
    public void timeOnlyPickerKeepsWithinTheStartDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        CustomDatePicker picker = new CustomDatePicker(activity, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                result[0] = time;
            }
        }, "2024-03-05 10:15:37", "2024-03-05 23:59:59", "yyyy-MM-dd HH:mm:ss");
        picker.showsSpecificTimeOnly();
        picker.setIsLoop(true);
        picker.show("2024-03-05 10:15:37");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout wheels = (LinearLayout) dialog.findViewById(R.id.wheel_view);
        assertEquals(2, wheels.getChildCount());
        WheelView hour = (WheelView) wheels.getChildAt(0);
        WheelView minute = (WheelView) wheels.getChildAt(1);
        // hours 10..23, minutes of hour 10 from 15
        assertEquals(0, hour.getCurrentItem());
        assertEquals(0, minute.getCurrentItem());

        hour.setCurrentItem(3);
        minute.setCurrentItem(5);
        dialog.findViewById(R.id.alert_sure).performClick();
        assertEquals("2024-03-05 13:05:00", result[0]);

        picker.show("2024-03-05 13:05:00");
        dialog = ShadowDialog.getLatestDialog();
        wheels = (LinearLayout) dialog.findViewById(R.id.wheel_view);
        hour = (WheelView) wheels.getChildAt(0);
        minute = (WheelView) wheels.getChildAt(1);
        hour.setCurrentItem(0);
        dialog.findViewById(R.id.alert_sure).performClick();
        assertEquals("2024-03-05 10:15:00", result[0]);
    }
}
