/*
 * Frames the request and reply packets whose contents subclasses supply through packBody and
 * unpackBody. pack writes a text header of '#'-terminated key:value pairs, and pack1 writes a
 * fixed-width header; each then writes the body into the same stream. unpack checks the command
 * codes and response code the reply echoes back. It then passes either the raw stream or an
 * LZMA-decompressed copy to unpackBody, or stores the rest as error text. Failures are reported
 * through the flag and message fields rather than thrown, so callers read those after unpack.
 */
package lthj.exchangestock.trade.net.request;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import SevenZip.Compression.LZMA.Decoder;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.session.NetworkState;
import lthj.exchangestock.trade.entity.MarketType;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePacket {

    public static final String DISPOSE_NUMBER = "00010001";
    /**
     * Widths of the fixed header fields. The 8, 4, 4 and 2 here, plus the 4-wide department id,
     * the 4-wide phone type and the 32-wide reserved block, add up to the 58 in GetHeadLength.
     */
    public static final int CID_LEN_LEN = 2;
    public static final int REQ_DISTRB_NO_LEN = 8;
    public static final int REQ_TYPE_LEN = 4;
    public static final int TIME_STAM_LEN = 4;
    public static final int RET_CODE_LEN = 4;

    public static final int STRING_LEN_LEN = 2;

    /**
     * Static, so one value is shared by every packet instance.
     */
    public static int m_iExchTimeStamp;
    public String m_strEntSerial;
    public String m_strErrMsg;
    /**
     * unpack sets this pair when a header code does not match, does not parse, or LZMA decoding
     * fails; in each of those cases unpackBody is not called.
     */
    public String m_strReqTypeANDResCodeErrMsg;
    public boolean isExceptionError;
    /**
     * True after a non-zero response code for any command outside the seven listed in unpack;
     * m_strErrMsg holds the server text either way.
     */
    public boolean bIsErrMsg;
    public boolean bIsReqTypeANDResCodeErrMsg;
    public int resCode;
    public int cmdType;

    public String m_strEntAccnt;


    public Vector<Object> m_StockBillnoInfo;

    public String bMarketCode;

    public RequestType requestType;

    public int currPage = 1;

    public boolean isShowNoNetWorkDialog = false;
    public boolean isInterceptBackKey = false;

    public String resultStr = "";

    /**
     * The account type starts as "1" until initAcntByStock finds a stored account. departId is
     * read once here, and pack and pack1 use this copy rather than asking NetworkState again.
     */
    public BasePacket() {
        m_bEntAcntType = "1";
        departId = StringUtils.defaultString(NetworkState.getDeptNo(), "");
        requestType = RequestType.otherRequestType;
    }

    /**
     * Size of the pack1 header: 58 fixed bytes plus the cid text, so a 10-character cid gives 68.
     * The text header written by pack has a different length.
     */
    public int GetHeadLength() {
        return TradeConfig.getInstance().cid.length() + 58;
    }

    public abstract void packBody(DataOutputStream DOS);

    /**
     * The funcid value comes from the cmdType field, padded to four digits, not from the argument.
     */
    public byte[] pack(int cmdType) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream DOS = new DataOutputStream(baos);

            // 请求ID
            String reqType = StringUtils.padNumber(REQ_TYPE_LEN, this.cmdType);
            PacketWriter.write(DOS, "funcid:", "funcid:".length());
            PacketWriter.write(DOS, reqType, REQ_TYPE_LEN);
            PacketWriter.write(DOS, "#", 1);

            PacketWriter.write(DOS, "cid:", "cid:".length());
            PacketWriter.write(DOS, TradeConfig.getInstance().cid, TradeConfig.getInstance().cid.length());
            PacketWriter.write(DOS, "#", 1);

            PacketWriter.write(DOS, "yyb_id:", "yyb_id:".length());
            PacketWriter.write(DOS, departId, departId.length());
            PacketWriter.write(DOS, "#", 1);

            PacketWriter.write(DOS, "phone_type:", "phone_type:".length());
            PacketWriter.write(DOS, "2119", 4);
            PacketWriter.write(DOS, "#", 1);

            // The body is appended to the same stream, directly after the last '#'.
            packBody(DOS);

            // The bytes are taken before closing; closing a ByteArrayOutputStream does not clear
            // its buffer.
            byte[] buf = baos.toByteArray();
            DOS.close();
            baos.close();

            return buf;
        } catch (Throwable th) {
            // rethrow never returns; the throw keyword only satisfies the compiler while the
            // original exception propagates unchanged.
            throw rethrow(th);
        }
    }

    public byte[] pack1(int timeStamp) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream DOS = new DataOutputStream(baos);

            // 请求ID
            if (this.cmdType != 662 && this.cmdType != 671) {
                PacketWriter.write(DOS, DISPOSE_NUMBER, REQ_DISTRB_NO_LEN);

                String reqType = StringUtils.padNumber(REQ_TYPE_LEN, this.cmdType);
                PacketWriter.write(DOS, reqType, REQ_TYPE_LEN);

                // The timestamp is reduced modulo 9999 to fit four digits, so 12345 becomes 2346.
                reqType = StringUtils.padNumber(REQ_TYPE_LEN, timeStamp % 9999);
                PacketWriter.write(DOS, reqType, TIME_STAM_LEN);

                // The cid length in decimal goes in a two-character field, followed by the cid at
                // its own length.
                PacketWriter.write(DOS, String.valueOf(TradeConfig.getInstance().cid.length()), CID_LEN_LEN);
                PacketWriter.write(DOS, TradeConfig.getInstance().cid, TradeConfig.getInstance().cid.length());

                PacketWriter.write(DOS, departId, 4);
                PacketWriter.write(DOS, "2119", 4);

                // An empty string at width 32 takes the reserved block; unpack skips a block of
                // the same width in replies.
                PacketWriter.write(DOS, "", 32);
            }
            packBody(DOS);

            byte[] buf = baos.toByteArray();
            DOS.close();
            baos.close();

            return buf;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public abstract void unpackBody(DataInputStream DIS);

    /**
     * Reads a 4-digit code that must equal the cmdType argument, then a 4-digit code that must
     * equal the cmdType field, then a 4-digit response code and 32 skipped bytes, then the
     * payload.
     */
    public void unpack(byte[] buf, int offset, int len, int cmdType) {

        try {
            DataInputStream DIS = new DataInputStream(new ByteArrayInputStream(buf, offset, len));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String reqType = PacketWriter.read(DIS, REQ_TYPE_LEN, false);
            int intReqType;

            try {
                intReqType = Integer.parseInt(reqType);
            } catch (Exception ex) {
                bIsReqTypeANDResCodeErrMsg = true;
                m_strReqTypeANDResCodeErrMsg = ex.getMessage();
                ErrorLogger.log(ex);
                return;
            }

            if (intReqType != cmdType) {
                bIsReqTypeANDResCodeErrMsg = true;
                m_strReqTypeANDResCodeErrMsg = "Client时间戳命令类型校验错误";
                return;
            }

            reqType = PacketWriter.read(DIS, REQ_TYPE_LEN, false);
            // These are cleared once the first code matches, so a reused packet does not keep an
            // earlier header failure.
            m_strReqTypeANDResCodeErrMsg = null;
            bIsReqTypeANDResCodeErrMsg = false;
            try {
                intReqType = Integer.parseInt(reqType);
            } catch (Exception ex) {
                bIsReqTypeANDResCodeErrMsg = true;
                m_strReqTypeANDResCodeErrMsg = ex.getMessage();
                ErrorLogger.log(ex);
                return;
            }

            if (intReqType != this.cmdType) {
                bIsReqTypeANDResCodeErrMsg = true;
                m_strReqTypeANDResCodeErrMsg = "Client命令类型校验错误";
                return;
            }
            String strResCode = PacketWriter.read(DIS, RET_CODE_LEN, false);
            try {
                resCode = Integer.parseInt(strResCode);
            } catch (Exception ex) {
                bIsReqTypeANDResCodeErrMsg = true;
                m_strReqTypeANDResCodeErrMsg = "Client应答码校验错误";
                ErrorLogger.log(ex);
                return;
            }
            // skip the 32-byte field that follows the response code
            PacketWriter.read(DIS, 32, false);
            // bIsErrMsg is only reset once the header is valid, so after a header failure it keeps
            // its previous value.
            m_strErrMsg = null;
            bIsErrMsg = false;
            ErrorLogger.log("resCode:" + resCode);
            if (resCode != 0) {
                // A non-zero code means the whole remainder is error text, read in one piece up to
                // available(); nothing is decompressed in this branch.
                m_strErrMsg = PacketWriter.read(DIS, DIS.available(), true);

                // For these seven commands the text is still stored, but bIsErrMsg stays false.
                if (this.cmdType != 1201 && this.cmdType != 1103
                        && this.cmdType != 1104 && this.cmdType != 1302 && this.cmdType != 1301
                        && this.cmdType != 1304 && this.cmdType != 1303) {
                    bIsErrMsg = true;
                } else {
                    bIsErrMsg = false;
                }

                ErrorLogger.log("m_strErrMsg:" + m_strErrMsg);

            } else {
                // Replies to command 904 reach unpackBody uncompressed; every other successful
                // reply is treated as LZMA data.
                if (this.cmdType != 904) {
                    ByteArrayInputStream bais1;
                    try {
                        Decoder decoder = new Decoder();
                        // Read the decoder properties
                        byte[] properties = new byte[5];
                        int iByte;
                        byte[] bytes = new byte[4];
                        // The payload begins with a 4-byte big-endian uncompressed size, then the
                        // 5 LZMA property bytes, then the compressed stream.
                        for (iByte = 0; iByte < 4; iByte++) {
                            bytes[iByte] = (byte) DIS.read();
                        }
                        long outSize = bytesToInt(bytes);
                        ErrorLogger.log("outsize:" + outSize);
                        for (iByte = 0; iByte < properties.length; iByte++) {
                            properties[iByte] = (byte) DIS.read();
                            ErrorLogger.log("properties[i]:" + (int) properties[iByte]);
                        }
                        // Decompress the data
                        if (!decoder.SetDecoderProperties(properties)) {
                            throw new Exception("Incorrect stream properties");
                        }
                        // Decodes up to outSize bytes from DIS into baos.
                        if (!decoder.Code(DIS, baos, outSize)) {
                            throw new Exception("Error in data stream");
                        }
                        // Once decoding fails bais1 is null and unpackBody is not called.
                        bais1 = new ByteArrayInputStream(baos.toByteArray());

                    } catch (Exception e1) {
                        ErrorLogger.log(e1);
                        bIsReqTypeANDResCodeErrMsg = true;
                        m_strReqTypeANDResCodeErrMsg = e1.getMessage();
                        bais1 = null;
                    } finally {
                        // DIS is closed on both outcomes; after this only the decompressed copy is
                        // read.
                        baos.close();
                        DIS.close();
                    }
                    if (bais1 != null) {
                        unpackBody(new DataInputStream(bais1));
                        bais1.close();
                    }
                } else {
                    unpackBody(DIS);
                    DIS.close();
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Big-endian: each step shifts the total left by 8 and ORs in the next unsigned byte, so {0,
     * 0, 1, 2} gives 258. The array needs at least 4 elements.
     */
    public static int bytesToInt(byte[] b) {
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        for (int i = 0; i < 4; i++) {
            res <<= 8;
            temp = b[i] & mask;
            res |= temp;
        }
        return res;
    }


    public String strDepartId;

    public String strStockTradeBillno;

    public String strStockTradePwd;

    public String strStockMoneyBillno;


    public String m_bEntAcntType;

    protected String departId;

    /**
     * Fills the entrust account and its type from the stored stock accounts only when no account
     * is set yet, so an account set beforehand is kept. If nothing matches, the constructor's type
     * "1" stays.
     */
    protected void initAcntByStock(String code, String entrustAct) {

        if (TextUtils.isEmpty(m_strEntAccnt)) {
            TraderOther.StkAcnt stkAcnt = BasePacket.getAcntByStock(code, entrustAct);

            if (stkAcnt != null) {
                m_strEntAccnt = stkAcnt.stkAcnt;
                m_bEntAcntType = stkAcnt.acntType;
            }
        }
    }

    /**
     * Returns null when the code and action map to no market type; otherwise returns what
     * NetworkState holds for that market's code.
     */
    public static TraderOther.StkAcnt getAcntByStock(String secuCode, String entrustAct) {

        MarketType secuExch = MarketType.getMarketType(secuCode, entrustAct);

        if (secuExch != null) {
            return NetworkState.getStkAcntByCode(secuExch.code);
        }

        return null;
    }

    /**
     * T is inferred as RuntimeException at each call site, so any Throwable, checked or not, can
     * be thrown without a throws clause; the erased cast leaves the exception unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception; // rely on vacuous cast
    }

    // 去掉前置0，小数点前保留一个0
    protected String castNumericToStr(String num) {
        // Each leading '0' advances n. The scan stops at the first non-zero character, at the end
        // (giving "0"), or before a '.', where one zero is kept. So "000123" gives "123", "000.5"
        // gives "0.5" and "000" gives "0"; null or empty input gives "0".
        if (num == null) {
            return "0";
        }

        int n = 0;
        String result = "0";
        String tmp = null;
        int numlen = num.length();
        int i;

        if (numlen <= 0) {
            return result;
        }

        for (i = 0; i < numlen; i++) {
            if (num.charAt(i) != '0') {
                tmp = num.substring(i);

                break;
            }
            n++;

            if (n == numlen) {
                tmp = "0";

                break;
            }
            if (num.charAt(n) == '.') {
                tmp = num.substring(i);

                break;
            }
            tmp = num.substring(n);
        }

        if (tmp != null) {
            result = tmp;
        }

        return result;
    }

    /**
     * 用paddedByte把字符串补足到定长len，超过定长不截取
     *
     * @param str     字符串
     * @param len     字符串长度
     * @param padType 2-尾部填充；3-头部填充；其他-不填充
     * @return 填充后的字符串
     */
    protected String castStrToFixChar(String str, int len, byte paddedByte, int padType) {
        String tempStr;

        int n = 0;

        if (str == null) {
            str = "";
        }

        if (str != null) {
            n = str.length();
        }

        // The pad count is len minus the string length, floored at zero, so a longer string comes
        // back whole. For example, "12" with len 5, pad '0' and type 3 gives "00012".
        n = n > len ? len : n;
        tempStr = repeatChar(paddedByte, len - n);

        if (tempStr.indexOf("null") != -1) {
            tempStr = "";
        }

        switch (padType) {
            case 2:
                str = str + tempStr;
                break;
            case 3:
                str = tempStr + str;
                break;
            default:
                break;
        }

        return str;
    }

    /**
     * 用0把数字字符串补成定长的小数形式
     *
     * @param num 数字字符串
     * @return 补齐后的字符串
     */
    protected String castStrToFixDouble(String num, int beforeLen, int afterLen) {
        String strZeroBefore, strZeroAfter;
        int iNumLen, iPointIndex;
        // num must not be null. beforeLen is the total width including the point, and afterLen is
        // the number of digits after it.
        iNumLen = num.length();

        iPointIndex = num.indexOf('.');

        if (iPointIndex < 0) { //整数
            // For example, "12" with beforeLen 8 and afterLen 3 needs 8-3-1-2 = 2 leading zeros,
            // giving "0012.000".
            int iCurrentPre = beforeLen - afterLen - 1 - iNumLen;
            if (iCurrentPre >= 0) { //需要补前置零
                strZeroBefore = repeatChar((byte) '0', iCurrentPre);
                strZeroAfter = repeatChar((byte) '0', afterLen);

                num = strZeroBefore + num + "." + strZeroAfter;
            } else {
                // When the integer is too long for the requested decimals, a point and zeros are
                // added up to beforeLen, so "123456" with width 8 becomes "123456.0". At or beyond
                // the width, it is left unchanged.
                if (iNumLen < beforeLen) {
                    int endLen = beforeLen - iNumLen;
                    if (endLen == 1) {
                        num += ".";
                    } else {
                        num += "." + repeatChar((byte) '0', endLen - 1);
                    }
                }
            }
        } else {
            int iCurrentAfter = iNumLen - iPointIndex - 1;
            int iCurrentPre = beforeLen - afterLen;

            iCurrentPre = iCurrentPre - 1 - iPointIndex;

            if (iCurrentPre >= 0) { //需补前置零
                // Extra decimals are cut, not rounded: "1.23456" with (8, 3) keeps the 5
                // characters "1.234" and gains three leading zeros, giving "0001.234".
                if (iCurrentAfter > afterLen) {
                    strZeroBefore = repeatChar((byte) '0', iCurrentPre);
                    int removeLen = iNumLen - iCurrentAfter + afterLen;
                    num = num.substring(0, removeLen);
                    num = strZeroBefore + num;
                } else {
                    // "1.5" with (8, 3) gets 3 leading zeros and 2 trailing zeros: "0001.500".
                    strZeroBefore = repeatChar((byte) '0', iCurrentPre);
                    strZeroAfter = repeatChar((byte) '0', afterLen - iCurrentAfter);
                    num = strZeroBefore + num + strZeroAfter;
                }
            } else { //整数部分超长：保留原数，小数位截去或补零至总长 beforeLen
                if (iNumLen > beforeLen) {
                    // Math.max keeps the whole integer part even when it alone is longer than
                    // beforeLen.
                    num = num.substring(0, Math.max(beforeLen, iPointIndex));
                } else {
                    num += repeatChar((byte) '0', beforeLen - iNumLen);
                }
            }
        }
        return num;
    }

    /**
     * The byte becomes a one-character string through the platform default charset and is appended
     * len times; a len of zero or less gives "".
     */
    private String repeatChar(byte repmat, int len) {
        String reformed = "";

        byte[] temp = new byte[1];

        temp[0] = repmat;
        String refNByte = new String(temp);
        for (int i = 0; i < len; i++) {
            reformed = reformed + refNByte;
        }
        return reformed;
    }

    /**
     * 组装请求报文
     */
    public JSONObject samePackBody() {
        // Login fields shared by request bodies, read from NetworkState at call time. A
        // JSONException is logged and the object built so far is returned.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("PhoneNum", NetworkState.getPhoneNum());
            jsonObject.put("PhoneID", "2119");
            jsonObject.put("Extra", NetworkState.getExtra());
            jsonObject.put("MktType", NetworkState.getMarketType());
            jsonObject.put("LoginAcnt", NetworkState.getLoginAcnt());
            jsonObject.put("Pswd", NetworkState.getPassword());
            jsonObject.put("DeptNo", NetworkState.getDeptNo());
            jsonObject.put("Acnt", NetworkState.getAcnt());

        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return jsonObject;
    }

    /**
     * 获取返回的json字符串
     */
    public String sameUnPackBody(DataInputStream is) {
        // Reads the stream as UTF-8 to its end and joins the lines without separators, so line
        // breaks in the reply are dropped. On an IOException the text read so far is returned; the
        // stream is closed on both paths.
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();

        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            reader.close();
            is.close();
        } catch (IOException e) {
            ErrorLogger.log(e);

            try {
                is.close();
            } catch (IOException ex) {
            }
        }

        return sb.toString();
    }

    /**
     * 区分请求方式：自动加载、点击刷新、下拉刷新及其他。
     */
    public enum RequestType {
        autoRequestType, clickRequestType, pullDownRequesType, otherRequestType;
    }
}
