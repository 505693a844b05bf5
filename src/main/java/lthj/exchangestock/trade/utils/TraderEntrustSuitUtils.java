package lthj.exchangestock.trade.utils;

/**
 * 委托前的适当性检查所用的类型：待检查的股票与接收结果的一方。
 */
public class TraderEntrustSuitUtils {

    /**
     * 接收适当性检查结果的一方，随请求带到应答处理处。
     */
    public interface SuitCallback {
    }

    /**
     * 待检查的股票及其委托属性。
     */
    public static class SuitStock {
        public String stockCode;
        public String stockName;
        public String stockType;
        public String stockTypeCode;
        public String entrustStockType;
        public String acntType;
        public String stockAccount;
        public String funcId;
        public String entProp;
    }
}
