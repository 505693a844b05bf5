package com.example.gujb_mobile.survey;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The survey landing page (nothing starts it yet): a tapped switch item is highlighted, the others not. */
@RunWith(RobolectricTestRunner.class)
public class SurveyIndexActivityTest {

    @Test
    public void tappedItemIsHighlighted() {
        SurveyIndexActivity activity = Robolectric.buildActivity(SurveyIndexActivity.class).setup().get();
        activity.findViewById(R.id.ll_survey_index_company).performClick();

        int selected = activity.getResources().getColor(R.color.black2);
        int other = activity.getResources().getColor(R.color.grayzi);
        assertEquals(selected, label(activity, R.id.ll_survey_index_company).getCurrentTextColor());
        assertEquals(other, label(activity, R.id.ll_survey_index_user).getCurrentTextColor());
        assertEquals(other, label(activity, R.id.ll_survey_index_agency).getCurrentTextColor());
    }

    private static TextView label(SurveyIndexActivity activity, int item) {
        return (TextView) ((LinearLayout) activity.findViewById(item)).getChildAt(1);
    }
}
