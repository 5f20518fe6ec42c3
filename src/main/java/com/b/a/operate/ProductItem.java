/*
 * Mutable catalog entry whose placeholder name and high price in cents stay until
 * updateProductInfo replaces them.
 */
package com.b.a.operate;

public final class ProductItem
{
  public String productId = "";
  public String productName = "暂无此商品";
  public String priceCents = "9999999";

  public ProductItem(String productId)
  {
    this.productId = productId;
  }
}
