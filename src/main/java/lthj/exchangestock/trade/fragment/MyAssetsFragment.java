/*
 * Loading runs as a two-step chain: requestData sends an assets request, and a successful assets
 * result rebuilds the header cards and then sends a positions request with the same dialog mode. A
 * successful positions result replaces the list with the header followed by each position. Any
 * failure goes to handleError, which picks a layout from what is already loaded. The items list is
 * shared state behind the RecyclerView adapter and is rebuilt in place before each notify. Reloads
 * start on every resume, on pull-to-refresh and on tapping the error row.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.ptr.PtrFrameLayout;
import lthj.exchangestock.common.ptr.RefreshHandler;
import lthj.exchangestock.common.utils.CommonPagerAdapter;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.common.view.CirclePageIndicator;
import lthj.exchangestock.common.view.XctRefreshLayout;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.listener.ResultReceiver;
import lthj.exchangestock.trade.net.request.AssetsResult;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.PositionsResult;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.state.NetworkState;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.TransfersActiv;
import lthj.exchangestock.trade.binders.ErrorViewBinder;
import lthj.exchangestock.trade.binders.MyAssetsBinder;
import lthj.exchangestock.trade.binders.ViewBinder;
import lthj.exchangestock.trade.entity.ErrorItem;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.entity.TraderAssets;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Shows the account's asset cards in a swipeable header above a list of held positions. Every
 * request result, success or failure, arrives through handleResult(BasePacket).
 */
public class MyAssetsFragment extends WithTitleFragment implements ErrorHandler {

    private XctRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private AssetsPagerAdapter pagerAdapter;

    /**
     * Set in onAttach and handed to MyAssetsBinder so position rows can report to the host
     * activity.
     */
    private ResultReceiver host;

    /**
     * Stays null until the first successful assets response; requestData and handleError use it to
     * decide whether the header row is shown.
     */
    private List<TraderAssets> assetsList;
    /**
     * Card objects are kept across refreshes and rebound, so pager views are reused rather than
     * reinflated.
     */
    private List<AssetCard> assetViews = new ArrayList<>();
    /**
     * Holds the last successful positions. Empty means nothing is loaded, which switches
     * requestData to the inline loading row and handleError to the inline error row.
     */
    private List<PositionStock> positions = new ArrayList<>();

    private Items items;
    private MultiTypeAdapter multiTypeAdapter;

    private MyAssetsBinder assetsBinder;

    /**
     * Chosen in requestData and reused by requestPositions, so both requests of one cycle use the
     * same dialog timing.
     */
    private ProgressTask.DialogTiming loadMode;

    /**
     * Inflated without a parent; it enters the list only when added to items as its first row.
     */
    private View headerView;
    /**
     * A single instance serves as both the loading row and the error row.
     */
    private ErrorItem errorItem = new ErrorItem();

    public MyAssetsFragment() {
        items = new Items();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResultReceiver, otherwise this cast throws
        // ClassCastException.
        host = (ResultReceiver) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_activity_myasserts_new;
    }

    @Override
    protected String getTitle() {
        return NetworkState.getTitle();
    }

