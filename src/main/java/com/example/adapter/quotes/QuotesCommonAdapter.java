/*
 * Binds MarketData items into item_quotes_common rows showing name, code, latest price and either
 * gain or turnover, plus up to three tag buttons. setType switches holdItem between sign-based
 * coloring with a percent gain and fixed coloring with the ChengJiaoE turnover figure. A row tap
 * starts MarketDteailActivity and stores the item's code and name in the MarketCode preferences.
 */
package com.example.adapter.quotes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

public class QuotesCommonAdapter extends MyBaseAdapter<MarketData> {

	public QuotesCommonAdapter(Context context) {
		super(context, R.layout.item_quotes_common);
		sp = context.getSharedPreferences("MarketCode",0);
	}

	/**
	 * Preferences file named MarketCode; each row tap overwrites its MarketCode and MarketName
	 * keys.
	 */
	private SharedPreferences sp;

	// 类型为3时显示成交额
	private int type = 1;

	/**
	 * holdItem reads type on every bind, so a change affects only rows bound afterwards.
	 */
	public void setType(int type) {
		this.type = type;
	}

	// 指数默认红色
	private int colorRed = 0xff9D2239;

	// 指数默认绿色
	private int colorGreed = 0xff247923;

	// 默认灰色
	private int colorGrey = 0xff999999;

	@Override
	public void holdItem(ViewHolder holder, final MarketData item,
			Context context, int position) {
		TextView tvHorizontalZ = holder.getView(R.id.tv_market_sanb_zf_name); // 名称
		TextView tvHorizontalD = holder.getView(R.id.tv_market_sanb_zf_code); // 代码
		TextView tvHorizontalZx = holder.getView(R.id.tv_market_sanb_zf_zx); // 最新
		TextView tvHorizontalZf = holder.getView(R.id.tv_market_sanb_zf_zf); // 涨幅
		Button btHorizontalZouShiOrXieYi = holder
				.getView(R.id.bt_market_sanb_zf_zouShiOrXieYi);// 走势或协议
		Button btHorizontalFenCeng = holder
				.getView(R.id.bt_market_sanb_zf_fenCeng);// 分层
		Button btHorizontalXinJiu = holder.getView(R.id.bt_market_sanb_zf_xinJiu);// 新旧

		// 计算涨幅，以其来确定颜色
		String zhangfu = Utils.getString(item.getZhangFu(), "0.00");
		
		// Type 3 skips the sign test: the turnover view always takes the red value and the price
		// black.
		if (type == 3) {
			tvHorizontalZf.setTextColor(0xff9D2239);
			tvHorizontalZx.setTextColor(0xff000000);
		} else {
			// 小于0为绿色
			if (Double.parseDouble(zhangfu) < 0) {
				// E.g. "-1.25" colors price and gain green, "0.00" grey, "2.10" red; a non-numeric
				// value makes parseDouble throw.
				tvHorizontalZx.setTextColor(colorGreed);
				tvHorizontalZf.setTextColor(colorGreed);
			} else if (Double.parseDouble(zhangfu) > 0) {
				tvHorizontalZx.setTextColor(colorRed);
				tvHorizontalZf.setTextColor(colorRed);
			} else {
				tvHorizontalZx.setTextColor(colorGrey);
				tvHorizontalZf.setTextColor(colorGrey);
			}
		}
		
		// 显示
		tvHorizontalZ.setText(item.getZhongWenJianCheng());
		// getObj is both the displayed code and the MarketCode value saved on tap.
		String code = item.getObj();

		tvHorizontalZx.setText(Utils.numberWithDouble(
				Utils.getString(item.getZuiXinJia(), "0.00"), "######0.00"));
		tvHorizontalD.setText(code);
		// Type 3 puts the turnover amount in the gain view without a percent sign; other types
		// append "%" to the gain.
		if (type == 3) {
			tvHorizontalZf.setText(Utils.integerChangeString1(
					Utils.getString(item.getChengJiaoE(), "0.00"),
					"######0.00"));

		} else {
			tvHorizontalZf.setText(Utils.numberWithDouble(zhangfu, "######0.00")
					+ "%");
		}
		// 走势或协议
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(), "--");
		// Matching market_type_xy shows the market_type_jj label; only this and market_type_zs
		// show the button.
		if (mContext.getResources().getString(R.string.market_type_xy).equals(
				zouShiOrXieYi)) {
			btHorizontalZouShiOrXieYi.setText(mContext.getResources().getString(
					R.string.market_type_jj));
			btHorizontalZouShiOrXieYi
					.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			btHorizontalZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else if (mContext.getResources().getString(R.string.market_type_zs)
				.equals(zouShiOrXieYi)) {
			btHorizontalZouShiOrXieYi.setText(mContext.getResources().getString(
					R.string.market_type_zs));
			btHorizontalZouShiOrXieYi
					.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			btHorizontalZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			btHorizontalZouShiOrXieYi.setVisibility(View.GONE);
		}

		String fnCeng = Utils.getString(item.getFenCeng(), "--");
		// Only market_type_jc and market_type_cx show the tier button; unlike the quoted adapters,
		// any other value hides it.
		if (mContext.getResources().getString(R.string.market_type_jc).equals(
				fnCeng)) {
			btHorizontalFenCeng.setText(mContext.getResources().getString(
					R.string.market_type_j));
			btHorizontalFenCeng
					.setBackgroundResource(R.drawable.jichu_button);
			btHorizontalFenCeng.setVisibility(View.VISIBLE);
		} else if (mContext.getResources().getString(R.string.market_type_cx)
				.equals(fnCeng)) {
			btHorizontalFenCeng.setText(mContext.getResources().getString(
					R.string.market_type_c));
			btHorizontalFenCeng.setBackgroundResource(R.drawable.chuangxin_button);
			btHorizontalFenCeng.setVisibility(View.VISIBLE);
		} else {
			btHorizontalFenCeng.setVisibility(View.GONE);
		}

		// 新旧
		String xinJiu = Utils.getString(item.getXinJiu(), "--");
		// Only the literal 新 shows this tag, reusing the jichu_button background.
		if ("新".equals(xinJiu)) {
			btHorizontalXinJiu.setText("新");
			btHorizontalXinJiu
					.setBackgroundResource(R.drawable.jichu_button);
			btHorizontalXinJiu.setVisibility(View.VISIBLE);
		} else {
			btHorizontalXinJiu.setVisibility(View.GONE);
		}

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MarketDteailActivity.class);
				mContext.startActivity(intent);
				// commit writes the code and name synchronously before this click handler returns.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("MarketCode",item.getObj());
				edit.putString("MarketName",item.getZhongWenJianCheng());
				edit.commit();
			}
		});

	}
}
