package com.example.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的Map，用于在Intent、Bundle中传递Map参数
 */
public class SerializableMap implements Serializable {
	private Map map;//参数Map，取出时按调用处的类型使用
	private Map<String, Object> objectMap;

	public Map getMap() {
		return map;
	}
	public void setMap(Map map) {
		this.map = map;
	}
	public Map<String, Object> getObjectMap() {
		return objectMap;
	}
	public void setObjectMap(Map<String, Object> objectMap) {
		this.objectMap = objectMap;
	}
}
