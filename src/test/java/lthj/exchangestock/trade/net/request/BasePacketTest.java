package lthj.exchangestock.trade.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.stub.TradingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.config.TradeConfig;

/**
 * The packet rules the socket jobs rest on: the request header layout and the checks made on a
 * reply before its body is read.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePacketTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    private static byte[] reply(String seq, int cmd, int code, String body) throws Exception {
        return TradingServer.packet(seq, cmd, code, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void requestHeaderHasItsFixedLayoutBeforeTheBody() {
        byte[] packet = new AssetsResult().pack1(12345);
        String text = new String(packet, StandardCharsets.UTF_8);
        int head = new AssetsResult().GetHeadLength();

        assertEquals("00010001" + "1301" + "2346" + "10" + TradeConfig.getInstance().cid, text.substring(0, 28));
        assertEquals("2119", text.substring(head - 36, head - 32));
        assertEquals('{', text.charAt(head));
    }

    @Test
    public void decimalWithALongIntegerPartKeepsItsDigitsAtTheFixedLength() {
        AssetsResult packet = new AssetsResult();
        assertEquals("1234.5", packet.castStrToFixDouble("1234.56", 6, 2));
        assertEquals("123.40", packet.castStrToFixDouble("123.4", 6, 3));
    }

    @Test
    public void replyBodyIsDecompressedOnlyAfterItsHeaderChecks() throws Exception {
        PositionsResult ok = new PositionsResult();
        byte[] bytes = reply("0007", 1302, 0, "{\"PosRS\":[{\"StockCode\":\"600519\",\"StockName\":\"贵州茅台\"}]}");
        ok.unpack(bytes, 0, bytes.length, 7);
        assertFalse(ok.bIsReqTypeANDResCodeErrMsg);
        assertEquals("贵州茅台", ok.positions.get(0).stockName);

        PositionsResult stale = new PositionsResult();
        bytes = reply("0006", 1302, 0, "{\"PosRS\":[]}");
        stale.unpack(bytes, 0, bytes.length, 7);
        assertEquals("Client时间戳命令类型校验错误", stale.m_strReqTypeANDResCodeErrMsg);
        assertNull(stale.positions);

        PositionsResult other = new PositionsResult();
        bytes = reply("0007", 1301, 0, "{\"PosRS\":[]}");
        other.unpack(bytes, 0, bytes.length, 7);
        assertEquals("Client命令类型校验错误", other.m_strReqTypeANDResCodeErrMsg);
        assertNull(other.positions);
    }

    @Test
    public void resultCodeMarksAnErrorExceptForQueries() throws Exception {
        PositionsResult query = new PositionsResult();
        byte[] bytes = reply("0003", 1302, 2, "无持仓");
        query.unpack(bytes, 0, bytes.length, 3);
        assertEquals(2, query.resCode);
        assertEquals("无持仓", query.m_strErrMsg);
        assertFalse(query.bIsErrMsg);

        QuestionListRequest other = new QuestionListRequest();
        bytes = reply("0003", 0x724, 5, "系统维护中");
        other.unpack(bytes, 0, bytes.length, 3);
        assertTrue(other.bIsErrMsg);
        assertEquals("系统维护中", other.m_strErrMsg);
        assertNull(other.questions);
    }
}
