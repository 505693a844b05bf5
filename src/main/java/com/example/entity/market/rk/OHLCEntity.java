package com.example.entity.market.rk;

/**
 * 日K线上的一根K线（开、高、低、收）。首页只建了它的空列表，没有读写任何字段。
 */
public class OHLCEntity {
}
