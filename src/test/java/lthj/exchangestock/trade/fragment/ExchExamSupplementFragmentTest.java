package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.stub.TradingServer;
import com.example.support.Await;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.activity.FrameActivity;

/**
 * O4: the risk questionnaire, opened after login by the host's "page" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchExamSupplementFragmentTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    @Test
    public void questionnaireListsTheQuestionsAndSubmitsTheAnswers() throws Exception {
        TradingServer.reply(0x724, "{\"PosRS\":["
                + "{\"No\":\"1\",\"ItemNo\":\"Q01\",\"ItemText\":\"您的年龄是？\",\"Kind\":\"0\",\"ItemRS\":["
                + "{\"ItemSel\":\"A\",\"ItemScore\":\"2\",\"ItemContent\":\"18-30岁\"},{\"ItemSel\":\"B\",\"ItemScore\":\"4\",\"ItemContent\":\"31-50岁\"}]},"
                + "{\"No\":\"2\",\"ItemNo\":\"Q02\",\"ItemText\":\"您投资过哪些品种\",\"Kind\":\"1\",\"ItemRS\":["
                + "{\"ItemSel\":\"A\",\"ItemScore\":\"1\",\"ItemContent\":\"股票\"},{\"ItemSel\":\"B\",\"ItemScore\":\"2\",\"ItemContent\":\"基金\"},"
                + "{\"ItemSel\":\"C\",\"ItemScore\":\"3\",\"ItemContent\":\"期货\"}]}]}");
        TradingServer.reply(0x725, "{\"RiskLevel\":\"3\",\"RiskScore\":\"9\",\"LevelName\":\"稳健型\"}");
        TradingServer.reply(0x71F, "{\"InvestKind\":\"普通投资者\",\"TimeLimit\":\"1-5年\",\"IsGains\":\"1\","
                + "\"MaxDeficit\":\"20%\",\"Review\":\"您的风险承受能力为稳健型。\"}");
        Intent extras = new Intent().putExtra(FrameActivity.EXTRA_PAGE, FragmentPage.EXAM_SUPPLEMENT.ordinal());
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, TradeStands.login(extras)).setup().get();
        View root = frame.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_lthj_exch_exam);
        Await.until(() -> list.getChildCount() == 2);

        assertEquals("信息补全", text(root, R.id.tv_lthj_title));
        assertEquals("您的年龄是？", text(list.getChildAt(0), R.id.tv_question_item_title));
        assertEquals("您投资过哪些品种(多选)", text(list.getChildAt(1), R.id.tv_question_item_title));
        assertEquals("期货", text(list.getChildAt(1), R.id.tv_question_item_choise_c));
        View submit = root.findViewById(R.id.bt_lthj_exch_exam_submit);
        assertFalse(submit.isEnabled());

        list.getChildAt(0).findViewById(R.id.rl_question_item_choise_b).performClick();
        list.getChildAt(1).findViewById(R.id.rl_question_item_choise_a).performClick();
        list.getChildAt(1).findViewById(R.id.rl_question_item_choise_c).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();

        Await.until(() -> root.findViewById(R.id.rv_lthj_risk_exam_result) != null
                && ((RecyclerView) root.findViewById(R.id.rv_lthj_risk_exam_result)).getChildCount() == 6);
        JSONArray answers = new JSONObject(TradingServer.lastBody(0x725)).getJSONArray("PosRS");
        assertEquals("B", answers.getJSONObject(0).getString("ItemSel"));
        assertEquals(4, answers.getJSONObject(0).getInt("ItemScore"));
        assertEquals("A^C", answers.getJSONObject(1).getString("ItemSel"));
        assertEquals(4, answers.getJSONObject(1).getInt("ItemScore"));
        RecyclerView result = (RecyclerView) root.findViewById(R.id.rv_lthj_risk_exam_result);
        assertEquals("稳健型", text(result.getChildAt(0), R.id.tv_exam_item_value));
        assertEquals("9", text(result.getChildAt(1), R.id.tv_exam_item_value));
        assertEquals("20%", text(result.getChildAt(4), R.id.tv_exam_item_value));
    }

    @Test
    public void singleChoiceWithMoreThanSixAnswersCanBeAnswered() {
        StringBuilder choices = new StringBuilder();
        for (char c = 'A'; c <= 'G'; c++) {
            choices.append(c == 'A' ? "" : ",").append("{\"ItemSel\":\"").append(c).append("\",\"ItemScore\":\"1\",\"ItemContent\":\"选项").append(c).append("\"}");
        }
        TradingServer.reply(0x724, "{\"PosRS\":[{\"No\":\"1\",\"ItemNo\":\"Q01\",\"ItemText\":\"您的职业是？\",\"Kind\":\"0\",\"ItemRS\":["
                + choices + "]}]}");
        Intent extras = new Intent().putExtra(FrameActivity.EXTRA_PAGE, FragmentPage.EXAM_SUPPLEMENT.ordinal());
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, TradeStands.login(extras)).setup().get();
        View root = frame.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_lthj_exch_exam);
        Await.until(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.rl_question_item_choise_b) != null);

        list.getChildAt(0).findViewById(R.id.rl_question_item_choise_b).performClick();
        assertTrue(root.findViewById(R.id.bt_lthj_exch_exam_submit).isEnabled());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
