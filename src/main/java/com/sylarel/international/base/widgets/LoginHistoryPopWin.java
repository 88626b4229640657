/*
 * Popup listing saved logins. Each showAsDropDown reloads the history from AccountManager and
 * reverses it so the last saved entry is on top. It builds one row per entry (city value, a space,
 * then the phone) and sizes the popup to the anchor's width. The rows are built from mHistory, so
 * a row's click position indexes straight into it, and the chosen entry's values go to the
 * callback after the popup closes.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.PickLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drop-down of the saved phone logins (newest first); choosing one hands its phone and dialing
 * code to the callback.
 */
public class LoginHistoryPopWin extends PopupWindow {

    public interface ChooseCallback {
        void onChoose(String phone, String internationalCode);
    }

    private final Context mContext;
    private final ChooseCallback mCallback;
    private final ListView mListView;
    private final List<PickLogin> mHistory = new ArrayList<>();

    public LoginHistoryPopWin(Context context, ChooseCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PickLogin login = mHistory.get(position);
                dismiss();
                if (mCallback != null) {
                    // getCity() is what goes out as the dialing code; it is the same value shown
                    // before the phone in each row.
                    mCallback.onChoose(login.getPhone(), login.getCity());
                }
            }
        });
        setContentView(mListView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Cleared on each show so entries from an earlier show are not kept; with no saved history
        // the list is empty and the popup shows no rows.
        mHistory.clear();
        List<PickLogin> saved = AccountManager.getInstance().getLoginHistory();
        if (saved != null) {
            mHistory.addAll(saved);
            Collections.reverse(mHistory);
        }
        List<String> rows = new ArrayList<>();
        for (PickLogin login : mHistory) {
            rows.add(login.getCity() + " " + login.getPhone());
        }
        // A new adapter is made on each show, and getView restyles every row it returns, recycled
        // or new, so the size and colour apply to all rows.
        mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((android.widget.TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ((android.widget.TextView) view).setTextColor(Color.parseColor("#333333"));
                return view;
            }
        });
        // Before the anchor is laid out its width is 0, so the popup then falls back to wrapping
        // its content.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        super.showAsDropDown(anchor);
    }
}