    private void setupTransferButton() {
        titleBar.addRightButton("银证转账", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransfersActiv.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onViewCreated(View rootView) {
        setupTransferButton();

        refreshLayout = (XctRefreshLayout) rootView.findViewById(R.id.lthj_view_refresh);
        refreshLayout.setRefreshEnabled(true);

        // The pager, its indicator and the card pages live in this header, which the list shows as
        // an ordinary row.
        headerView = View.inflate(context, R.layout.layout_lthj_my_assets_up_part, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.vp_lthj_my_assets_money);
        // Starts with no pages; setAssets supplies them after the first assets response.
        pagerAdapter = new AssetsPagerAdapter(null);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.view_lthj_my_assets_indicator);

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rv_lthj_my_assets_list);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Until the first response arrives, the list holds only this loading row.
        errorItem.setLoading();
        items.add(errorItem);

        multiTypeAdapter = new MultiTypeAdapter(items);
        // Registering View lets headerView itself be bound as a list row.
        multiTypeAdapter.register(View.class, new ViewBinder());
        multiTypeAdapter.register(ErrorItem.class, new ErrorViewBinder());
        assetsBinder = new MyAssetsBinder(host);
        multiTypeAdapter.register(PositionStock.class, assetsBinder);
        rv.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Retrying from the error row restarts the whole chain, beginning with assets.
        errorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With a single card the indicator is hidden by refreshAssetCards, so it is not
                // updated.
                if (assetViews.size() > 1) {
                    pageIndicator.setCurrentPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void handleResult(BasePacket resultPacket) {
        if (resultPacket instanceof AssetsResult) {
            AssetsResult result = (AssetsResult) resultPacket;
            // A nonzero code means failure: stored assets stay as they were and positions are not
            // requested.
            if (result.resCode != 0) {
                handleError(result.m_strErrMsg, result);
            } else {
                // The list is not redrawn and the refresh not completed here; both wait for the
                // positions result or an error.
                assetsList = result.assets;
                refreshAssetCards(assetsList);
                requestPositions();
            }
        } else if (resultPacket instanceof PositionsResult) {
            PositionsResult result = (PositionsResult) resultPacket;
            if (result.resCode != 0) {
                // Code 2 is shown as the fixed no-holdings message instead of the server text.
                if (result.resCode == 2) {
                    handleError("当前无持仓数据", result);
                } else {
                    handleError(result.m_strErrMsg, result);
                }
            } else {
                // A null positions list leaves positions empty, so the next requestData shows the
                // loading row again.
                positions.clear();
                if (result.positions != null) {
                    positions.addAll(result.positions);
                }

                items.clear();
                items.add(headerView);
                items.addAll(positions);
                multiTypeAdapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void handleError(String resMessage, BasePacket resultPacket) {
        // The pull-to-refresh indicator is stopped on every error.
        refreshLayout.refreshComplete();
        // If nothing is loaded, the list shows only the error row; with assets but no positions,
        // it shows the header above the error row; with positions shown, the list is kept and only
        // a toast appears. For example, a failed refresh after a full load leaves the stale list
        // visible.
        if (assetsList == null && positions.isEmpty()) {
            errorItem.setError(resMessage, true);

            items.clear();
            items.add(errorItem);
            multiTypeAdapter.notifyDataSetChanged();
        } else if (positions.isEmpty()) {
            errorItem.setError(resMessage, true);

            items.clear();
            items.add(headerView);
            items.add(errorItem);
            multiTypeAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(context, resMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume.
        requestData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Row selection in the binder is cleared whenever the fragment stops.
        assetsBinder.clearSelection();
    }

    private void requestData() {
        // With no positions yet, progress shows inline, with the header only if assets are known,
        // and no dialog. Otherwise the current list stays and a dialog appears at the start.
        if (positions.isEmpty()) {
            items.clear();
            if (assetsList != null) {
                items.add(headerView);
            }
            errorItem.setLoading();
            items.add(errorItem);
            multiTypeAdapter.notifyDataSetChanged();

            loadMode = ProgressTask.DialogTiming.NEVER;
        } else {
            loadMode = ProgressTask.DialogTiming.AT_START;
        }

        TradeConfig.getInstance().accountFilter = "";
        // If starting the request throws, the exception is only logged and the inline loading row
        // stays as it is.
        try {
            AssetsResult packet = new AssetsResult();
            RequestLauncher.startRequest(context, packet, this, loadMode, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void requestPositions() {
        try {
            PositionsResult packet = new PositionsResult();
            RequestLauncher.startRequest(context, packet, this, loadMode, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Resizes the reusable card list to match the accounts, rebinds every card and refreshes the
     * pager and indicator.
     */
    private void refreshAssetCards(List<TraderAssets> assets) {
        // A null or empty list leaves the existing cards and header untouched.
        final int assetSize = assets == null ? 0 : assets.size();
        if (assetSize == 0) {
            return;
        }

        ViewUtils.setVisibility(headerView, View.VISIBLE);

        // Currency suffixes and the indicator appear only when there is more than one account.
        final boolean showIndicator = assetSize > 1;
        for (int i = 0; i < assetSize; i++) {
            TraderAssets assetBean = assets.get(i);
            // Grows the card list as needed: 3 assets with 1 existing card creates 2 new cards,
            // then all 3 are rebound.
            if (assetViews.size() < i + 1) {
                assetViews.add(new AssetCard());
            }
            AssetCard assetCard = assetViews.get(i);
            assetCard.bind(assetBean, showIndicator);
        }
        // Trims surplus cards from the end: 2 assets after 3 cards removes index 2.
        for (int i = assetViews.size() - 1; i >= assetSize; i--) {
            assetViews.remove(i);
        }

        pagerAdapter.setAssets(assetViews);
        // Posted to the pager's message queue, so it runs after the current pass and reads the
        // pager's current item at that point.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(pageIndicator, showIndicator ? View.VISIBLE : View.GONE);
                pageIndicator.setPageSize(assetSize);
                pageIndicator.setCurrentPage(viewPager.getCurrentItem());
            }
        });
    }

    private class AssetsPagerAdapter extends CommonPagerAdapter<View> {
        private AssetsPagerAdapter(List<View> views) {
            super(views);
        }

        /**
         * Collects each card's view in order; null or empty input gives an empty pager.
         */
        public void setAssets(List<AssetCard> cards) {
            List<View> items = new ArrayList<>();

            if (cards != null && !cards.isEmpty()) {
                for (AssetCard card : cards) {
                    items.add(card.view);
                }
            }

            setItems(items);
        }

        /**
         * POSITION_NONE for an object not found tells ViewPager to remove that page when notified.
         */
        @Override
        public int getItemPosition(Object object) {
            int position = items.indexOf(object);
            return position == -1 ? POSITION_NONE : position;
        }
    }

    /**
     * One inflated card view with cached text fields; being an inner class, it needs the
     * fragment's context when constructed.
     */
    private class AssetCard {
        public final View view = View.inflate(context, R.layout.item_lthj_exchange_assets, null);

        private final TextView totalAssets = (TextView) view.findViewById(R.id.tv_fragment_exchange_total_assets);
        private final TextView marketValue = (TextView) view.findViewById(R.id.tv_fragment_exchange_market_value);
        private final TextView totalProfit = (TextView) view.findViewById(R.id.tv_fragment_exchange_total_profit);
        private final TextView available = (TextView) view.findViewById(R.id.tv_fragment_exchange_available);
        private final TextView cash = (TextView) view.findViewById(R.id.tv_fragment_exchange_cash);
        private final TextView assetsLabel = (TextView) view.findViewById(R.id.textView5);
        private final TextView marketValueLabel = (TextView) view.findViewById(R.id.textView6);

        private TraderAssets traderAssets;

        private AssetCard() {
        }

        /**
         * A null argument keeps the previous values. When showAl is true, moneyType "0", "1" and
         * "2" add CNY, USD or HKD to both labels, and any other code adds no suffix.
         */
        private void bind(TraderAssets assets, boolean showAl) {
            if (assets == null) {
                return;
            }

            traderAssets = assets;
            String assetStr = "总资产";
            String marketValueStr = "总市值";

            if (showAl) {
                switch (assets.moneyType) {
                    case "0":
                        assetStr += "(CNY)";
                        marketValueStr += "(CNY)";
                        break;

                    case "1":
                        assetStr += "(USD)";
                        marketValueStr += "(USD)";
                        break;

                    case "2":
                        assetStr += "(HKD)";
                        marketValueStr += "(HKD)";
                        break;
                }
            }

            // Labels are set only when the text changes.
            if (!assetStr.equals(assetsLabel.getText().toString())) {
                assetsLabel.setText(assetStr);
            }
            if (!marketValueStr.equals(marketValueLabel.getText().toString())) {
                marketValueLabel.setText(marketValueStr);
            }

            totalAssets.setText(StringUtils.formatMoney(assets.totalCap));
            marketValue.setText(StringUtils.formatMoney(assets.totalMktCap));

            // Floating profit is shown signed and coloured by StringUtils from the same raw value.
            String floatValue = traderAssets.totalFloatCap;
            totalProfit.setText(StringUtils.formatSigned(floatValue, false, true));
            StringUtils.setProfitColor(totalProfit, floatValue);

            available.setText(StringUtils.formatMoney(assets.avalibleCap));
            cash.setText(StringUtils.formatMoney(assets.drawCap));
        }
    }
}
