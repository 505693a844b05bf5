/*
 * Shows one held stock position per RecyclerView row and lets the user expand one row at a time to
 * reveal a quick-action panel for viewing a quote, buying or selling. The binder keeps
 * selectedPosition as its only expansion state. Row taps go through updateSelection, which changes
 * that state and asks the adapter to rebind. bindItem then shows the panel only on the row whose
 * adapter position matches. Buy and sell build an EntrustStock from the position and hand it to
 * the ResultReceiver passed to the constructor, while the quote action calls XctTrade.
 */
package lthj.exchangestock.trade.binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.XctTrade;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.listener.ResultReceiver;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MyAssetsBinder extends ItemViewBinder<PositionStock, MyAssetsBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PositionStock item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    private ResultReceiver orderListener;

    /**
     * orderListener may be null; orders are then built but not delivered.
     */
    public MyAssetsBinder(ResultReceiver orderListener) {
        this.orderListener = orderListener;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_lthj_my_assets, parent, false);
        return new ViewHolder(item);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull PositionStock item) {
        holder.stock = item;
        holder.nameView.setText(StringUtils.formatValue(item.stockName));
        holder.mktView.setText(StringUtils.formatValue(item.mktCap));
        holder.profitView.setText(StringUtils.formatProfit(item.profit, false, true));
        StringUtils.setProfitColor(holder.profitView, item.profit);
        holder.riseView.setText(StringUtils.formatProfit(item.profRate, true, true));
        StringUtils.setProfitColor(holder.riseView, item.profit);
        holder.allView.setText(StringUtils.formatValue(item.curAmt));
        holder.availView.setText(StringUtils.formatValue(item.enAmt));
        holder.costView.setText(StringUtils.formatValue(item.costPrice));
        holder.curPriceView.setText(StringUtils.formatValue(item.lastPrice));
        // The holder's adapter position is compared with selectedPosition to decide whether the
        // panel shows. The separator is shown exactly when the panel is hidden, so the two are
        // never visible together.
        int pos = holder.getAdapterPosition();
        boolean show = selectedPosition == pos;
        ViewUtils.setViewVisibility(holder.quickOptView, show ? View.VISIBLE : View.GONE);
        ViewUtils.setViewVisibility(holder.separatorView, show ? View.GONE : View.VISIBLE);
    }

    /**
     * -1 means no row is expanded; any other value is an adapter position.
     */
    private int selectedPosition = -1;

    /**
     * Rebinds the previously expanded row so its panel collapses; with nothing selected it does
     * nothing.
     */
    public void clearSelection() {
        if (selectedPosition != -1) {
            getAdapter().notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    // Toggles the quick-action panel of the tapped row; -1 collapses the open one
    private void updateSelection(int position) {
        if (position == -1 && selectedPosition != -1) {
            int oldPosition = selectedPosition;
            selectedPosition = -1;
            getAdapter().notifyItemChanged(oldPosition);
        } else  if (selectedPosition == position && position != -1) {
            selectedPosition = -1;
            getAdapter().notifyItemChanged(position);
        } else if (position != -1) {
            selectedPosition = position;
            getAdapter().notifyDataSetChanged();
        }
    }

    private void openQuote(PositionStock stock) {
        try {
            // Any exception from opening the quotation is caught and reported with a toast, so it
            // does not propagate out of the click handler.
            XctTrade.openQuotation(stock.stockCode, stock.stockName, stock.stkType);
        } catch (Exception e) {
            ToastUtils.showToast(AppGlobals.getContext(), "暂时无法打开行情");
        }
    }

    private void buy(PositionStock stock) {
        placeOrder(true, stock);
    }

    private void sell(PositionStock stock) {
        placeOrder(false, stock);
    }

    /**
     * Copies the identity and account fields from the position and uses its cost price as the
     * starting entrust price. Every order from this binder reaches orderListener.onResult with
     * result code 1.
     */
    private void placeOrder(boolean isBuy, PositionStock fromStock) {
        EntrustStock stock = new EntrustStock();
        stock.stockCode = fromStock.stockCode;
        stock.stockName = fromStock.stockName;
        stock.stkAcnt = fromStock.stkAcnt;
        stock.stkType = fromStock.stkType;
        stock.stkName = fromStock.stkName;
        stock.entPrice = fromStock.costPrice;
        stock.buy = isBuy;
        if (orderListener != null) {
            orderListener.onResult(1, stock);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView mktView;
        private final TextView profitView;
        private final TextView riseView;
        private final TextView allView;
        private final TextView availView;
        private final TextView costView;
        private final TextView curPriceView;
        private final View quickOptView;
        private final View separatorView;
        /**
         * Set on each bind so the quick-action handlers act on the stock currently shown in this
         * row.
         */
        public PositionStock stock;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_name);
            mktView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_mkt);
            profitView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_profit);
            riseView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_rise);
            allView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_all);
            availView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_avail);
            costView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_price_cost);
            curPriceView = (TextView) itemView.findViewById(R.id.tv_lthj_my_assets_price_cur);
            separatorView = itemView.findViewById(R.id.v_separate_line);
            quickOptView = itemView.findViewById(R.id.ly_lthj_my_assets_quick_opt);

            // Tapping the row body opens its panel or, if it is already open, closes it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelection(getAdapterPosition());
                }
            });
            quickOptView.findViewById(R.id.tv_lthj_my_assets_quot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action button first passes its own row's position to updateSelection,
                    // which collapses the panel when this row is the expanded one. It then
                    // performs the action on the bound stock.
                    updateSelection(getAdapterPosition());
                    openQuote(stock);
                }
            });
            quickOptView.findViewById(R.id.tv_lthj_my_assets_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelection(getAdapterPosition());
                    buy(stock);
                }
            });
            quickOptView.findViewById(R.id.tv_lthj_my_assets_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelection(getAdapterPosition());
                    sell(stock);
                }
            });
        }
    }


}
