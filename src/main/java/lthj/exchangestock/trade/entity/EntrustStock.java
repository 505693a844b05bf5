package lthj.exchangestock.trade.entity;

import java.io.Serializable;

/**
 * 待下单的股票：从持仓带出的代码、名称、股东账号与参考价，buy 为买入方向。
 */
public class EntrustStock implements Serializable {
    public String stockCode;
    public String stockName;
    public String stkAcnt;
    public String stkType;
    public String stkName;
    public String entPrice;
    public boolean buy;
}
