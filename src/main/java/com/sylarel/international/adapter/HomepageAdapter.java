/*
 * Drives the recommendation grid, which wraps an optional header view and footer view around a
 * list of recommended items. When a header is set, every product position is shifted by one. On a
 * GridLayoutManager, the header and footer span the full width. Each product row is either a
 * full-width ad image or a product card, chosen from the item's type. A click on either logs an
 * analytics event and opens the item's link through Routers. addAll appends pages of results, and
 * replaceAll swaps in a whole new response.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.FlowIconLayout;
import com.sylarel.international.base.widgets.RoundCornerImageView;
import com.sylarel.international.model.response.RecommendProductListResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//业务通用 我们的推荐  模板: item_homepage_like
public class HomepageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View supplied by the caller; while non-null it occupies position 0 and shifts each product
     * index down by one.
     */
    private View mHeaderView;

    /**
     * View supplied by the caller; while non-null it occupies the last position.
     */
    private View mFooterView;

    /**
     * View types from getItemViewType; onCreateViewHolder and the span lookup both key off them,
     * and only TYPE_NORMAL rows are bound with product data.
     */
    public static final int TYPE_HEADER = 0;

    public static final int TYPE_FOOTER = 1;

    public static final int TYPE_NORMAL = 2;

    /**
     * Values of getType() on a product; any value other than PRODUCT_TYPE_ADS falls through to the
     * product-card branch.
     */
    private static final int PRODUCT_TYPE_PRODUCT = 0;//普通产品
    private static final int PRODUCT_TYPE_ADS = 1;//广告类型

    private Context mContext;
    /**
     * Starts non-null, but replaceAll can store null or a response without products, which is why
     * every reader checks mDatas and its list before use.
     */
    private RecommendProductListResponse mDatas = new RecommendProductListResponse();

    public HomepageAdapter(Context context) {
        this.mContext = context;
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Announces one new item at position 0, so RecyclerView shifts the existing rows down instead
     * of redrawing everything.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The position is computed after assigning the field, so getItemCount already counts the
     * footer; for example, 10 products with no header report an insert at 10.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take every column, and products take one each; for
                    // example, in a two-column grid the header fills its own row and products pair
                    // up beneath it.
                    return (getItemViewType(position) == TYPE_NORMAL) ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_like, parent, false);
        return new ListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof ListHolder &&
                    mDatas != null && mDatas.getProducts() != null &&
                    mDatas.getProducts().size() != 0) {//产品是否为空
                // The product index is position - 1 when a header occupies position 0, else the
                // position itself.
                final int index = mHeaderView != null ? position - 1 : position;
                // The type picks which of the two child views in the shared layout is visible;
                // each branch sets both visibilities, because a recycled holder may last have
                // shown the other kind.
                final int productType = mDatas.getProducts().get(index).getType();//广告类型 还是产品类型

                if (productType == PRODUCT_TYPE_ADS) {
                    ListHolder productHolder = (ListHolder) holder;
                    ImageView image = productHolder.mAds;
                    image.setVisibility(View.VISIBLE);
                    productHolder.mLlProduct.setVisibility(View.GONE);
                    ImageHelper.loadImage(mContext, mDatas.getProducts().get(index).getPicUrl(), (int) ScreenUtils.dpToPx(6f)).into(image);

                    // The listener captures this bind's index and reads mDatas at click time, so
                    // if the list is replaced, the click resolves against the new data at that
                    // same index.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //买家颜卡首页运营-点击猜你喜欢[图片标识]button点击次数-广告
                            //广告埋点：需要`iid`商品标识点击次数
                            Map map = new HashMap();
                            // The id is turned into a string by concatenation before it goes into
                            // the event map.
                            map.put("iid", mDatas.getProducts().get(index).getId() + "");
                            AnalyticsManager.onEvent(mContext, "homepage_justforyou_ad", map);
                            //跳转
                            String ads = mDatas.getProducts().get(index).getLink();
                            // Ad links are opened exactly as given; only the product branch
                            // substitutes a {productId} placeholder.
                            Routers.open(ads, mContext);
                        }
                    });
                } else {
                    //产品类型
                    ListHolder listHolder = (ListHolder) holder;
                    listHolder.mAds.setVisibility(View.GONE);
                    listHolder.mLlProduct.setVisibility(View.VISIBLE);
                    // The requested thumbnail width is what getThumbResizeWidth returns for two
                    // columns, minus 60.
                    String productPicurl60 = ImageHelper.makeThumbImageUrl(mDatas.getProducts().get(index).getPicUrl(),
                            ImageHelper.getThumbResizeWidth(mContext, 2) - 60);
                    ImageHelper.loadImage(mContext, productPicurl60, listHolder.mPicSmall);
                    listHolder.mProductInfoSmall.setText(mDatas.getProducts().get(index).getName());
                    listHolder.mProductMoneySmallUnit.setText(mDatas.getProducts().get(index).getPriceUnit());
                    listHolder.mProductMoneySmallPrice.setText(mDatas.getProducts().get(index).getPrice());
                    //产品标签
                    if(mDatas.getProducts().get(index).getSourceType() == 1) {
                        listHolder.mProductPicSmall.setImages(Arrays.asList(mDatas.getProducts().get(index).getSourceIcon()));
                    } else if(mDatas.getProducts().get(index).getSourceType() == 2) {
                        listHolder.mProductPicSmall.setImages(Arrays.asList(mDatas.getProducts().get(index).getSourceIcon()));
                    } else {
                        listHolder.mProductPicSmall.setVisibility(View.GONE);
                    }
                    listHolder.mLlProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A link may hold {productId}, which is replaced by the product id;
                            // for example, a link ending in id={productId} for id 42 becomes
                            // id=42. An empty link opens nothing, but the click is still logged.
                            String routerUrl = mDatas.getProducts().get(index).getLink();
                            if (!TextUtils.isEmpty(routerUrl)) {
                                if(routerUrl.contains("{productId}")) {
                                    routerUrl = routerUrl.replace("{productId}", String.valueOf(mDatas.getProducts().get(index).getId()));
                                }
                                Routers.open(routerUrl, mContext);
                            }
                            //买家颜卡首页运营-点击猜你喜欢[图片标识]button点击次数
                            AnalyticsManager.onEvent(mContext, "homepage_justforyou_products");
                        }
                    });
                }
            }
        }
    }

    /**
     * Appends only a page that carries at least one product; a null or empty page leaves both the
     * data and the display unchanged.
     */
    public void addAll(RecommendProductListResponse responses) {
        if (responses != null && responses.getProducts() != null && responses.getProducts().size() != 0) {
            // After replaceAll with no data or no product list, the page starts a new list.
            if (mDatas == null || mDatas.getProducts() == null) {
                mDatas = new RecommendProductListResponse();
            }
            mDatas.getProducts().addAll(responses.getProducts());
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the given response, even null, as the whole data set and redraws everything; later
     * addAll calls append to this response's list.
     */
    public void replaceAll(RecommendProductListResponse responses) {
        mDatas = new RecommendProductListResponse();
        mDatas = responses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDatas != null && mDatas.getProducts() != null) {
            if (mHeaderView == null && mFooterView == null) {
                return mDatas.getProducts().size();
            } else if (mHeaderView == null && mFooterView != null) {
                return mDatas.getProducts().size() + 1;
            } else if (mHeaderView != null && mFooterView == null) {
                return mDatas.getProducts().size() + 1;
            } else {
                return mDatas.getProducts().size() + 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * One holder class serves all three view types; for the header and footer it skips the view
     * lookups, so its fields stay null and are read only for TYPE_NORMAL rows.
     */
    class ListHolder extends RecyclerView.ViewHolder {
        private ImageView mAds;
        private RelativeLayout mLlProduct;
        private RoundCornerImageView mPicSmall;
        private TextView mProductInfoSmall;
        private FlowIconLayout mProductPicSmall;
        private TextView mProductMoneySmallUnit;
        private TextView mProductMoneySmallPrice;


        public ListHolder(View itemView) {
            super(itemView);
            // The identity comparison against the stored views tells the header and footer apart
            // from inflated product rows.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            //获取组件
            mLlProduct = itemView.findViewById(R.id.ll_product_whole);
            mAds = itemView.findViewById(R.id.iv_recmom_ad);
            mPicSmall = itemView.findViewById(R.id.pic_small);
            mProductInfoSmall = itemView.findViewById(R.id.product_info_small);
            mProductPicSmall = itemView.findViewById(R.id.product_pic_small);
            mProductMoneySmallUnit = itemView.findViewById(R.id.product_money_small_unit);
            mProductMoneySmallPrice = itemView.findViewById(R.id.product_money_small_price);

        }
    }
}
