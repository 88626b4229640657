/*
 * Search entry screen where the user types a keyword or taps a history or suggested tag. Each of
 * these paths opens PurchaserSearchResultActivity with the keyword and two zero arguments, then
 * finishes this screen. For a logged-in user, doAction and onResume ask PurchaserSearchPresenter
 * for the search history and the suggested keywords. The view callbacks turn the returned lists
 * into Tag objects for the two TagListViews and show a section only when its list is non-empty. A
 * logged-out user sees a login prompt instead, and clearing history goes through a confirm dialog
 * and deleteHistory, with deleteSuccess reloading both lists.
 */
package com.sylarel.international.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.Tag;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.TagListView;
import com.sylarel.international.base.widgets.TagView;
import com.sylarel.international.model.request.HistoryRequest;
import com.sylarel.international.model.request.SearchHistoryRequest;
import com.sylarel.international.model.request.SearchLikeRequest;
import com.sylarel.international.model.response.SearchHistoryResponse;
import com.sylarel.international.model.response.SearchLikeResponse;
import com.sylarel.international.presenter.PurchaserSearchContract;
import com.sylarel.international.presenter.PurchaserSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class PurchaserSearchActivity extends BaseActivity<PurchaserSearchPresenter> implements PurchaserSearchContract.View, View.OnClickListener {
    private TextView mDoSearch;
    private ImageView mIvSafeBack;
    private EditText mEtSearch;
    private LinearLayout mLlHistory;
    private LinearLayout mLlLike;
    private LinearLayout mLllogin;
    private ImageView mIvDelete;
    private TextView mTvLike;
    /**
     * Intent extra key shared by the two-argument start method and getExtras.
     */
    private static final String KEY_SEARCH_WORD = "KEY_SEARCH_WORD";

    private List<String> tagHistory;
    private TagListView mHistoryTaglist;//历史搜索
    /**
     * Reused across loads; getHistorySuccess clears it before refilling, so a reload replaces the
     * tags instead of appending to them.
     */
    private final List<Tag> mHistoryTags = new ArrayList<Tag>();
    private List<String> tagLike;
    private TagListView mLikeTaglist;//您可能想找
    /**
     * Cleared and refilled the same way by getLikeSuccess.
     */
    private final List<Tag> mLikeTags = new ArrayList<Tag>();
    /**
     * Reused for every history load; its biz type is set to "0" before each request.
     */
    private SearchHistoryRequest mSearchHistoryRequest = new SearchHistoryRequest();
    private SearchLikeRequest mSearchLikeRequest = new SearchLikeRequest();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchaser_search;
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, PurchaserSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * Prefills the search box with seachword; a null or empty word gives an empty box.
     */
    public static void start(Context context, String seachword) {
        Intent starter = new Intent(context, PurchaserSearchActivity.class);
        starter.putExtra(KEY_SEARCH_WORD, seachword);
        context.startActivity(starter);
    }


    @Override
    protected void getExtras(Bundle bundle) {
        String searchWord;
        // mEtSearch must already be assigned when this runs. Null and empty extras both become "",
        // so the cursor goes to 0 in that case and otherwise to the end of the word, for example
        // position 5 for "shoes".
        if (TextUtils.isEmpty(bundle.getString(KEY_SEARCH_WORD))) {
            searchWord = "";
        } else {
            searchWord = bundle.getString(KEY_SEARCH_WORD);
        }
        mEtSearch.setText(searchWord);
        mEtSearch.setSelection(searchWord != null ? searchWord.length() : 0);
    }

    @Override
    protected PurchaserSearchPresenter initPresenter() {
        return new PurchaserSearchPresenter();
    }

    @Override
    protected void assignViews() {
        mIvSafeBack = (ImageView) findViewById(R.id.iv_purchaser_back);
        mEtSearch = (EditText) findViewById(R.id.tv_bar);
        // Makes the keyboard show a search action, which the editor listener below handles.
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mDoSearch = (TextView) findViewById(R.id.tv_purchaser_doserch);
        mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
        mLlLike = (LinearLayout) findViewById(R.id.ll_like);
        mHistoryTaglist = (com.sylarel.international.base.widgets.TagListView) findViewById(R.id.tagview_history);
        mLikeTaglist = (com.sylarel.international.base.widgets.TagListView) findViewById(R.id.tagview_like);
        mLllogin = (LinearLayout) findViewById(R.id.ll_nologin);
        mIvDelete = (ImageView) findViewById(R.id.iv_historydelete);
        mTvLike = (TextView) findViewById(R.id.tv_purchaser_liketitle);

        // Focuses the box and asks for the soft keyboard so typing can start at once.
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch, 0);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is acted on, and only when the trimmed text is non-empty;
                // the untrimmed text is what gets searched. Returning false leaves the event to
                // the default editor handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(StringUtils.trimString(mEtSearch.getText()))) {
                        PurchaserSearchResultActivity.start(mContext, mEtSearch.getText().toString(), 0, 0);
                        finish();
                    }
                }
                return false;
            }
        });

        mLllogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Routers.open("sylarel://userLogin", getBaseContext());
            }
        });
        mHistoryTaglist.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Only history taps log the "search_history" event; taps on suggested tags log
                // nothing.
                AnalyticsManager.onEvent(mContext, "search_history");
                PurchaserSearchResultActivity.start(mContext, tag.getTitle(), 0, 0);
                finish();
            }
        });
        mLikeTaglist.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                PurchaserSearchResultActivity.start(mContext, tag.getTitle(), 0, 0);
                finish();
            }
        });

        // Both lists stay hidden until the presenter callbacks decide there is something to show;
        // only the login prompt depends on login state here.
        if (AccountManager.getInstance().isLogin()) {
            mLlHistory.setVisibility(View.GONE);
            mLlLike.setVisibility(View.GONE);
            mLllogin.setVisibility(View.GONE);

        } else {
            mLlHistory.setVisibility(View.GONE);
            mLlLike.setVisibility(View.GONE);
            mLllogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerListeners() {
        mIvSafeBack.setOnClickListener(this);
        mDoSearch.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }


    @Override
    protected void doAction() {
        // A logged-out user triggers no requests, which matches the login prompt shown in
        // assignViews.
        if (AccountManager.getInstance().isLogin()) {
            mSearchHistoryRequest.setBizType("0");
            mPresenter.getSearchHistoryList(mSearchHistoryRequest);
            mPresenter.getSearchLikeList(mSearchLikeRequest);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.tv_purchaser_doserch) {
            // Applies the same non-blank rule as the keyboard search action, and also logs
            // "search_button".
            if (!TextUtils.isEmpty(StringUtils.trimString(mEtSearch.getText()))) {
                AnalyticsManager.onEvent(this, "search_button");
                PurchaserSearchResultActivity.start(mContext, mEtSearch.getText().toString(), 0, 0);
                finish();
            }
        } else if (id == R.id.iv_purchaser_back) {
            finish();
        } else if (id == R.id.iv_historydelete) {
            // Confirming sends a new HistoryRequest with nothing set on it; the screen changes
            // only when deleteSuccess reloads the lists.
            new android.app.AlertDialog.Builder(this).setMessage(getResources().getString(R.string.are_you_sure_to_clear_the_historical_search))
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HistoryRequest historyRequest = new HistoryRequest();
                            mPresenter.deleteHistory(historyRequest);
                        }
                    }).show();
        }
    }

    @Override
    public void getHistorySuccess(SearchHistoryResponse data) {
        // A null response or an empty keyword list hides the section. Otherwise each keyword
        // becomes a Tag whose id is its index, so the third keyword gets id 2.
        if (data == null || data.getSearchKeywords().size() == 0) {
            mLlHistory.setVisibility(View.GONE);
        } else {
            mLlHistory.setVisibility(View.VISIBLE);
            tagHistory = data.getSearchKeywords();
            mHistoryTags.clear();
            for (int i = 0; i < tagHistory.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(false);
                tag.setTitle(tagHistory.get(i));
                tag.setColor(getResources().getColor(R.color.color_333333));
                tag.setBg(R.drawable.bg_purchaser_tag);
                mHistoryTags.add(tag);
            }
            mHistoryTaglist.setTags(mHistoryTags);
        }
    }

    @Override
    public void getHistoryFailed(String err) {
        // Shows the error text and hides the section, which leaves any earlier tags out of view.
        ToastUtils.showLongToast(this, err);
        mLlHistory.setVisibility(View.GONE);
    }

    @Override
    public void getLikeSuccess(SearchLikeResponse data) {
        // Follows the same rules as history; in addition, the section heading comes from the
        // response title.
        if (data == null || data.getWantToFindKeywords().size() == 0) {
            mLlLike.setVisibility(View.GONE);
        } else {
            mLlLike.setVisibility(View.VISIBLE);
            mTvLike.setText(data.getTitle());
            tagLike = data.getWantToFindKeywords();
            mLikeTags.clear();
            for (int i = 0; i < tagLike.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(false);
                tag.setTitle(tagLike.get(i));
                tag.setColor(getResources().getColor(R.color.color_535353));
                tag.setBg(R.drawable.bg_purchaser_tag);
                mLikeTags.add(tag);
            }
            mLikeTaglist.setTags(mLikeTags);

        }
    }

    @Override
    public void getLikeFailed(String msg) {
        // Fails without a message, just hiding the section.
        mLlLike.setVisibility(View.GONE);
    }

    @Override
    public void deleteSuccess() {
        // After deletion both lists are fetched again, the suggested keywords as well as the
        // history.
        mSearchHistoryRequest.setBizType("0");
        mPresenter.getSearchHistoryList(mSearchHistoryRequest);
        mPresenter.getSearchLikeList(mSearchLikeRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截回车键按下
        if (event.getKeyCode() == event.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login done from the prompt leads to the lists
        // being loaded; the sections are hidden first and reappear only through the callbacks.
        if (AccountManager.getInstance().isLogin()) {
            mLlHistory.setVisibility(View.GONE);
            mLlLike.setVisibility(View.GONE);
            mLllogin.setVisibility(View.GONE);

            mSearchHistoryRequest.setBizType("0");
            mPresenter.getSearchHistoryList(mSearchHistoryRequest);
            mPresenter.getSearchLikeList(mSearchLikeRequest);
        } else {

            mLlHistory.setVisibility(View.GONE);
            mLlLike.setVisibility(View.GONE);
            mLllogin.setVisibility(View.VISIBLE);
        }
    }
}
