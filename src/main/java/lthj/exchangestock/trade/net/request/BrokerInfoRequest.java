/*
 * Downloads one broker's profile. packBody sends a JSON query for the broker ID given to the
 * constructor, and connect points the request at the configured server address. unpackBody parses
 * the reply into a Broker and stamps it with that ID, the raw JSON, the download time and a hash
 * key. A failure while reading sets an error code instead of throwing.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.utils.HashUtils;

import org.json.JSONObject;

/**
 * 请求Broker协议报文
 */
public class BrokerInfoRequest extends ServerRequest {
    public Broker broker;
    //获取券商ID
    private String brokerId;

    public BrokerInfoRequest(String brokerId) {
        this.brokerId = brokerId;
        cmdType = 672;
    }

    @Override
    public void packBody(DataOutputStream dataOutputStream) {
        try {
            JSONObject json = new JSONObject();
            json.put("brokerId", brokerId);
            json.put("logoType", "1");
            json.put("type", "brokerInfo");
            json.put("protocolVer", "1.0");
            json.put("version", AppConfig.appVersionTag);
            // The length argument is the JSON string's character count.
            PacketWriter.write(dataOutputStream, json.toString(), json.toString().length());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unpackBody(DataInputStream dataInputStream) {
        try {
            String body = sameUnPackBody(dataInputStream);
            this.resultStr = body;

            broker = new Broker();
            broker.parse(body);
            // The ID comes from the constructor argument, not from the reply body.
            broker.id = brokerId;
            broker.json = body;
            broker.version = new Date();
            // The key hashes the base URL joined with the broker's keyPath; when getBaseUrl
            // returns "", only keyPath is hashed.
            broker.key = HashUtils.hash(getBaseUrl() + broker.keyPath);
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Error code 9 with a fixed message marks the download as failed, and broker may be
            // left partly filled.
            resCode = 9;
            m_strErrMsg = "券商信息下载失败";
        }
    }

    @Override
    public void connect() {
        ipType = IpType.DF_QSD_IP;
        serverType = ServerType.xctBrokers;
        String url = "https://" + ServerConfig.serverAddress;
        setReady(true);
        setUrl(url);
    }

    private static String getBaseUrl() {
        String baseUrl = "";
        if (ServerConfig.serverAddress != null) {
            int pathIndex = ServerConfig.serverAddress.lastIndexOf("/");
            if (pathIndex > 0) {
                baseUrl = "https://" + ServerConfig.serverAddress.substring(0, pathIndex);
            }
        }
        return baseUrl;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
