package com.example.entity.index;

import java.io.Serializable;

/**
 * 首页路演直播一项。首页把整列经 roadShowList 转给管理、路演页面，那里只传递不读取
 */
public class IndexLy implements Serializable {
}
