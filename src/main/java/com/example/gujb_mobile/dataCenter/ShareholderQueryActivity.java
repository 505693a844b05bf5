package com.example.gujb_mobile.dataCenter;

import com.example.gujb_mobile.index.PlateWebviewActivity;

/**
 * 股东查询：登录后从菜单打开的网页（extras：url 为 strategyStock/lack_stock.html 带 jsessionid，title 共享数据）
 */
public class ShareholderQueryActivity extends PlateWebviewActivity {
}
