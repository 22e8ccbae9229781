package com.solbelor.pay;

import java.io.Serializable;

/** An item on sale; Serializable so that felpay's paid broadcast can carry it. */
public class PayItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String packageName = "";
	public String title = "";
	public String desc = "";
	public String pid = "";
	public int count;
	public float price;
	public int index;
	/** The pay types to offer, in order (PayTypeUtil). */
	public int[] activePayTypes;
}
