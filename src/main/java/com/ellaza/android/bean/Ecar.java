package com.ellaza.android.bean;

import java.util.List;

/**
 * e代驾（ECar）接口的应答（由Gson解析）：可下单的产品和订单。
 */
public class Ecar {

	public static class ProductJson {

		private boolean success;

		private ProductInfo data;

		public boolean isSuccess() {
			return success;
		}

		public ProductInfo getData() {
			return data;
		}
	}

	public static class ProductInfo {

		private List<EcarProductItem> productItem;

		public List<EcarProductItem> getProductItem() {
			return productItem;
		}
	}

	public static class EcarProductItem {

		private String productId;

		public String getProductId() {
			return productId;
		}
	}

	public static class OrderJson {

		private boolean success;

		private OrderData data;

		public boolean isSuccess() {
			return success;
		}

		public OrderData getData() {
			return data;
		}
	}

	public static class OrderData {

		private List<EcarOrderInfo> order;

		public List<EcarOrderInfo> getOrder() {
			return order;
		}
	}

	public static class EcarOrderInfo {

		private String orderNo;

		private List<OrderItem> orderItem;

		public String getOrderNo() {
			return orderNo;
		}

		public List<OrderItem> getOrderItem() {
			return orderItem;
		}
	}

	public static class OrderItem {

		private String productName;

		private String price;

		public String getProductName() {
			return productName;
		}

		public String getPrice() {
			return price;
		}
	}
}
