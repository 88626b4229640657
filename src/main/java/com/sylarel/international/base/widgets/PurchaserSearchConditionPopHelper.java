/*
 * Right-side filter popup for a purchaser search: it inflates one layout holding location,
 * category, product-source, trade-type and product-identify sections, keeps the positions the user
 * last confirmed, and turns them into query arguments for a SearchSelectCallback. The constructor
 * builds the window once. showPopWindow then fills the adapters from a FilterConditionsResponse,
 * chooses which sections are visible, re-applies the saved positions and shows the window. Commit
 * copies the tag layouts' current selections into the saved lists, dismisses, and reports ids and
 * codes through the callback; cancel only dismisses. clearLastSelectFilters resets the saved state
 * between searches.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.adapter.CatesAdapter;
import com.sylarel.international.adapter.LocationsAdapter;
import com.sylarel.international.adapter.ProductSourcesAdapter;
import com.sylarel.international.adapter.TradeTypeAdapter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.utils.Utils;
import com.sylarel.international.model.response.FilterConditionsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购商
 */
public class PurchaserSearchConditionPopHelper {

    /**
     * Adapter for the location tags; commit maps selected positions to item ids through it, so it
     * must still hold the list the user picked from.
     */
    private LocationsAdapter mLocationsAdapter;

    private PopupWindow mPopupWindow;

    private TextView mTvAddress;
    private CatesAdapter mCatesAdapter;
    private ProductSourcesAdapter mProductSourcesAdapter;
    private TextView mTvCate;
    private TextView mTvProSource;
    private PurchaserFlowTagLayout mFtlAddress;
    private PurchaserFlowTagLayout mFtlCate;
    private PurchaserFlowTagLayout mFtlProSource;
    private PurchaserFlowTagLayout mFtlTradeType;
    private Button mCancel;
    private Button mCommit;
    private TextView mTvTradeType;
    private TradeTypeAdapter tradeTypeAdapter;
    private TextView mTvProIdenfy;

    private RelativeLayout ftlProductIdenfy;
    private ImageView ftlProductIdenfyImage;
    private TextView ftlProductIdenfyTip;
    private CheckBox ftlProductIdenfyCheckBox;

    /**
     * Saved selections, one list per section, holding adapter positions rather than ids; they
     * change only on commit or in clearLastSelectFilters, and are re-applied to whatever data the
     * adapters hold at the next show.
     */
    private List<Integer> mAddressSelectPosition = new ArrayList<>();
    private List<Integer> mCateSelectPosition = new ArrayList<>();
    private List<Integer> mProSourceSelectPosition = new ArrayList<>();
    private List<Integer> mTradeTypeSelectPosition = new ArrayList<>();
    /**
     * Holds a single flag for the product-identify checkbox: 1 for checked, 0 for unchecked. It
     * starts as [1], so the checkbox is checked on the first show.
     */
    private List<Integer> mProIdenfySelectPosition = new ArrayList<>();

    /**
     * When true, showPopWindow shows location, trade type and product identify and hides category
     * and product source; when false, trade type is hidden instead and the other sections appear.
     */
    private boolean mIsOnlyShowAddress;
    /**
     * Labels fed to the trade-type adapter; position 0 is domestic and 1 is foreign, which is the
     * order the commit mapping relies on.
     */
    private List<String> tradeType = new ArrayList<String>();
    private Context mContext;
    private View mViewParent;

    /**
     * Stores the context and anchor view for later shows; the dismiss listener runs on both commit
     * and cancel, because both close the window.
     */
    public PurchaserSearchConditionPopHelper(boolean isOnlyShowAddress, View viewParent, Context context,
                                             PopupWindow.OnDismissListener listener, SearchSelectCallback callback) {
        mContext = context;
        mViewParent = viewParent;
        mIsOnlyShowAddress = isOnlyShowAddress;
        initPopWindow(context, listener, callback);
    }

