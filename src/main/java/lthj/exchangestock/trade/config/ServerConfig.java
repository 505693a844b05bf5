package lthj.exchangestock.trade.config;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.entity.IpS;

/**
 * 交易 SDK 的 HTTPS 服务地址（主机名/路径，请求时加 "https://"），由宿主按部署改写。
 * 商户初始化应答里的服务器列表也记在这里。
 */
public class ServerConfig {
    /** 券商信息 */
    public static String serverAddress = "www.trade-broker.example/broker/brokerInfo";
    /** 商户初始化、计费统计 */
    public static String host = "www.trade-sdk.example/sdk/init";
    /** 鉴权，AuthRequest 未给地址时使用 */
    public static String defaultHost = "www.trade-sdk.example/sdk/auth";
    /** 设备验证 */
    public static String sdkAddress = "www.trade-sdk.example/sdk/device";

    /** 鉴权签名的密钥与短信/语音验证码签名的盐，由宿主按商户配置设置 */
    public static String signKey = "";
    public static String signSalt = "";

    public static List<IpS> brokerServers = new ArrayList<>();
    public static List<IpS> quoteServers = new ArrayList<>();
    public static String brokerAddress;
    public static String quoteAddress;
}
