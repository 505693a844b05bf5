/*
 * Lists at most three IndexCovert stocks. Each row shows the name, the code without its first two
 * characters, a price/change line, a related count and two optional badges. Rows are recycled
 * through a ViewHolder kept in the view's tag, and the divider and both badges are set on every
 * bind, so recycled rows keep no old state. Tapping a row's ll_index_market_tof10 layout opens
 * PlateWebviewActivity titled F10 for that stock. One shared listener handles these taps and reads
 * the row position from the layout's tag.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.index.IndexCovert;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;

import java.util.List;

public class IndexMarketAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<IndexCovert> indexCoverts = null;
	private Context context;
	
	public IndexMarketAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	public List<IndexCovert> getIndexCoverts() {
		return indexCoverts;
	}
	/**
	 * This does not notify observers, so new data appears only after the caller does.
	 */
	public void setIndexCoverts(List<IndexCovert> indexCoverts) {
		this.indexCoverts = indexCoverts;
	}
	@Override
	public int getCount() {
		if(indexCoverts==null){
			return 0;
		}else{
			if(indexCoverts.size() > 3){
				return 3;
			}else{
				return indexCoverts.size();
			}
		}
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, and not the IndexCovert at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if(view==null){
			holder = new ViewHolder();
			// The row is inflated with a null parent, so the layout's root layout parameters are
			// ignored.
			view = mInflater.inflate(R.layout.activity_index_market, null);
			holder.tv_index_market_name = (TextView) view.findViewById(R.id.tv_index_market_name);
			holder.tv_index_market_code = (TextView) view.findViewById(R.id.tv_index_market_code);
			holder.tv_index_market_xjandzf = (TextView) view.findViewById(R.id.tv_index_market_xjandzf);
			holder.tv_index_market_zsnum = (TextView) view.findViewById(R.id.tv_index_market_zsnum);
			holder.bt_index_market_zouShiOrXieYi = (Button) view.findViewById(R.id.bt_index_market_zouShiOrXieYi);
			holder.bt_index_market_fenCeng = (Button) view.findViewById(R.id.bt_index_market_fenCeng);
			holder.ll_index_market_tof10 = (LinearLayout) view.findViewById(R.id.ll_index_market_tof10);
			holder.view_line = view.findViewById(R.id.view_line);
			// 将定义好的ViewHolder绑定到view中
			view.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden only on the last shown row.
		if(position + 1 == getCount()){
			holder.view_line.setVisibility(View.GONE);
		}else{
			holder.view_line.setVisibility(View.VISIBLE);
		}
		holder.tv_index_market_name.setText(indexCoverts.get(position).getStockName());
		// getStockCode must have at least two characters, because substring(2) drops the first
		// two; "XX430001" shows as "430001".
		holder.tv_index_market_code.setText(indexCoverts.get(position).getStockCode().substring(2));
		
		String zsNum = Utils.getString(indexCoverts.get(position).getBrokerNum(), "--");
		holder.tv_index_market_zsnum.setText(zsNum);
		
		//最新价
        String zuiXinJia=Utils.getString(indexCoverts.get(position).getZuiXinJia(), "--");
        if(zuiXinJia.equals("--")){
        	zuiXinJia="--";
        }else{
        	zuiXinJia=Utils.getDouble(indexCoverts.get(position).getZuiXinJia(), "######0.00");
        }
        //涨幅
    	String Zhangfu= Utils.getString(indexCoverts.get(position).getZhangFu(), "0.00");
    	if(Zhangfu.equals("0.00")){
    		Zhangfu="0.00";
    	}else{
    		Zhangfu=Utils.getDouble(indexCoverts.get(position).getZhangFu(), "######0.00");
    	}
		holder.tv_index_market_xjandzf.setText(zuiXinJia+"/"+Zhangfu+"%");
		
		
		String FenCengType = Utils.getString(indexCoverts.get(position).getFenCengType(), "--");
		// Any tier value other than "--" shows a badge. The cx resource gets the c label and
		// chuangxin background, and every other value gets the j label and jichu background.
		if(!"--".equals(FenCengType)){
			if(context.getResources().getString(R.string.market_type_cx).equals(FenCengType)){
				holder.bt_index_market_fenCeng.setText(context.getResources().getString(R.string.market_type_c));
				holder.bt_index_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				holder.bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}else {
				holder.bt_index_market_fenCeng.setText(context.getResources().getString(R.string.market_type_j));
				holder.bt_index_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				holder.bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}
		}else {
			holder.bt_index_market_fenCeng.setVisibility(View.GONE);
		}
		
		String zouShiOrXieYi =  Utils.getString(indexCoverts.get(position).getZouShiOrXieYi(), "--");
		if(!"--".equals(zouShiOrXieYi)){
			// Only the exact string "true" selects the market_type_zs label; any other non-"--"
			// value, such as "false", shows market_type_jj.
			if("true".equals(zouShiOrXieYi)){
				holder.bt_index_market_zouShiOrXieYi.setText(context.getResources().getString(R.string.market_type_zs));
			}else{
				holder.bt_index_market_zouShiOrXieYi.setText(context.getResources().getString(R.string.market_type_jj));
			}
			holder.bt_index_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			holder.bt_index_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		}else{
			holder.bt_index_market_zouShiOrXieYi.setVisibility(View.GONE);
		}
		
		
		// The tag is reset on every bind because the shared listener reads the position from it;
		// without this, a recycled layout would report its earlier row.
		holder.ll_index_market_tof10.setTag(position);
		holder.ll_index_market_tof10.setOnClickListener(clickListener);
		return view;
	}
	
	/**
	 * One listener instance serves all rows. It casts the tag back to Integer and looks the stock
	 * up in the current list, so that list must still hold the position when the tap happens.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position= (Integer) v.getTag();
			String StockCode = indexCoverts.get(position).getStockCode();
			Intent intent = new Intent(context,PlateWebviewActivity.class);
			// The full stock code, including its first two characters, is appended as the code
			// query parameter.
			intent.putExtra("url", "https://www.stockinfo.example/mobileStock/mobileIntro.html?code="+StockCode);
			intent.putExtra("type", "StockForecastFragment");
			intent.putExtra("title", "F10");
			context.startActivity(intent);
		}
	};
	
	static class ViewHolder{
		private TextView tv_index_market_name;//综合市场公司名称
		private TextView tv_index_market_code;//综合市场公司编码
		private TextView tv_index_market_xjandzf;//最新价/涨幅
		private TextView tv_index_market_zsnum;//相关公司的走势次数
		private Button bt_index_market_zouShiOrXieYi;//走势，机构，协议
		private Button bt_index_market_fenCeng;//此股票分层
		private LinearLayout ll_index_market_tof10;
	    private View view_line;
	}
}
