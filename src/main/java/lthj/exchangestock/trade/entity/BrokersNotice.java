package lthj.exchangestock.trade.entity;

/**
 * 券商公告。
 */
public class BrokersNotice {
    private String brokersId;
    private String brokersNotice;

    public void setBrokersId(String brokersId) {
        this.brokersId = brokersId;
    }

    public void setBrokersNotice(String brokersNotice) {
        this.brokersNotice = brokersNotice;
    }
}
