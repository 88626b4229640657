/*
 * Multiple-choice list of business types. The presenter fetches them and showBusinessTypes fills
 * two aligned lists: mTypes holds the objects and the adapter holds their names. Rows whose name
 * is among the comma-separated current value are then pre-checked. Confirm collects the objects at
 * checked positions into a Parcelable list under "code", sets RESULT_OK and finishes. Back
 * finishes with no result set.
 */
package com.sylarel.international.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.model.YwtBusinessTypeVean;
import com.sylarel.international.presenter.YwtBusinessTypeContract;
import com.sylarel.international.presenter.YwtBusinessTypePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the buyer's business types (several). Confirm returns RESULT_OK with the chosen ones as
 * a Parcelable list under "code".
 */
public class YwtBusinessTypeActivity extends BaseActivity<YwtBusinessTypePresenter> implements YwtBusinessTypeContract.View {
    /**
     * Extra holding the comma-separated names chosen before; only the three-argument start sets
     * it.
     */
    private static final String EXTRA_CURRENT = "current";

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Index i here is row i of the adapter; confirm and preselection both rely on this alignment.
     */
    private final List<YwtBusinessTypeVean> mTypes = new ArrayList<>();
    /** Names chosen before (comma separated), preselected when the list arrives. */
    private List<String> mCurrent = new ArrayList<>();

    /**
     * Opens the picker for a result, pre-checking the names in currentTypes.
     */
    public static void start(Activity activity, int requestCode, String currentTypes) {
        Intent intent = new Intent(activity, YwtBusinessTypeActivity.class);
        intent.putExtra(EXTRA_CURRENT, currentTypes);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker for a result with nothing pre-checked.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, YwtBusinessTypeActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_activity_business_type;
    }

    @Override
    protected YwtBusinessTypePresenter initPresenter() {
        return new YwtBusinessTypePresenter();
    }

    @Override
    protected void assignViews() {
        mListView = findViewById(R.id.lv_business_type);
        // Multiple-choice mode is what makes getCheckedItemPositions track several rows.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter gets its own ArrayList so clear and add in showBusinessTypes can modify it.
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.tv_business_type_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_business_type_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen objects keep list order, not tap order.
                ArrayList<YwtBusinessTypeVean> chosen = new ArrayList<>();
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                // Loops over mTypes rather than the checked array, so only positions with a loaded
                // type count; unchecked or absent positions read as false.
                for (int i = 0; i < mTypes.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(mTypes.get(i));
                    }
                }
                // The result carries whole objects; an empty list is still returned as RESULT_OK
                // when nothing is checked.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("code", chosen));
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // With no extra, mCurrent stays the empty list and nothing is pre-checked.
        String current = extras.getString(EXTRA_CURRENT);
        if (current != null) {
            // Split on bare commas with no trimming, so "A,B" gives [A, B] but "A, B" gives [A, "
            // B"], and " B" matches no name.
            mCurrent = Arrays.asList(current.split(","));
        }
    }

    @Override
    protected void doAction() {
        mPresenter.getBusinessTypes();
    }

    @Override
    public void showBusinessTypes(List<YwtBusinessTypeVean> types) {
        // Both lists are cleared together so a repeated response replaces rows rather than
        // appending and breaking the index alignment.
        mTypes.clear();
        mAdapter.clear();
        if (types != null) {
            mTypes.addAll(types);
        }
        for (YwtBusinessTypeVean type : mTypes) {
            mAdapter.add(type.getName());
        }
        // Runs after the adapter is filled so every index is a real row; matching is by exact
        // name.
        for (int i = 0; i < mTypes.size(); i++) {
            mListView.setItemChecked(i, mCurrent.contains(mTypes.get(i).getName()));
        }
    }
}
