package com.example.fragment.market;

/**
 * 周K
 */
public class Fragment_ZK extends Fragment_RK {

	@Override
	protected String getKType() {
		return "2";
	}
}
