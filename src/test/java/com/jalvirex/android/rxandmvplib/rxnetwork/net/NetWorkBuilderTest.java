package com.jalvirex.android.rxandmvplib.rxnetwork.net;

import static org.junit.Assert.assertEquals;

import com.example.stub.WebServer;
import com.example.support.Await;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.Param;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.ParamMap;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.SERVICE;
import com.jalvirex.support.OpenSupport;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * An annotated service interface becomes requests through NetWorkService; the reply is parsed
 * into the declared type.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkBuilderTest {

    public static class Branch {
        String branch_no;
        String branch_name;
    }

    interface AccountService {
        @SERVICE(urlname = "https://www.stockapp.example/servlet/json", funcNo = "501520")
        Flowable<BaseResultBean<Branch>> branches(@Param("city") String city);

        @SERVICE(funcNo = "501521")
        Flowable<JSONObject> noAddress(@Param("city") String city);

        @SERVICE(urlname = "https://www.stockapp.example/servlet/json")
        Flowable<JSONObject> badMap(@ParamMap Map<String, Integer> values);
    }

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        OpenSupport.startModule();
    }

    @Test
    public void annotatedCallSendsItsParametersAndParsesTheResults() {
        WebServer.reply("servlet/json", "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":"
                + "[{\"branch_no\":\"1001\",\"branch_name\":\"北京营业部\"}]}");
        AccountService service = new NetWorkBuilder().create(AccountService.class);
        TestSubscriber<BaseResultBean<Branch>> result = service.branches("北京").test();
        Await.until(() -> result.valueCount() + result.errorCount() > 0);
        result.assertNoErrors();
        BaseResultBean<Branch> bean = result.values().get(0);
        assertEquals("0", bean.getError_no());
        assertEquals("北京营业部", bean.getResults().get(0).branch_name);
        assertEquals("501520", WebServer.lastFields("servlet/json").get("funcNo"));
        assertEquals("北京", WebServer.lastFields("servlet/json").get("city"));
    }

    @Test
    public void missingAddressAndWrongParameterTypesFail() {
        AccountService service = new NetWorkBuilder().create(AccountService.class);
        TestSubscriber<JSONObject> result = service.noAddress("北京").test();
        Await.until(() -> result.errorCount() > 0);
        assertEquals("没有指定请求地址", result.errors().get(0).getMessage());
        try {
            service.badMap(Collections.singletonMap("a", 1));
            throw new AssertionError("accepted a Map<String, Integer>");
        } catch (IllegalArgumentException e) {
            assertEquals(true, e.getMessage().startsWith("@ParamMap value must be of type String"));
        }
    }
}
