/*
 * Keeps one process-wide, lazily created list of ads; creation and each add are synchronized, so
 * calls from any thread are serialized, and a duplicate ad is added again.
 */
package com.eltatro.diandeows.reciever;

import com.eltatro.diandeows.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads whose apps were offered for download.
 */
public class AppInfoRegistry {

	private static AppInfoRegistry instance;

	private final List<AdBean> adBeans = new ArrayList<AdBean>();

	public static synchronized AppInfoRegistry getInstance() {
		if (null == instance) {
			instance = new AppInfoRegistry();
		}
		return instance;
	}

	public synchronized void add(AdBean adBean) {
		adBeans.add(adBean);
	}

}
