package com.example.gujb_mobile.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 投资人筛选 (D7): option tree, modes, industry picked in IndustryActivity, result to CompanyActivity. */
@RunWith(RobolectricTestRunner.class)
public class InvestorConditionActivityTest {

    private static final String PARAMETERS = "plate/investorParameter.html";
    private static final String INDUSTRY_AREA = "yjzxShaiXuan/hangYeDiQu.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    /** Ticks the check box of a tree row (rows are drawn by the adapter as the list would). */
    private static void tick(ListView tree, int row) {
        View view = tree.getAdapter().getView(row, null, tree);
        ((CheckBox) view.findViewById(R.id.chbSelect)).performClick();
    }

    @Test
    public void chosenIndustryComesBackAndGoesIntoTheFilter() {
        WebServer.reply(PARAMETERS, "{\"data\":[]}");
        WebServer.reply(INDUSTRY_AREA, "{\"data\":{\"listArea\":[],\"listHangYe\":[{\"LV_ONE\":\"信息技术\","
                + "\"listlvTwo\":[{\"LV_TWO\":\"软件服务\"},{\"LV_TWO\":\"通信设备\"}]}]}}");
        InvestorConditionActivity condition = Robolectric.buildActivity(InvestorConditionActivity.class).setup().get();
        ShadowActivity conditionShadow = shadowOf(condition);

        condition.findViewById(R.id.rl_optional_invstor_industry).performClick();
        ShadowActivity.IntentForResult pick = conditionShadow.getNextStartedActivityForResult();
        assertEquals(IndustryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(6001, pick.requestCode);

        IndustryActivity industry = Robolectric.buildActivity(IndustryActivity.class, pick.intent).setup().get();
        ListView tree = industry.findViewById(R.id.lv_industry);
        Await.until(() -> tree.getAdapter().getCount() == 1);
        assertEquals("请选择行业", ((TextView) industry.findViewById(R.id.title)).getText().toString());
        tree.performItemClick(null, 0, 0);
        assertEquals(3, tree.getAdapter().getCount());
        tick(tree, 1);
        industry.findViewById(R.id.bt_investor_industry_submit).performClick();

        assertEquals(6001, shadowOf(industry).getResultCode());
        Intent result = shadowOf(industry).getResultIntent();
        assertEquals("软件服务", result.getStringExtra("industry"));
        assertEquals("2", result.getStringExtra("industryLevel"));

        conditionShadow.receiveResult(pick.intent, 6001, result);
        assertEquals("软件服务", ((TextView) condition.findViewById(R.id.tv_test_show_industry)).getText().toString());
        condition.findViewById(R.id.bt_submit).performClick();

        Intent next = conditionShadow.getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INVESTOR", next.getStringExtra("type"));
        Map<?, ?> filter = ((SerializableMap) next.getExtras().getSerializable("map")).getMap();
        assertEquals("软件服务", filter.get("industryName"));
        assertEquals("2", filter.get("industryLv"));
        assertEquals("", filter.get("gpDate"));
        assertNull(filter.get("zrfs"));
    }

    private static final String TREE = "{\"data\":[{\"name\":\"投资人类型\",\"data\":[{\"name\":\"机构\",\"company\":\"无\","
            + "\"data\":[{\"id\":\"31\",\"name\":\"券商\",\"data\":[]},{\"id\":\"32\",\"name\":\"其他\",\"data\":[]}]}]}]}";

    /** Opens the option tree down to the leaves and returns it. */
    private static ListView openTree(InvestorConditionActivity activity) {
        ListView tree = activity.findViewById(R.id.lv_optional_invstor_yj);
        Await.until(() -> tree.getAdapter().getCount() == 1);
        tree.performItemClick(null, 0, 0);
        tree.performItemClick(null, 1, 0);
        assertEquals(4, tree.getAdapter().getCount());
        return tree;
    }

    @Test
    public void tickedOptionAndModesGoIntoTheFilter() {
        WebServer.reply(PARAMETERS, TREE);
        InvestorConditionActivity activity = Robolectric.buildActivity(InvestorConditionActivity.class).setup().get();
        ListView tree = openTree(activity);

        tick(tree, 2);
        GridView transfer = activity.findViewById(R.id.gv_optional_investor_zr);
        transfer.performItemClick(null, 2, 2);
        GridView layer = activity.findViewById(R.id.gv_optional_investor_fc);
        layer.performItemClick(null, 1, 1);
        activity.findViewById(R.id.bt_submit).performClick();

        Map<?, ?> filter = ((SerializableMap) shadowOf(activity).getNextStartedActivity().getExtras()
                .getSerializable("map")).getMap();
        assertEquals("券商", filter.get("31"));
        assertEquals("做市", filter.get("zrfs"));
        assertEquals("基础层", filter.get("fenceng"));
    }

    @Test
    public void otherOptionWithoutARangeIsRefused() {
        WebServer.reply(PARAMETERS, TREE);
        InvestorConditionActivity activity = Robolectric.buildActivity(InvestorConditionActivity.class).setup().get();
        ListView tree = openTree(activity);

        tick(tree, 3);
        activity.findViewById(R.id.bt_submit).performClick();

        assertEquals("当选其他时，请输入规范的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
