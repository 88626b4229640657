/*
 * Debug screen listing three server release types as single-choice rows, with the stored one
 * checked. A tap stores the chosen type in ServerConfigManager, switches HttpClientManager to it,
 * toasts the resulting base URL and closes the screen.
 */
package com.sylarel.international.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.http.HttpClientManager;

import java.util.Arrays;
import java.util.List;

import cn.sylarel.android.utils.ToastUtils;

/**
 * Debug screen (sylarel://changeEnvironment, offered by the sign-in screen in debug mode): picks
 * the server release type that ServerConfigManager keeps and points the HTTP client at it.
 */
public class ChangeEnvironmentActivity extends BaseActivity<BasePresenter> {
    /**
     * Row positions come straight from this list's order, in both assignViews and onItemClick.
     */
    private static final List<String> RELEASE_TYPES = Arrays.asList(ServerConfigManager.RELEASE, "test", "debug");

    private ListView mListView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_environment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the screen only reads and writes ServerConfigManager and
        // HttpClientManager.
        return null;
    }

    @Override
    protected void assignViews() {
        mListView = (ListView) findViewById(R.id.change_environment_list);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, RELEASE_TYPES));
        // indexOf returns -1 when the stored release type is not one of the three entries.
        mListView.setItemChecked(RELEASE_TYPES.indexOf(ServerConfigManager.getInstance().getReleaseType(this)), true);
    }

    @Override
    protected void registerListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = RELEASE_TYPES.get(position);
                // The type is stored before the HTTP client changes, so both hold the same value.
                ServerConfigManager.getInstance().setReleaseType(mContext, type);
                HttpClientManager.getInstance().changeEnvironment(type);
                // getBaseUrl is read after changeEnvironment, so the toast shows the new address.
                ToastUtils.showShortToast(mContext, type + ": " + HttpClientManager.getInstance().getBaseUrl());
                finish();
            }
        });
    }
}
