package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class GpsMapOperationTest {

	private ReplacementServer server;
	private GpsMapOperation map;

	@Before
	public void startTour() throws Exception {
		freshStatics();
		server = startServer(TOUR);
	}

	@After
	public void stop() throws Exception {
		if (map != null) {
			stopTimer(map);
		}
		server.stop();
	}

	private String text(int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@Test
	public void initialLoadFillsTheLabels() {
		map = openMapScreen();
		assertEquals("A班", text(R.id.gourpNameText));
		assertEquals(GlobleVariableClass.dayNow, text(R.id.schDateText));
		assertEquals("浅草コース", text(R.id.courseNameText));
	}
}
