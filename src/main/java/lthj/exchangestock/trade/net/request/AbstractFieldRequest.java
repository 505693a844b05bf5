/*
 * Abstract base for server requests that carry order, stock, account, date and password values as
 * plain strings, plus 28 extra field slots allocated at construction.
 */
package lthj.exchangestock.trade.net.request;

public abstract class AbstractFieldRequest extends ServerRequest {
    public String orderNo;
    public String orderType;
    public String stockCode;
    public String price;
    public String quantity;
    public String[] fieldValues;
    public String accountNo;
    public String tradeDate;
    public String password;

    public AbstractFieldRequest() {
        fieldValues = new String[28];
    }
}
