package com.example.fragment.market;

/**
 * 月K
 */
public class Fragment_YK extends Fragment_RK {

	@Override
	protected String getKType() {
		return "3";
	}
}
