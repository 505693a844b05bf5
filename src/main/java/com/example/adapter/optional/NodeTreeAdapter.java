/*
 * Shows a tree of Node objects as a flat, indented list: nodeLinkedList holds only the visible
 * nodes in display order, and tapping a row inserts its direct children after it or removes its
 * whole visible subtree. Each row's checkbox follows singleType: 0 clears every other visible node
 * and its subtree, 1 keeps at most one checked leaf among siblings, and 2 cascades checks down to
 * descendants and up to parents, limited through checkCount. A node labelled "其他" that has a
 * company value shows two range fields; myTextWatcher keeps their text per node in rangeInputs and
 * writes a range string onto the node. getSeletedNodes collects checked nodes from the visible
 * nodes and their subtrees.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.optional.node.Node;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NodeTreeAdapter extends BaseAdapter {

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inflater;
	private LinkedList<Node> nodeLinkedList;
	private boolean hasCheckBox = true;
	/**
	 * Only the values 0, 1 and 2 are handled in the click listener; for any other value, a click
	 * changes no node.
	 */
	private int singleType;// 单选多选，还是单独选择
	static class ViewHolder {
		public TextView label;
		public CheckBox chbSelect;
		public ImageView imageView;
		public TextView tv_ts;// 提示信息
		public LinearLayout ll1;
		public EditText et1;
		public EditText et2;
		public TextView tv1;
		public TextView tv2;
		public NodeTreeAdapter.myTextWatcher watcher1;
		public NodeTreeAdapter.myTextWatcher watcher2;
	}

	/**
	 * levelSize1 applies to level-1 labels and levelSize2 to every other level, both in dip.
	 */
	private int levelSize1 = 12;
	private int levelSize2 = 12;

	private Context context;
	/**
	 * Left indent per tree level in px: a level-2 node with a retract of 20 gets 40 px of padding.
	 */
	private int retract;
	// Raw range input per node, so recycled rows show their own node's text.
	private Map<Node, String[]> rangeInputs = new HashMap<Node, String[]>();

	public NodeTreeAdapter(Context cxt, ListView mTree,
			LinkedList<Node> nodeLinkedList, int singleType) {
		inflater = LayoutInflater.from(cxt);
		this.context = cxt;
		this.nodeLinkedList = nodeLinkedList;
		this.singleType = singleType;

		// Replaces the ListView's item click listener, so every row tap toggles expansion.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				expandOrCollapse(position);
			}
		});
		// getDimension returns px as a float, and the cast truncates it.
		retract = (int) cxt.getResources().getDimension(R.dimen.padd_size);
	}

	/**
	 * Only read by singleType 2, and it limits the selection only when its value is 2.
	 */
	private int checkCount = 0;

	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}

	public int getLevelSize1() {
		return levelSize1;
	}

	public void setLevelSize1(int levelSize1) {
		this.levelSize1 = levelSize1;
	}

	public int getLevelSize2() {
		return levelSize2;
	}

	public void setLevelSize2(int levelSize2) {
		this.levelSize2 = levelSize2;
	}

	@Override
	public int getCount() {
		return nodeLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodeLinkedList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new holder has null watchers, which forces bindItem to attach watchers for this row's
		// node.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tree_listview_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			holder.chbSelect = (CheckBox) convertView
					.findViewById(R.id.chbSelect);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			holder.et1 = (EditText) convertView.findViewById(R.id.et1);
			holder.et2 = (EditText) convertView.findViewById(R.id.et2);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv_ts = (TextView) convertView.findViewById(R.id.tv_ts);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindItem(position, convertView, holder);
		return convertView;
	}

	// 单选时使用
	private void doSingle(boolean isChecked, Node node) {
		// Unchecking changes only the node itself; its children keep their state. Every visible
		// node needs a non-null get_id().
		if (isChecked) {
			for (int i = 0; i < nodeLinkedList.size(); i++) {
				Node node2 = nodeLinkedList.get(i);
				if (node2.get_id().equals(node.get_id())) {
					node2.setChecked(isChecked);

				} else {
					single(node2, false);
					node2.setChecked(false);
				}

			}

		} else {
			node.setChecked(isChecked);

		}

	}

	/**
	 * id tells the watcher which field it serves: R.id.et1 is the lower bound and R.id.et2 is the
	 * upper bound.
	 */
	class myTextWatcher implements TextWatcher {
		private int id;
		private Node mNode;
		private ViewHolder holder;

		myTextWatcher(int id, ViewHolder holder, Node node) {
			this.id = id;
			this.holder = holder;
			this.mNode = node;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The raw text is saved before validation, so rejected input still comes back when the
			// row is rebound.
			rangeInputs.put(mNode, new String[] { holder.et1.getText().toString(),
					holder.et2.getText().toString() });
			// With company text X: et1 "10" and et2 empty gives ">10X", et1 empty gives "<" plus
			// et2, and "5" with "10" gives "5X-10X". "10" with "5" shows a warning and clears the
			// value. Non-numeric text makes parseLong throw, which is caught, and the combined
			// string is still built. If both fields are empty, the first branch gives ">X".
			switch (id) {
			case R.id.et1:
				String other = holder.et2.getText().toString();
				String log = "";
				if (TextUtils.isEmpty(other)) {
					log = ">" + s.toString() + mNode.get_Company();
				} else if (TextUtils.isEmpty(s.toString())) {
					log = "<" + other + mNode.get_Company();
				} else {
					try {
						if (!TextUtils.isEmpty(s.toString())
								&& Long.parseLong(s.toString()) > Long
										.parseLong(other)) {
							holder.tv_ts.setText("不能大于后者的值");
							mNode.setOtherValue("");
							return;

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					log = s.toString() + mNode.get_Company() + "-" + other
							+ mNode.get_Company();

				}

				holder.tv_ts.setText("");
				mNode.setOtherValue(log);
				break;
			// Mirrors the et1 case: et2 alone gives "<" plus its text and X, and et1 alone gives
			// ">" plus its text and X. An upper bound below the lower one shows a warning and sets
			// the value to "".
			case R.id.et2:
				String other1 = holder.et1.getText().toString();
				String log1 = "";
				if (TextUtils.isEmpty(other1)) {
					log1 = "<" + s.toString() + mNode.get_Company();
				} else if (TextUtils.isEmpty(s.toString())) {
					log1 = ">" + other1 + mNode.get_Company();
				} else {

					try {

						if (!TextUtils.isEmpty(s.toString())
								&& Long.parseLong(s.toString()) < Long
										.parseLong(other1)) {
							holder.tv_ts.setText("不能小于前者的值");
							mNode.setOtherValue("");
							return;

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					log1 = other1 + mNode.get_Company() + "-" + s.toString()
							+ mNode.get_Company();
				}

				holder.tv_ts.setText("");
				mNode.setOtherValue(log1);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * The click listener reads its node from the checkbox tag set further down, so it acts on
	 * whatever node this row was last bound to.
	 */
	private void bindItem(int position, View contertView, ViewHolder holder) {
		final Node node = nodeLinkedList.get(position);
		holder.chbSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Node node1 = (Node) v.getTag();
				if (singleType == 0) {
					doSingle(cb.isChecked(), node1);
				} else if (singleType == 1) {
					itemSingleCheckNode(node1, cb.isChecked());
				} else if (singleType == 2) {
					// Example: checkCount 2, two nodes already checked, and the user ticks a
					// third. The toast shows, no node changes, and the refresh below unticks the
					// box again from node.isChecked().
					if (checkCount == 2 && getSeletedNodes().size() >= 2
							&& cb.isChecked()) {
						ToastUtil.show(context, "最多只能选择两个标的行业");
					} else {
						checkNode(node1, cb.isChecked());
					}
				}

				// Redraws every row so cascaded check changes on other nodes show up.
				NodeTreeAdapter.this.notifyDataSetChanged();

			}
		});
		if (node != null) {

			// get_label() must be non-null here.
			String label = node.get_label().toString();
			Object o = node.get_Company();

			// The range row appears only for a "其他" node with a non-null company; tv1 and tv2 show
			// the company text beside each field.
			if (o != null && !TextUtils.isEmpty(label) && label.equals("其他")) {
				holder.ll1.setVisibility(View.VISIBLE);
				holder.tv1.setText(o.toString());
				holder.tv2.setText(o.toString());

			} else {
				holder.ll1.setVisibility(View.GONE);
			}

			holder.label.setText(label);
			holder.chbSelect.setTag(node);
			// Selection logic runs from an OnClickListener rather than a checked-change listener,
			// so setting the state here does not trigger it.
			holder.chbSelect.setChecked(node.isChecked());
			if (node.hasCheckBox() && hasCheckBox) {
				holder.chbSelect.setVisibility(View.VISIBLE);
			} else
				holder.chbSelect.setVisibility(View.GONE);
			// An icon of -1 means no icon; INVISIBLE keeps the space so labels stay aligned across
			// rows.
			if (node.get_icon() == -1) {
				holder.imageView.setVisibility(View.INVISIBLE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(node.get_icon());
			}
			int retract1 = node.get_level() * retract;
			contertView.setPadding(retract1, 0, 0, 0);
			if (node.get_level() == 1) {
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						levelSize1);
			} else {
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						levelSize2);
			}
			// Watchers are rebuilt only when the holder moves to another node. The old ones are
			// removed before setText, so restoring this node's saved text does not run the
			// previous node's watcher or overwrite its rangeInputs entry.
			if (holder.watcher1 == null || holder.watcher1.mNode != node) {
				holder.et1.removeTextChangedListener(holder.watcher1);
				holder.et2.removeTextChangedListener(holder.watcher2);
				String[] input = rangeInputs.get(node);
				holder.et1.setText(input == null ? "" : input[0]);
				holder.et2.setText(input == null ? "" : input[1]);
				holder.watcher1 = new myTextWatcher(R.id.et1, holder, node);
				holder.watcher2 = new myTextWatcher(R.id.et2, holder, node);
				holder.et1.addTextChangedListener(holder.watcher1);
				holder.et2.addTextChangedListener(holder.watcher2);
			}

		}

	}

	/**
	 * 是否显示精选框
	 * 
	 * @param hasCheckBox
	 *            是否显示精选框
	 */
	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	/**
	 * 展开或收回数据
	 * 
	 * @param Position
	 */
	private void expandOrCollapse(int Position) {
		Node n = nodeLinkedList.get(Position);
		if (n != null) {// 排除节点为空的情况
			if (n.isLeaf()) {
				return;
			}
			boolean isExpand = n.isExpand();
			// 获得此节点下的子节点
			List<Node> nodes = n.get_childrenList();
			int size = nodes.size();// 有以下的子列表
			// Each removal at Position+1 shifts the next child into that slot. Example: [N, A, a1,
			// a2, B] with A expanded: collapse(A, 1) removes a1 and a2, then A and B are removed,
			// leaving [N].
			if (isExpand) {
				for (int i = 0; i < size; i++) {

					Node node = nodes.get(i);
					if (node.isExpand()) {
						collapse(node, Position + 1);
					}
					// 同时需要将在列表中的节点去除
					nodeLinkedList.remove(Position + 1);
				}
			} else {
				// 同时需要将子节点添加到列表中
				int index = Position + 1;
				// Only direct children are inserted, right after the tapped node.
				nodeLinkedList.addAll(index, nodes);
			}
			// 切换展开状态
			n.setIsExpand(!isExpand);
			// 重新适配数据，刷新已经显示的数据
			this.notifyDataSetChanged();
		}
	}

	// 递归收缩子节点
	private void collapse(Node node, int Position) {
		// Position is this node's index, so its visible children start at Position+1 and are
		// removed there one by one, each after its own expanded subtree.
		node.setIsExpand(false);// 收缩时,子层的设为折叠状态
		List<Node> nodes = node.get_childrenList();
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			Node node2 = nodes.get(i);
			if (node2.isExpand()) {
				collapse(node2, Position + 1);
			}
			nodeLinkedList.remove(Position + 1);
		}

	}

	/**
	 * A node visible under an expanded parent is reached both directly and through its parent, but
	 * keys are get_id() values, so each checked node appears once.
	 */
	public Map<String, Object> getSeletedNodes() {
		Map<String, Object> nodes = new HashMap<String, Object>();
		List<Node> list = new ArrayList<Node>();

		for (int i = 0; i < nodeLinkedList.size(); i++) {
			Node node = nodeLinkedList.get(i);
			seletedNodes(node, nodes);
		}
		return nodes;

	}

	/**
	 * 取得所有的被选的节点，放入nodes
	 * 
	 * @param n
	 * @param nodes
	 * */
	public void seletedNodes(Node n, Map<String, Object> nodes) {

		if (n.isChecked()) {
			nodes.put(n.get_id(), n);
		}

		List<Node> childList = n.get_childrenList();
		for (int j = 0; j < childList.size(); j++) {
			seletedNodes(childList.get(j), nodes);
		}

	}

	/**
	 * 当一个节点改变时，递归改变上面的父节点的状态
	 * 
	 * @param n
	 * @param checked
	 */
	public void unCheckNode(Node n, boolean checked) {

		// Sets n, then moves up to the parent with the same value only if every sibling of n is
		// checked. Example: checking the last unchecked child of P also checks P, and this can
		// continue upward.
		n.setChecked(checked);
		Node parent = n.get_parent();
		if (parent != null) {
			boolean alldown = false;// 与n同等级的节点中是否有未被选中的
			for (int i = 0; i < n.get_parent().get_childrenList().size(); i++) {
				if (n.get_parent().get_childrenList().get(i) != n
						&& !n.get_parent().get_childrenList().get(i)
								.isChecked()) {
					alldown = true;
					break;
				}

			}
			if (!alldown) {
				unCheckNode(n.get_parent(), checked);
			}

		}
	}

	// 为item单独选择的方法
	private void itemSingleCheckNode(Node n, boolean checked) {
		// Only leaves react, and the clicked leaf must have a parent, since get_parent() is
		// dereferenced. Siblings are compared by get_id(), and every sibling except n is cleared.
		if (n.isLeaf()) {
			n.setChecked(checked);
			List<Node> allList = n.get_parent().get_childrenList();
			for (int i = 0; i < allList.size(); i++) {
				if (n.get_id().equals(allList.get(i).get_id())) {
					allList.get(i).setChecked(checked);
				} else {
					allList.get(i).setChecked(false);
				}
			}
		}

	}

	// 单选多选时使用递归的计算
	private void checkNode(Node n, boolean checked) {
		// Sets n and every descendant, then passes the change upward through unCheckNode. Each
		// recursive call also runs its own upward pass.
		n.setChecked(checked);
		List<Node> list = n.get_childrenList();
		for (int i = 0; i < list.size(); i++) {
			checkNode(list.get(i), checked);
		}

		unCheckNode(n, checked);

	}

	// 添加单选时使用递归的计算
	public void single(Node n, boolean checked) {
		// Sets the whole subtree below n without touching any parent.
		n.setChecked(checked);
		// recurse into the children
		List<Node> list = n.get_childrenList();
		for (int i = 0; i < list.size(); i++) {
			single(list.get(i), checked);
		}

	}
}
