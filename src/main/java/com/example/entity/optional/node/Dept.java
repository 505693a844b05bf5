package com.example.entity.optional.node;

/**
 * 树节点：行业、地区、投资人筛选条件
 */
public class Dept extends Node {
	private String id;//节点id
	private String parentId;//父节点id，"0"为顶层
	private String name;//显示名称
	private String company;//单位，"其他"输入范围时用

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCompany(String company) {
		this.company = company;
	}

	@Override
	public String get_id() {
		return id;
	}

	@Override
	public Object get_label() {
		return name;
	}

	@Override
	public String get_parentId() {
		return parentId;
	}

	@Override
	public Object get_Company() {
		return company;
	}

	/**
	 * child 是否为当前节点的子节点
	 */
	@Override
	public boolean child(Node child) {
		return id != null && id.equals(child.get_parentId());
	}

	/**
	 * parent 是否为当前节点的父节点
	 */
	@Override
	public boolean parent(Node parent) {
		return parentId != null && parentId.equals(parent.get_id());
	}
}
