package lthj.exchangestock.trade.entity;

/**
 * 一条持仓（持仓查询应答 PosRS 的一项，字段名首字母大写对应）。
 */
public class PositionStock {
    public String stockCode;
    public String stockName;
    public String stkAcnt;
    public String stkType;
    public String stkName;
    /** 市值 */
    public String mktCap;
    /** 浮动盈亏与盈亏比例(%) */
    public String profit;
    public String profRate;
    /** 持仓数量与可用数量 */
    public String curAmt;
    public String enAmt;
    public String costPrice;
    public String lastPrice;
}
