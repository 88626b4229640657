package com.sylarel.international.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ImagePreviewActivity;
import com.sylarel.international.activity.ProductDetailActivity;
import com.sylarel.international.activity.ShopDetailActivity;
import com.sylarel.international.base.utils.Routers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P2 and P3: the product's details from the server, and the picture preview a picture tap opens. */
public class ProductDetailActivityTest extends AppTestBase {

    /**
     * The id goes into the activity as the router would pass it, and setup() takes the activity
     * through create, start and resume.
     */
    private static ProductDetailActivity start(String id) {
        Intent intent = Routers.resolve("sylarel://productDetail?id=" + id, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void productTapShowsDetailsFromServer() {
        ProductDetailActivity a = start("6001");
        // The product arrives asynchronously, so a non-empty name is the sign that the answer has
        // been applied.
        waitFor(() -> text(a, R.id.tv_product_detail_name).length() > 0);
        assertEquals("Stainless Steel Kitchen Knife Set", text(a, R.id.tv_product_detail_name));
        assertEquals("$ 12.50", text(a, R.id.tv_product_detail_price));
        assertEquals("Bright Home Supplies", text(a, R.id.tv_product_detail_shop_name));

        // The shop name works as a link, and its intent carries 5001, the shop of product 6001.
        a.findViewById(R.id.tv_product_detail_shop_name).performClick();
        Intent shop = next();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("5001", shop.getStringExtra("id"));

        // Id "0" matches no product, so the screen shows its loading-retry view instead of
        // details.
        ProductDetailActivity missing = start("0");
        waitFor(() -> missing.findViewById(R.id.base_loading_retry) != null);
        assertTrue(missing.findViewById(R.id.base_loading_retry).isShown());
    }

    @Test
    public void pictureTapOpensPreviewAtThatPicture() {
        ProductDetailActivity a = start("6001");
        RecyclerView pics = a.findViewById(R.id.srv_product_detail_pics);
        waitFor(() -> pics.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(1) would be null without this 480x200 layout.
        pics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 480, 200);
        pics.getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_image_preview);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the picture at index 1 opens the preview at page 1, which the indicator shows
        // one-based as "2/2". Paging to 0 changes it to "1/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(preview, R.id.image_indicator));
        pager.setCurrentItem(0, false);
        assertEquals("1/2", text(preview, R.id.image_indicator));
    }
}
