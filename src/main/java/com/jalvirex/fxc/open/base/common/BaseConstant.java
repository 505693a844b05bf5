package com.jalvirex.fxc.open.base.common;

/**
 * 开户模块常量。
 */
public class BaseConstant {
    /** 开户 H5 页面的模块名 */
    public static final String OPEN_MODEL_NAME = "open";
    /** 页面间传递 IntentTransformer 的键 */
    public static final String INTENT_TRANS_PARAMS = "intent_trans_params";
}
