package com.example.entity.optional.node;

import java.util.ArrayList;
import java.util.List;

/**
 * 把平铺的节点列表整理成树
 */
public class NodeHelper {

	/**
	 * 按父子关系把节点连成树，返回顶层节点（保持原来的顺序）。
	 * 有子节点的节点设为折叠并带上展开图标，叶子节点不显示图标（-1）。
	 */
	public static List<Node> sortNodes(List<Node> nodeList) {
		List<Node> rootNodes = new ArrayList<Node>();
		for (Node node : nodeList) {
			for (Node other : nodeList) {
				if (other != node && other.child(node)) {
					node.set_parent(other);
					other.get_childrenList().add(node);
					break;
				}
			}
		}
		for (Node node : nodeList) {
			if (node.isLeaf()) {
				node.set_icon(-1);
			} else {
				node.setIsExpand(false);
			}
			if (node.isRoot()) {
				rootNodes.add(node);
			}
		}
		return rootNodes;
	}
}
