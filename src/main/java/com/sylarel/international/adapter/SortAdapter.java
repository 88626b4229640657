/*
 * Backs an alphabetically grouped ListView of SortModel rows, each with a flag image, name and
 * code. A letter header appears on the first row of each letter group, found through the two
 * SectionIndexer methods. When currentState is "2", the code text is hidden and a selection mark
 * appears on the row whose code equals the constructor's code. In any other state the code is
 * shown and no mark appears. The list must already be ordered by letter for the headers to fall at
 * the start of each group.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.international.R;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.account.model.response.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer{

	/**
	 * Compared with "2" on every bind, so it must not be null.
	 */
	private String currentState;
	/**
	 * Code of the selected row, matched against each row's code in selection state; it must not be
	 * null there.
	 */
	private String code;
	private List<SortModel> list = null;
	private Context mContext;
	
	public SortAdapter(Context mContext,String currentState, List<SortModel> list,String code) {
		this.mContext = mContext;
		this.currentState = currentState;
		this.list = list;
		this.code = code;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<SortModel> list){
		// The new list replaces the old one without being copied, and it must not be null because
		// getCount reads its size.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		// A fresh row is inflated only when no view is offered for reuse; reused views carry their
		// holder in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_list, null);
			viewHolder.sortListCatalog = (TextView) view.findViewById(R.id.sort_list_catalog);
			viewHolder.sortListFlag = (ImageView) view.findViewById(R.id.sort_list_flag);
			viewHolder.sortListTitle = (TextView) view.findViewById(R.id.sort_list_title);
			viewHolder.sortListNumber = (TextView) view.findViewById(R.id.sort_list_number);
			viewHolder.sortListSelection = (ImageView) view.findViewById(R.id.sort_list_selection);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Take rows with alphas "A", "A", "B". Position 0 maps to section 65 and is the first 'A',
		// so it gets the header. Position 1 also maps to 65, but the first 'A' is at 0, so its
		// header is hidden. Position 2 starts the 'B' group and gets a header.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
			viewHolder.sortListCatalog.setVisibility(View.VISIBLE);
			viewHolder.sortListCatalog.setText(mContent.getAlpha());
		}else{
			viewHolder.sortListCatalog.setVisibility(View.GONE);
		}

        ImageHelper.asBitmap(mContext, list.get(position).getFlag())
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(0))
                .into(viewHolder.sortListFlag);

		viewHolder.sortListTitle.setText(this.list.get(position).getName());
		viewHolder.sortListNumber.setText(this.list.get(position).getCode());
		if(currentState.equals("2")){
			viewHolder.sortListNumber.setVisibility(View.GONE);
			if(code.equals(list.get(position).getCode())){
				viewHolder.sortListSelection.setVisibility(View.VISIBLE);
			}else{
				viewHolder.sortListSelection.setVisibility(View.GONE);
			}
		}else{
			viewHolder.sortListNumber.setVisibility(View.VISIBLE);
			viewHolder.sortListSelection.setVisibility(View.GONE);
		}

		return view;

	}
	final static class ViewHolder {
		private TextView sortListCatalog;
		private ImageView sortListFlag;
		private TextView sortListTitle;
		private TextView sortListNumber;
		private ImageView sortListSelection;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char value of the first character unchanged, so "B" gives 66; getAlpha must
		// be non-empty.
		return list.get(position).getAlpha().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int sectionIndex) {
		// A linear scan that compares the uppercased first character, so each call is O(n); it
		// returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getAlpha();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}


	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// The first character after trimming decides the result: "  apple" gives "A" and "1st"
		// gives "#". An empty or all-blank string has no first character, so substring throws.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}


	@Override
	public Object[] getSections() {
		// No section array is provided; position lookups go only through the two methods above.
		return null;
	}
}
