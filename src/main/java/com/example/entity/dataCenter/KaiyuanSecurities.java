package com.example.entity.dataCenter;

/**
 * 主办券商列表一行（右侧数据），字段同券商筛选列表
 */
public class KaiyuanSecurities extends BrokerScreenSecurities {
}
