/*
 * Shows a searchable, letter-indexed list of countries with their codes and returns the one the
 * user picks. The presenter's national data arrives in getSuccess, which sorts it with the pinyin
 * comparator and builds the adapter. Typing in the filter box sorts a matching subset into that
 * same adapter, and touching the side bar jumps to the first row for a letter. The "currentState"
 * extra decides what a tap does: in state "2" the code goes to the presenter and the screen waits
 * for showCountryCode; in any other state the code is saved and returned at once.
 */
package com.sylarel.international.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.account.adapter.SortAdapter;
import com.sylarel.international.account.model.response.SortModel;
import com.sylarel.international.account.presenter.InternationalContract;
import com.sylarel.international.account.presenter.InternationalPresenter;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.request.MyRequest;
import com.sylarel.international.base.widgets.ClearEditText;
import com.sylarel.international.base.widgets.PinyinComparator;
import com.sylarel.international.base.widgets.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 国际编码
 */
public class CountryCodeActivity extends BaseActivity<InternationalPresenter> implements InternationalContract.View {
    MyRequest mRequest = new MyRequest();
    private List<SortModel> SourceDateList;
    private SortAdapter adapter;
    private ClearEditText countryCodeFilter;
    private ListView countryCodeList;
    private SideBar countryCodeSidebar;
    private TextView dialog;

    //根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    /**
     * Read from the "currentState" extra. Only "2" changes behaviour; any other value, including
     * the default "-1", takes the pick-and-return path.
     */
    private String currentState = "-1"; //跳转状态
    /**
     * Row of the last tap, kept so that showCountryCode can look up the same item after the
     * presenter call.
     */
    private int currentPosition = -1;
    private String codePosition = "";

    @Override
    protected InternationalPresenter initPresenter() {
        return new InternationalPresenter();
    }

    @Override
    protected void assignViews() {
        pinyinComparator = new PinyinComparator();

        countryCodeFilter = findViewById(R.id.country_code_filter);
        countryCodeList = findViewById(R.id.country_code_list);
        dialog = findViewById(R.id.dialog);
        countryCodeSidebar = findViewById(R.id.country_code_sidebar);
        countryCodeSidebar.setTextView(dialog);
    }

    @Override
    protected void registerListeners() {
        //设置右侧触摸监听
        countryCodeSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (!TextUtils.isEmpty(s)) {
                    // The adapter is null until getSuccess runs, so side-bar touches before the
                    // data arrives do nothing.
                    if (adapter != null) {
                        int position = adapter.getPositionForSection(s.charAt(0));
                        // The adapter reports -1 when no row starts with the touched letter; the
                        // list then stays where it is.
                        if (position != -1) {
                            countryCodeList.setSelection(position);
                        }
                    }
                }

            }
        });

        countryCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String countryCode = ((SortModel) adapter.getItem(position)).getCode();
                currentPosition = position;
                // In state "2" nothing is returned here and the activity stays open until
                // showCountryCode. Otherwise result 105 carries the code and the name. The code is
                // also stored in AccountManager, so screens that read getInternationalCode pick it
                // up.
                if (currentState.equals("2")) {
                    mPresenter.getUpdateCountry(countryCode);
                } else {
                    AccountManager.getInstance().saveInternationalCode(countryCode);
                    setResult(105, new Intent().putExtra("code",countryCode).putExtra("name", ((SortModel) adapter.getItem(position)).getName()));
                    finish();
                }

            }
        });

        //根据输入框输入值的改变来过滤搜索
        countryCodeFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lowercased here and the names are lowercased in filterData, so
                // matching ignores case.
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void getExtras(Bundle bundle) {
        currentState = bundle.getString("currentState", "-1");
    }

    @Override
    protected void doAction() {
        mPresenter.getNationalData(mRequest);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // SourceDateList becomes non-null only in getSuccess, which also builds the adapter. This
        // check therefore also keeps updateListView from being called on a null adapter.
        if (null == SourceDateList) {
            return;
        }

        List<SortModel> filterDateList = new ArrayList<>();

        // An empty filter shows the whole source list, which is the same list object and is sorted
        // again in place. Otherwise a name matches if it contains the text anywhere; for example
        // "ch" keeps both "china" and "czech".
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName().toLowerCase();
                if (name.indexOf(filterStr) != -1 || name.startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据 a-z 进行排序
        Collections.sort(filterDateList, pinyinComparator);

        adapter.updateListView(filterDateList);
    }

    @Override
    public void getSuccess(List<SortModel> sortModelList) {
        SourceDateList = sortModelList;
        if(null == SourceDateList){
            return;
        }
        //根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        String countryCode = "";
        // In state "2" the adapter receives the logged-in buyer's current country code, read from
        // the stored buyer info; other states pass "".
        if (currentState.equals("2")) {
            countryCode = AccountManager.getInstance().getBuyerInfo().getCountryRegion().getCode();
        }
        adapter = new SortAdapter(this, currentState, SourceDateList, countryCode);
        countryCodeList.setAdapter(adapter);
        countryCodeList.deferNotifyDataSetChanged();
    }

    @Override
    public void getFailed(String errorMessage) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_country_code;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    public void showCountryCode() {
        // Returns result 106 with the flag of the item that currentPosition points to in the
        // adapter, which is the row tapped last.
        setResult(106, new Intent().putExtra("flag", ((SortModel) adapter.getItem(currentPosition)).getFlag()));
        finish();
    }
}
