/*
 * Reuses the inherited maintenance detail screen, changing only its action bar title.
 */
package com.alvavo.tapmc.check;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.maintain.MaintainDetail;

/**
 * <p>轉入待檢核</p>
 */
public class CheckDetail extends MaintainDetail {
	@Override
	protected void setActionBar() {
		setTitle(R.string.title_check_detail);
	}
}
