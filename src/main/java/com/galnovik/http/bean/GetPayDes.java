package com.galnovik.http.bean;

/**
 * The Pay/GetPayDes reply (gson): what an order costs and what each way of paying needs, the
 * Alipay order string and the WeChat pay request.
 */
public class GetPayDes extends ResponseBean {
	private String total;
	private String sum;
	private String orderinfo;
	/**
	 * partnerid through sign form the WeChat pay request. Pass them unchanged, as sign is computed
	 * over them.
	 */
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getTotal() {
		return total;
	}

	public String getSum() {
		return sum;
	}

	public String getOrderinfo() {
		return orderinfo;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
