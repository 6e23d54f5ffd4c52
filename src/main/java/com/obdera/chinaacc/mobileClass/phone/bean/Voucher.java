/*
 * Serializable voucher. getId and getName read voucherId and voucherName, while the setters keep
 * the field names.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 优惠券：id、名称、面额（文本）、是否使用（1 使用，0 不用）和勾选状态。
 */
public class Voucher implements Serializable {

	private static final long serialVersionUID = 1L;

	private int voucherId;
	private String voucherName;
	/**
	 * Kept as text, so totals need parsing.
	 */
	private String price;
	private int use;
	/**
	 * Independent of use; the two flags are set separately.
	 */
	private boolean checked;

	public int getId() {
		return voucherId;
	}

	public void setVoucherId(int voucherId) {
		this.voucherId = voucherId;
	}

	public String getName() {
		return voucherName;
	}

	public void setVoucherName(String voucherName) {
		this.voucherName = voucherName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getUse() {
		return use;
	}

	public void setUse(int use) {
		this.use = use;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
