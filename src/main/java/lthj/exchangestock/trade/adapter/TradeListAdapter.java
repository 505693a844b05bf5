package lthj.exchangestock.trade.adapter;

import java.util.List;

/**
 * 交易查询结果列表（如银证转账流水）的适配器，setData 换一页查询结果。
 */
public abstract class TradeListAdapter<T> extends BaseListAdapter<T> {

    public TradeListAdapter(List<T> data, int layoutId) {
        super(data, layoutId);
    }

    public void setData(List<T> rows) {
        data.clear();
        if (rows != null) {
            data.addAll(rows);
        }
        notifyDataSetChanged();
    }
}
