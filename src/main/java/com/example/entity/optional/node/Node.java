/*
 * Abstract tree node: each node links to its parent and holds a children list, while subclasses
 * supply id, label, parent id and the child/parent tests. get_level caches a depth starting at 1,
 * whereas getLevel recomputes a depth starting at 0 on every call. setIsExpand also swaps the
 * icon, and isParentCollapsed walks up the parents.
 */
package com.example.entity.optional.node;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树型结构基类
 */
public abstract class Node {
	// 当前节点的级别
	private int _level = -1;
	// 当前节点的parent
	private Node _parent;
	// 当前节点的子节点
	private List<Node> _childrenList = new ArrayList<Node>();
	// 图标
	private int _icon;
	// 是否展开
	private boolean isExpand = false;
	// 是否选中
	private boolean isChecked = false;
	// 是否有checkBox
	private boolean hasCheckBox = true;
	private String otherValue;

	public int get_level() {
		// -1 means not yet computed; once computed the value is cached, so a later set_parent
		// leaves it stale unless set_level resets it. Root, child and grandchild give 1, 2 and 3.
		if (this._level == -1)
			this._level = _parent == null ? 1 : 1 + _parent.get_level();
		return _level;
	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public List<Node> get_childrenList() {
		return _childrenList;
	}

	public void set_childrenList(List<Node> _childrenList) {
		this._childrenList = _childrenList;
	}

	public Node get_parent() {
		return _parent;
	}

	public void set_parent(Node _parent) {
		this._parent = _parent;
	}

	public int get_icon() {
		return _icon;
	}

	public void set_icon(int _icon) {
		this._icon = _icon;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public String getOtherValue() {
		return otherValue;
	}

	public void setOtherValue(String otherValue) {
		this.otherValue = otherValue;
	}

	/**
	 * 父节点是否折叠
	 */
	public boolean isParentCollapsed() {
		// A root tests its own flag. For a child of an expanded root, the recursion reaches the
		// root and returns !true, which is false.
		if (_parent == null) {
			return !isExpand;
		}
		if (!_parent.isExpand()) {
			return true;
		} else {
			return _parent.isParentCollapsed();
		}
	}

	/**
	 * 设置节点展开，并切换图标
	 */
	public void setIsExpand(boolean isExpand) {
		// A set_icon call can override the icon only until the next call here.
		this.isExpand = isExpand;
		if (isExpand) {
			_icon = R.drawable.up;
		} else {
			_icon = R.drawable.down;
		}
	}

	/**
	 * 是否选中复选框
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 是否被选中
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public boolean hasCheckBox() {
		return hasCheckBox;
	}

	public boolean isRoot() {
		return _parent == null;
	}

	public boolean isLeaf() {
		return get_childrenList().size() < 1;
	}

	public int getLevel() {
		return _parent == null ? 0 : _parent.getLevel() + 1;
	}

	public abstract String get_id();

	public abstract Object get_label();

	public abstract String get_parentId();

	public abstract Object get_Company();

	public abstract boolean child(Node child);

	public abstract boolean parent(Node parent);
}
