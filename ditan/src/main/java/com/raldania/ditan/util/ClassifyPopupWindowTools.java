/*
 * Shows a two-level category picker in a PopupWindow, with top-level categories as the groups of
 * an ExpandableListView and sub-categories as their children. The sub-category lists sit in
 * classify3s and are matched to groups by index. Each show call first runs initPopupWindow, which
 * dismisses the popup if it is showing and otherwise inflates a new layout, adapter and
 * PopupWindow. The class is its own listener. Tapping the back area closes the popup, and tapping
 * a child closes it and passes the chosen sub-category and its parent's name to ClassifyCallBack.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.Classify;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the back-area click listener and both list listeners, all registered in setListener
 * when the content view is built.
 */
public class ClassifyPopupWindowTools implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{
	private Context context;
	private ExpandableListView elv_classify;
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_other;
	private LinearLayout ll_other;
	private View contentView;
	private TextView anchorView;
	private int width;
	private int height;
	private CategorysAdapter2 categorysAdapter2;
	private ArrayList<Classify> classify2s;
	/**
	 * Entry i holds the children of group i in classify2s; the list may be shorter than
	 * classify2s, or null until initView swaps in an empty list.
	 */
	private List<ArrayList<Classify>> classify3s;
	private ListView lv_selector;
	private List<String> allSelectors;
	private PopupWindow popupWindow;
	private String name;
	private int id;
	
	/**
	 * May stay null; onChildClick checks it before calling, so a child tap with no callback only
	 * closes the popup.
	 */
	private ClassifyCallBack callBack;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ClassifyCallBack getCallBack()
	{
		return callBack;
	}

	public void setCallBack(ClassifyCallBack callBack)
	{
		this.callBack = callBack;
	}

	/**
	 * Only stores its arguments; no view or popup exists until showAtLocation or showAsDropDown is
	 * called.
	 */
	public ClassifyPopupWindowTools(Context context, int width, int height, ArrayList<Classify> classify2s, List<ArrayList<Classify>> classify3s)
	{
		this.context = context;
		this.width = width;
		this.height = height;
		this.classify2s = classify2s;
		this.classify3s = classify3s;
	}
	
