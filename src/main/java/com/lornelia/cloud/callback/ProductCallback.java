/*
 * Offers two no-argument start notifications, separate result methods for a Products list and a
 * ProductCode list, and one failure method with a netError flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ProductCodeBean.ProductCode;
import com.lornelia.cloud.bean.Products;

import java.util.List;

public interface ProductCallback {
    void onProductStart();
    void onProductCodeStart();
    void onProducts(List<Products> moveProducts);
    void onProductCodes(List<ProductCode> codes);
    void onFail(boolean netError, String msg);
}
