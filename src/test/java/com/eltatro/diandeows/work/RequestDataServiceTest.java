/*
 * Checks RequestDataService's ad request and its two failure paths through RequestCallback. A good
 * answer becomes an AdBean, an HTTP error becomes "failure HTTP <code>", and an unreachable server
 * passes on the exception's text. Answers arrive on another thread and are collected in a list
 * that the tests poll.
 */
package com.eltatro.diandeows.work;

import static com.eltatro.diandeows.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltatro.diandeows.AdConfig;
import com.eltatro.diandeows.AdGlobals;
import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.StandIn;
import com.eltatro.diandeows.bean.AdBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class RequestDataServiceTest {

	@Rule
	public final StandIn server = new StandIn();

	final List<Object> answers = new ArrayList<>();

	@SuppressWarnings("rawtypes")
	final RequestCallback callback = new RequestCallback() {
		public void onSuccess(Object result) {
			answers.add(result);
		}

		public void onFailure(String error) {
			answers.add("failure " + error);
		}
	};

	RequestDataService service = new RequestDataService(RuntimeEnvironment.getApplication(), AdType.BANNER, "unit 1");

	@Test
	public void anAdRequestComesBackAsAnAdBean() throws Exception {
		// The static packageName becomes the package parameter, and the adId "unit 1" is sent
		// percent-encoded as unit%201.
		AdGlobals.packageName = "com.example.app";
		service.loadAd(callback);
		await(() -> answers.size() == 1);
		AdBean ad = (AdBean) answers.get(0);
		assertEquals("unit 1", ad.getAdId());
		assertEquals("ad-1", ad.getPlacementId());
		assertEquals(server.baseUrl() + "/content/ad-1.html", ad.getContentUrl());
		assertEquals("ad adId=unit%201&type=BANNER&package=com.example.app", server.records().get(0));
		// The click URL joins the server base with the ad's adId, placementId and slotId.
		assertEquals(server.baseUrl() + "/click?adId=unit%201&placementId=ad-1&slotId=1", service.buildClickUrl(ad));
	}

	@Test
	public void anErrorAnswerOrAnUnreachableServerIsAFailure() throws Exception {
		// With /none added to the base, the server does not serve the requested path and answers
		// 404.
		AdConfig.baseUrl = server.baseUrl() + "/none";
		service.loadAd(callback);
		await(() -> answers.size() == 1);
		assertEquals("failure HTTP 404", answers.get(0));

		// Once the server has stopped nothing listens on its port, so the connection is refused
		// and the failure text begins with the exception's class name.
		server.stop();
		AdConfig.baseUrl = server.baseUrl();
		service.loadAd(callback);
		await(() -> answers.size() == 2);
		assertTrue(answers.get(1).toString().startsWith("failure java.net.ConnectException"));
	}

}
