/*
 * Holds process-wide settings and session state in public static fields that any class can read or
 * overwrite without synchronization. Values last only for the life of the process. The class
 * stores user-facing message texts, server endpoints, login and session data, and account details.
 */
package lthj.exchangestock.trade.config;

public class AppConfig {

    /**
     * Default message text for data-receive errors.
     */
    public static String errorMessage = "接收数据异常,请重新尝试[错误代码:208]";
    public static int defaultLimit =10;
    /**
     * Empty until a session is established.
     */
    public static String sessionKey = "";
    public static String lastUpdateText = "";
    public static boolean loggedIn = false;
    public static int selectedIndex = 0;
    /**
     * No initializer, so this and serverIps are null until assigned; readers must expect null.
     */
    public static Integer[] serverPorts;
    public static String[] serverIps;
    /**
     * Message telling the user that quotes are unavailable while orders can still be entered.
     */
    public static String noQuoteMessage ="很抱歉，目前行情服务忙，无法获取该股票的行情。您可以输入相关委托参数进行交易。";
    /**
     * On by default; other code can switch it off.
     */
    public static boolean quoteEnabled = true;
    // App 免责声明文本
    public static String disclaimerText ="\n" +
            "    您将要开始使用的应用为示例金融集团（以下简称“我方”）开发、拥有、运营。我方拥有本业务所涉及的所有内容的使用权。\n" +
            "\n" +
            "    为了有效的保护您的个人隐私不受侵犯，您所使用的我方的证券交易产品或文件，对涉及到您个人资料的所有数据在互联网传输过程中都采用了先进的安全加固技术处理措施，以保证数据的安全传输。但本着对投资者负责的态度，我方在此郑重提醒投资者，我方手机证券交易是指用户通过无线互联网络，用手机等无线终端自行下达证券交易指令、获取成交结果及其他相关信息的一种服务方式，但我方提醒您正确全面了解手机证券交易业务的风险。如您继续使用，即表明您已经完全了解可能存在的风险，并同意承担业务存在的全部风险，并完全接受我方和我方的信息服务提供商对于下列事项的免责：\n" +
            "\n" +
            "    1.\t手机炒股行情和交易信息的传递涉及到无线移动网络和互联网络，用户所在位置、使用的机型不同，网络/通信线路/服务系统繁忙或故障原因均可能会造成行情的延迟、停顿或中断的风险；同时，由于互联网上黑客恶意攻击的存在，导致我方互联网上服务器或与券商的通讯可能出现某些故障；互联网上其他不可预测的因素，也有可能会导致证券信息出现错误、延迟或中断的情况。在此情况下，建议您选择其他方式进行委托、查询等操作。对此我方将不承担任何责任。\n" +
            "\n" +
            "    2.\t因您自身原因（包括但不限于电脑/手机病毒、硬件性能、错误操作、网络接连等）导致本软件信息无法正常安装、接收、显示的后果，我方将不承担任何责任。\n" +
            "\n" +
            "    3.\t我方会对软件的帮助信息进行定时更新，但不对提供信息的完整性、及时性、准确性做任何担保。所有信息仅供您操作参考，据此操作而引起的纷争，我方将不承担任何责任。\n" +
            "\n" +
            "    4.\t本软件证券实时信息在任何情况下均不替代证券交易所的即时行情作为交易服务信息。对于您参考本软件信息作出的任何投资行为所可能引致的风险，我方将不承担任何责任。\n" +
            "\n" +
            "    5.\t为保障用户的利益，用户需谨慎保管手机和相关信息，由于用户的原因造成的，包括但不限于手机内的账户信息及相关信息被他人获知等情况，我方将不承担任何责任。\n" +
            "\n" +
            "    6.\t您个人行为而产生的账户盈亏等，由您自己承担，我方将不承担任何责任。\n" +
            "\n" +
            "    7.\t非因我方或我方信息服务提供商的原因，或者由于不可抗力、不可预见等因素导致您不能正常使用下载软件和/或及时地获得下载软件提供的服务和信息所造成的损失，我司的信息服务提供商将不承担任何责任。";

    /**
     * Null until assigned, unlike the empty-string defaults around it.
     */
    public static String serverAddress;

    public static String userAccount = "";
    /**
     * Held as a plain String in a static field for the process lifetime.
     */
    public static String accountPassword = "";
    /**
     * Starts as null, whereas userAccount starts as an empty string.
     */
    public static String cachedAccount;
    public static String appVersionTag = "XCT_QS.XLLCS_ANDROID_V1.3.0.20190404";
    /**
     * Off by default.
     */
    public static boolean debugMode = false;
    public static String branchCode = "";
    public static String clientCode = "";
    public static String deviceId = "";
    public static String sessionCookie = "";
}
