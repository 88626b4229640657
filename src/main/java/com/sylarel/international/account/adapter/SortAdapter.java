/*
 * Shows a list of SortModel rows, each with a flag image, a name and a code, and a letter header
 * on the row that starts each letter group. A row's section is the character code of the first
 * character of its alpha string. getView asks getSectionForPosition for that code, then asks
 * getPositionForSection for the first row with the same letter, and shows the header only when the
 * two positions match. The state and code given to the constructor choose whether rows show their
 * code or a selection mark. updateListView swaps the whole backing list and redraws.
 */
package com.sylarel.international.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.international.R;
import com.sylarel.international.account.model.response.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Backing rows, read directly by every accessor and replaced wholesale by updateListView, so
     * it must not be null.
     */
    private List<SortModel> list = null;
    private Context mContext;
    /**
     * getView compares this with "2" to pick selection mode; any other value shows the code column
     * instead.
     */
    private String currentState;
    /**
     * In selection mode, only the row whose getCode equals this string shows the selection mark.
     */
    private String code;

    public SortAdapter(Context mContext, String state, List<SortModel> list, String code) {
        this.mContext = mContext;
        this.currentState = state;
        this.list = list;
        this.code = code;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        // Assigning the new list before notifying makes the ListView read the new count and rows
        // when it re-queries.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so an id names a different row after the list changes.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SortModel mContent = list.get(position);
        // Inflating only when no recycled view is passed in, and keeping the holder in the tag,
        // avoids calling findViewById for every row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_list, null);
            viewHolder.sortListCatalog =  view.findViewById(R.id.sort_list_catalog);
            viewHolder.sortListFlag =  view.findViewById(R.id.sort_list_flag);
            viewHolder.sortListTitle =  view.findViewById(R.id.sort_list_title);
            viewHolder.sortListNumber =  view.findViewById(R.id.sort_list_number);
            viewHolder.sortListSelection =  view.findViewById(R.id.sort_list_selection);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For alphas "A","A","B": position 1 has section 65, and the first match is 0, so its
        // header is hidden; position 2 has section 66, its own position, so its header shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.sortListCatalog.setVisibility(View.VISIBLE);
            viewHolder.sortListCatalog.setText(mContent.getAlpha());
        } else {
            viewHolder.sortListCatalog.setVisibility(View.GONE);
        }

        // Glide is given the holder's image view, so a recycled row's earlier request is replaced
        // by this one.
        Glide.with(mContext)
                .asBitmap()
                .load(list.get(position).getFlag())
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(0))
                .into(viewHolder.sortListFlag);

        viewHolder.sortListTitle.setText(list.get(position).getName());
        viewHolder.sortListNumber.setText(list.get(position).getCode());

        if (currentState.equals("2")) {
            viewHolder.sortListNumber.setVisibility(View.GONE);
            if (code.equals(list.get(position).getCode())) {
                viewHolder.sortListSelection.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sortListSelection.setVisibility(View.GONE);
            }

        } else {
            viewHolder.sortListNumber.setVisibility(View.VISIBLE);
            viewHolder.sortListSelection.setVisibility(View.GONE);
        }

        return view;
    }

    static final class ViewHolder {
        private ImageView sortListFlag;
        private TextView sortListCatalog;
        private TextView sortListTitle;
        private TextView sortListNumber;
        private ImageView sortListSelection;
    }

    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        // The section is the char value of the first character, e.g. "B" gives 66; an empty alpha
        // string throws here.
        return list.get(position).getAlpha().charAt(0);
    }

    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row whose upper-cased first character equals the
        // section, or -1 if none does.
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
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Trims the string and upper-cases its first character, e.g. " usa" gives "U" and "1abc"
        // falls through to "#"; an empty or blank string throws on substring.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

}