    /**
     * Inflates the layout, wires each tag layout to its adapter and installs the button listeners;
     * the constructor calls it once, and calling it again would build a second window and add
     * another 1 to the product-identify list.
     */
    public void initPopWindow(Context context, PopupWindow.OnDismissListener listener, final SearchSelectCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_address_category, null);
        // The last argument makes the window focusable; height fills the parent while width wraps
        // the content.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mProIdenfySelectPosition.add(1);
        mPopupWindow.setAnimationStyle(R.style.AnimationRightFade);
        mPopupWindow.setOnDismissListener(listener);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mFtlAddress = (PurchaserFlowTagLayout) view.findViewById(R.id.ftl_address);
        mTvCate = (TextView) view.findViewById(R.id.tv_cate);
        mFtlCate = (PurchaserFlowTagLayout) view.findViewById(R.id.ftl_cate);
        mTvProSource = (TextView) view.findViewById(R.id.tv_productsource);
        mFtlProSource = (PurchaserFlowTagLayout) view.findViewById(R.id.ftl_productsource);
        mTvTradeType = (TextView) view.findViewById(R.id.tv_tradetype);
        mFtlTradeType = (PurchaserFlowTagLayout) view.findViewById(R.id.ftl_tradetype);
        mTvProIdenfy = (TextView) view.findViewById(R.id.tv_product_idenfy);
        ftlProductIdenfy = (RelativeLayout) view.findViewById(R.id.ftl_product_idenfy);
        ftlProductIdenfyImage = (ImageView) view.findViewById(R.id.ftl_product_idenfy_image);
        ftlProductIdenfyTip = (TextView) view.findViewById(R.id.ftl_product_idenfy_tip);
        ftlProductIdenfyCheckBox = (CheckBox) view.findViewById(R.id.ftl_product_idenfy_check_box);
        mCancel = (Button) view.findViewById(R.id.cancel_btn);
        mCommit = (Button) view.findViewById(R.id.commit_btn);
        mLocationsAdapter = new LocationsAdapter(context);
        mFtlAddress.setAdapter(mLocationsAdapter);
        // 2: multiple selection
        mFtlAddress.setTagCheckedMode(2);
        // 9999 acts as an effectively unbounded cap for the multi-select location and category
        // sections.
        mFtlAddress.setMaxSelected(9999);
        mCatesAdapter = new CatesAdapter(context);
        mFtlCate.setAdapter(mCatesAdapter);
        mFtlCate.setTagCheckedMode(2);
        mFtlCate.setMaxSelected(9999);
        mProductSourcesAdapter = new ProductSourcesAdapter(context);
        mFtlProSource.setAdapter(mProductSourcesAdapter);
        // 1: single selection
        mFtlProSource.setTagCheckedMode(1);
        // Trade type gets no data from the response; its two labels are supplied in showPopWindow.
        tradeTypeAdapter = new TradeTypeAdapter(context);
        mFtlTradeType.setAdapter(tradeTypeAdapter);
        mFtlTradeType.setTagCheckedMode(1);
        // On confirm, the tag layouts' selections replace the saved lists, so a later show
        // restores exactly what was confirmed and nothing from a cancelled session.
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "search_result_fliter_sure");
                //确认
                if (!mAddressSelectPosition.isEmpty()) {
                    mAddressSelectPosition.clear();
                }
                mAddressSelectPosition.addAll(mFtlAddress.getSelected());

                if (!mCateSelectPosition.isEmpty()) {
                    mCateSelectPosition.clear();
                }
                mCateSelectPosition.addAll(mFtlCate.getSelected());
                if (!mProSourceSelectPosition.isEmpty()) {
                    mProSourceSelectPosition.clear();
                }
                mProSourceSelectPosition.addAll(mFtlProSource.getSelected());
                if (!mTradeTypeSelectPosition.isEmpty()) {
                    mTradeTypeSelectPosition.clear();
                }
                mTradeTypeSelectPosition.addAll(mFtlTradeType.getSelected());
                if (!mProIdenfySelectPosition.isEmpty()) {
                    mProIdenfySelectPosition.clear();
                }
                if (ftlProductIdenfyCheckBox.isChecked()) {
                    mProIdenfySelectPosition.add(1);
                } else {
                    mProIdenfySelectPosition.add(0);
                }
                // Dismissing before the arguments are built means the dismiss listener runs before
                // onDoSearch.
                mPopupWindow.dismiss();
                String cateIds = "";
                String addressIds = "";
                // Defaults sent when a section has nothing selected: empty id strings, 0 for
                // isSupplier and tradeType, and 1 for proIdenfy.
                int isSupplier = 0;
                int tradeType = 0;
                int proIdenfy = 1;
                if (mCateSelectPosition.size() > 0) {
                    List<String> tmpArrString = new ArrayList<>();
                    for (int i = 0; i < mCateSelectPosition.size(); i++) {
                        // Positions are looked up in the adapter as it is now; for example,
                        // categories selected at [0, 2] send the ids of items 0 and 2, joined by
                        // Utils.listToString.
                        tmpArrString.add(mCatesAdapter.getItem(mCateSelectPosition.get(i)).getId());
                    }
                    cateIds = Utils.listToString(tmpArrString);
                }
                if (mAddressSelectPosition.size() > 0) {
                    List<String> tmpArrString = new ArrayList<>();
                    for (int i = 0; i < mAddressSelectPosition.size(); i++) {
                        tmpArrString.add(mLocationsAdapter.getItem(mAddressSelectPosition.get(i)).getId());
                    }
                    addressIds = Utils.listToString(tmpArrString);
                }
                // Product source is single-select, so only the first position counts: position 0
                // gives isSupplier 1 and any other position gives 2; with nothing selected it
                // stays 0.
                if (mProSourceSelectPosition.size() > 0) {
                    if (mProSourceSelectPosition.get(0) == 0) {
                        isSupplier = 1;
                    } else {
                        isSupplier = 2;
                    }
                }
                // Same mapping for trade type: position 0 (domestic) gives 1, position 1 (foreign)
                // gives 2, and none gives 0.
                if (mTradeTypeSelectPosition.size() > 0) {
                    if (mTradeTypeSelectPosition.get(0) == 0) {
                        tradeType = 1;
                    } else {
                        tradeType = 2;
                    }
                }
                // The list holds exactly one value after the steps above, so this check passes
                // here; an unchecked box (0) sends -1 and a checked one keeps 1.
                if (mProIdenfySelectPosition.size() > 0) {
                    if (mProIdenfySelectPosition.get(0) == 0) {
                        proIdenfy = -1;
                    }
                }
                if (callback != null) {
                    callback.onDoSearch(cateIds, addressIds, isSupplier, tradeType, proIdenfy);
                }

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Called for each display; it reloads locations every time, but reloads categories and product
     * sources only in the full mode and only when the response lists are non-empty, otherwise
     * leaving those adapters with their earlier data.
     */
    public void showPopWindow(FilterConditionsResponse data) {
        mTvAddress.setText(R.string.location);
        mLocationsAdapter.replaceAll(data.getLocations());
        if (mIsOnlyShowAddress) {
            mTvTradeType.setVisibility(View.VISIBLE);
            mFtlTradeType.setVisibility(View.VISIBLE);

            mTvCate.setVisibility(View.GONE);
            mFtlCate.setVisibility(View.GONE);
            mTvProSource.setVisibility(View.GONE);
            mFtlProSource.setVisibility(View.GONE);
            mTvProIdenfy.setVisibility(View.VISIBLE);
            ftlProductIdenfy.setVisibility(View.VISIBLE);
            // The list is rebuilt on each show so the labels follow the current resources and
            // never accumulate duplicates.
            if (!tradeType.isEmpty()) {
                tradeType.clear();
            }
            tradeType.add(mContext.getResources().getString(R.string.domestic_trades));
            tradeType.add(mContext.getResources().getString(R.string.foreign_trades));
            tradeTypeAdapter.replaceAll(tradeType);
        } else {
            mTvTradeType.setVisibility(View.GONE);
            mFtlTradeType.setVisibility(View.GONE);
            if (data.getCates().size() > 0) {
                mTvCate.setVisibility(View.VISIBLE);
                mFtlCate.setVisibility(View.VISIBLE);
                mCatesAdapter.replaceAll(data.getCates());
                mTvCate.setText(R.string.category_selected);
            } else {
                mTvCate.setVisibility(View.GONE);
                mFtlCate.setVisibility(View.GONE);
            }
            if (data.getProductSources().size() > 0) {
                mTvProSource.setVisibility(View.VISIBLE);
                mFtlProSource.setVisibility(View.VISIBLE);
                mProductSourcesAdapter.replaceAll(data.getProductSources());
                mTvProSource.setText(R.string.source_type);
            } else {
                mTvProSource.setVisibility(View.GONE);
                mFtlProSource.setVisibility(View.GONE);
            }
            mTvProIdenfy.setVisibility(View.VISIBLE);
            ftlProductIdenfy.setVisibility(View.VISIBLE);
        }
        // Saved positions are pushed only when non-empty; an empty list leaves the tag layout's
        // current selection untouched.
        if (!mAddressSelectPosition.isEmpty()) {
            mFtlAddress.setSelected(mAddressSelectPosition);
        }
        if (!mCateSelectPosition.isEmpty()) {
            mFtlCate.setSelected(mCateSelectPosition);
        }
        if (!mProSourceSelectPosition.isEmpty()) {
            mFtlProSource.setSelected(mProSourceSelectPosition);
        }

        if (!mTradeTypeSelectPosition.isEmpty()) {
            mFtlTradeType.setSelected(mTradeTypeSelectPosition);
        }
        if (!mProIdenfySelectPosition.isEmpty()) {
            // equals(0) compares the boxed Integer with an autoboxed 0, so this is a value
            // comparison.
            if (mProIdenfySelectPosition.get(0).equals(0)) {
                ftlProductIdenfyCheckBox.setChecked(false);
            } else {
                ftlProductIdenfyCheckBox.setChecked(true);
            }
        }
        // Gravity.RIGHT with zero offsets places the popup against the right edge of the window
        // holding the anchor view.
        mPopupWindow.showAtLocation(mViewParent, Gravity.RIGHT, 0, 0);
    }

    /**
     * Empties the saved positions and restores the product-identify flag to [1]; because
     * showPopWindow skips empty lists, the tag layouts are not cleared by this, while the checkbox
     * will be set checked again.
     */
    public void clearLastSelectFilters() {
        if (!mAddressSelectPosition.isEmpty()) {
            mAddressSelectPosition.clear();
        }
        if (!mCateSelectPosition.isEmpty()) {
            mCateSelectPosition.clear();
        }
        if (!mProSourceSelectPosition.isEmpty()) {
            mProSourceSelectPosition.clear();
        }
        if (!mTradeTypeSelectPosition.isEmpty()) {
            mTradeTypeSelectPosition.clear();
        }
        if (!mProIdenfySelectPosition.isEmpty()) {
            mProIdenfySelectPosition.clear();
        }
        mProIdenfySelectPosition.add(1);
    }

    /**
     * Receives the confirmed filter: cateIds and addressIds are strings built by
     * Utils.listToString or empty, isSupplier and tradeType are 0, 1 or 2, and proIdenfy is 1 or
     * -1.
     */
    public interface SearchSelectCallback {
        void onDoSearch(String cateIds, String addressIds, int isSupplier, int tradeType, int proIdenfy);
    }
}
