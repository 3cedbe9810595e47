/*
 * Declares no fields or methods; a serializable type with no state.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ShopOrderListBean implements Serializable {
}
