package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 交易报文的字段读写，文本一律 UTF-8。
 */
public class PacketWriter {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 定长字段：写出文本，不足 len 字节时补 0；超长时整段写出。
     */
    public static void write(DataOutputStream out, String text, int len) {
        try {
            byte[] bytes = (text == null ? "" : text).getBytes(UTF8);
            out.write(bytes);
            for (int i = bytes.length; i < len; i++) {
                out.write(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 变长文本（报文体的 JSON 或表单串），整段写出；len 为调用方给的字符数，不截断。
     */
    public static void writeString(DataOutputStream out, String text, int len) {
        try {
            out.write((text == null ? "" : text).getBytes(UTF8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 读 len 字节为文本；trim 时去掉两端的空白与补位的 0。
     */
    public static String read(DataInputStream in, int len, boolean trim) {
        try {
            byte[] bytes = new byte[len];
            in.readFully(bytes);
            String s = new String(bytes, UTF8);
            if (trim) {
                s = s.replace("\u0000", "").trim();
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