	/**
	 * When the popup is not showing, getPop builds a fresh view and adapter, so the expanded
	 * groups from an earlier opening are not kept.
	 */
	private void initPopupWindow()
	{
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}else{
			getPop();
		}
	}
	
	private void initView(View contentView)
	{
		ll_back = (LinearLayout) contentView.findViewById(R.id.ll_back);
		ll_other = (LinearLayout) contentView.findViewById(R.id.ll_other);
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_other = (TextView) contentView.findViewById(R.id.tv_other);
		tv_title.setText("选择分类");
		elv_classify = (ExpandableListView) contentView.findViewById(R.id.elv_classify);
		// With an empty list, getChildrenCount returns 0 for every group and onGroupClick toasts
		// instead of indexing past the end.
		if(classify3s == null){
			classify3s = new ArrayList<ArrayList<Classify>>();
		}
		categorysAdapter2 = new CategorysAdapter2(context, classify2s,classify3s);
		elv_classify.setAdapter(categorysAdapter2);
		// Removes the default expand/collapse arrow from the group rows.
		elv_classify.setGroupIndicator(null);
		setListener();
	}
	
	private void setListener()
	{
		ll_back.setOnClickListener(this);
		elv_classify.setOnChildClickListener(this);
		elv_classify.setOnGroupClickListener(this);
	}
	
	private void getPop()
	{
		contentView = View.inflate(context, R.layout.classify2_activity, null);
		initView(contentView);
		// The final true makes the popup focusable from creation; width and height come from the
		// constructor.
		popupWindow = new PopupWindow(contentView, width, height, true);
		// A non-null background is what lets a PopupWindow close on outside touches and the back
		// key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss()
			{
			}
			
		});
	}
	
	public void showAtLocation(LinearLayout parent,TextView anchorView,int gravity,int x,int y){
		initPopupWindow();
		this.anchorView = anchorView;
		// Places the popup in the window that holds parent, using gravity plus the x and y
		// offsets.
		popupWindow.showAtLocation(parent,gravity,x,y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Applies the focusable and outside-touchable flags, which were changed after the popup
		// was already on screen.
		popupWindow.update();
	}
	public void showAsDropDown(TextView anchorView){
		initPopupWindow();
		this.anchorView = anchorView;
		// Opens the popup just below anchorView, aligned to its left edge.
		popupWindow.showAsDropDown(anchorView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	

	/**
	 * Must come after a show call, because popupWindow is only created in getPop.
	 */
	public void dismiss()
	{
		popupWindow.dismiss();
	}

	/**
	 * Only ll_back is given this listener, so this is the back-area tap.
	 */
	@Override
	public void onClick(View v)
	{
		dismiss();
	}

	/**
	 * Returning false keeps the normal expand and collapse. A group with a missing, null or empty
	 * child list only gets a toast.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		//判断是否是有效分类，没有子分类的属于无效分类
		if(groupPosition >= classify3s.size() || classify3s.get(groupPosition) == null || classify3s.get(groupPosition).isEmpty())
		{
			StringUtil.toast(context, classify2s.get(groupPosition).getName()+"分类下没有子分类");
		}
		// Example: with classify3s holding two lists, tapping group 2 toasts that group's name,
		// and the list still toggles the empty group.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView elv, View v, int groupPosition, int childPosition, long id)
	{
		// Closes first, then reports the child's id and name together with its group's name, found
		// by the same positions the adapter used to draw the row.
		dismiss();
		if(callBack != null)callBack.onChildClick(classify3s.get(groupPosition).get(childPosition).getId(),classify3s.get(groupPosition).get(childPosition).getName(),classify2s.get(groupPosition).getName());
		return false;
	}
	
	/**
	 * Reads the same list objects that initView passed in; it keeps no copy.
	 */
	public class CategorysAdapter2 extends BaseExpandableListAdapter
	{
		private Context context;
		private ArrayList<Classify> classify2s;
		private List<ArrayList<Classify>> classify3s;
		
		
		public CategorysAdapter2(Context context, ArrayList<Classify> classify2s, List<ArrayList<Classify>> classify3s)
		{
			this.classify3s = classify3s;
			this.classify2s = classify2s;
			this.context = context;
		}
		
		@Override
		public int getGroupCount()
		{
			// The group count comes from classify2s alone, even when classify3s has fewer entries.
			return classify2s.size();
		}

		/**
		 * A group past the end of classify3s (a null classify3s is empty) has no children.
		 */
		@Override
		public int getChildrenCount(int groupPosition)
		{
			return groupPosition < classify3s.size() ? classify3s.get(groupPosition).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return classify2s.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return classify3s.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are plain positions, and hasStableIds returns false, so the list does not rely on
		 * them staying the same when the data changes.
		 */
		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			GroupViewHolder viewHolder = null;
			if(convertView==null){
				viewHolder = new GroupViewHolder();
				convertView = View.inflate(context, R.layout.categorys_group_item,null);
				viewHolder.ll_group=(LinearLayout)convertView.findViewById(R.id.ll_group);
				viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				//将position保存在viewHolder的posion当中
				viewHolder.position = groupPosition;
				//将viewHolder保存在convertView中
				convertView.setTag(viewHolder);
				
			}else{   //不为空的时候，拿到ViewHolder对象
				viewHolder = (GroupViewHolder) convertView.getTag();
			}
			
			//获取分类
			Classify classify2 = classify2s.get(groupPosition);
			// Set outside the if so that recycled rows also show the current group's name.
			viewHolder.tv_name.setText(classify2.getName());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ChildViewHolder viewHolder = null;
			if(convertView==null){
				viewHolder = new ChildViewHolder();
				convertView = View.inflate(context, R.layout.categorys_child_item,null);
				viewHolder.ll_child=(LinearLayout)convertView.findViewById(R.id.ll_child);
				viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				//将position保存在viewHolder的posion当中
				viewHolder.position = childPosition;
				viewHolder.groupPosition = groupPosition;
				//将viewHolder保存在convertView中
				convertView.setTag(viewHolder);
				
			}else{   //不为空的时候，拿到ViewHolder对象
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			
			// This is reached only for groups within classify3s, because getChildrenCount reports
			// 0 children beyond its end.
			Classify classify3 = classify3s.get(groupPosition).get(childPosition);
			viewHolder.tv_name.setText(classify3.getName());
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			// Children must be selectable for onChildClick to fire.
			return true;
		}
		
		class GroupViewHolder{
			LinearLayout ll_group;
			TextView tv_name;
			int position;
		}
		
		class ChildViewHolder
		{
			LinearLayout ll_child;
			TextView tv_name;
			int position;
			int groupPosition;
		}
		
	}
	
	/**
	 * Receives the chosen sub-category's id and name plus the name of its top-level group.
	 */
	public interface ClassifyCallBack{
		
		public void onChildClick(String categoryId, String categoryName, String parentName);
		
	}
}
