package com.example.presenter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.example.iview.user.IWalletIndexView;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletIndexPresenterTest {

    private static final String WALLET = "UserBean/mobileWallet.html";

    /** The wallet screen's side: records what the presenter hands over. */
    static class View implements IWalletIndexView {
        Map<String, Object> data;
        List<Map<String, Object>> list;
        String toast;
        boolean done;

        @Override
        public void refreshData(Map<String, Object> dataMap, List<Map<String, Object>> dataList) {
            data = dataMap;
            list = dataList;
        }

        @Override
        public void onRefreshComplete() {
            done = true;
        }

        @Override
        public void showDialog() {
        }

        @Override
        public void dismissDialog() {
        }

        @Override
        public void showToast(String msg) {
            toast = msg;
        }
    }

    private final View view = new View();
    private final Map<String, String> params = new HashMap<>();
    private WalletIndexPresenter presenter;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        // what WalletIndexAvtivity sends
        params.put("jsessionid", "S-7");
        params.put("mobileType", "ad");
        params.put("currentPage", "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new WalletIndexPresenter(view, activity, activity);
    }

    @Test
    public void postsSessionAndHandsTheRecordsToTheView() {
        WebServer.reply(WALLET, "{\"state\":\"100000\",\"data\":{\"totalPage\":\"1\",\"bean\":\"120\",\"list\":["
                + "{\"ID\":\"1\",\"TYPE\":\"1\",\"BEAN\":\"100\",\"XIANGXI\":\"充值\",\"TIME\":\"2019-07-01\"},"
                + "{\"ID\":\"2\",\"TYPE\":\"2\",\"BEAN\":\"20\",\"XIANGXI\":\"购买研报\",\"TIME\":\"2019-07-02\"}]}}");

        presenter.mobileWallet(params);
        Await.until(() -> view.done);

        Map<String, String> sent = WebServer.lastFields(WALLET);
        assertEquals("ad", sent.get("mobileType"));
        assertEquals("S-7", sent.get("jsessionid"));
        assertEquals("120", view.data.get("bean"));
        assertEquals(2, view.list.size());
        assertEquals("购买研报", view.list.get(1).get("XIANGXI"));
    }

    @Test
    public void notFoundShowsTheTimeoutText() {
        presenter.mobileWallet(params);
        Await.until(() -> view.done);

        assertEquals("网络请求超时，请稍后重试", view.toast);
        assertNull(view.list);
    }
}
