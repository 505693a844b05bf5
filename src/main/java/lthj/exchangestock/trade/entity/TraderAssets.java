package lthj.exchangestock.trade.entity;

/**
 * 一个币种的资金（资金查询应答 MoneyRS 的一项，字段名首字母大写对应）。moneyType：0 人民币，1 美元，2 港币。
 */
public class TraderAssets {
    public String moneyType;
    public String totalCap;
    public String totalMktCap;
    public String totalFloatCap;
    public String avalibleCap;
    public String drawCap;
}
