package lthj.exchangestock.trade.entity;

/**
 * 行情公告。
 */
public class MerchantNotice {
    private String noticeInfo;
    private String noticeTime;

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }
}
