/*
 * Starts the listener on a fresh SQLite database that holds one parameter row. It checks the three
 * things the listener leaves in the context: the parameter map, the template configuration that
 * can find a chart template, and the META-INF path.
 */
package com.pribedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;
import com.pribedex.constants.GlobalConstants;

import freemarker.template.Configuration;

import java.util.HashMap;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class StartupListenerTest {

	@Test
	public void loadsParametersStoresConfigurationAndSetsMetaInfoPath() throws Exception {
		Mocks.freshDatabase("listener");
		Mocks.update("insert into TAP_C_SYS_PARAMETER values ('20', '500')");
		// The real path keeps a "." segment, but the expected META-INF path sits directly under
		// C:\web, so the stored path must come out without it.
		MockServletContext context = new MockServletContext() {
			public String getRealPath(String path) {
				return "C:\\web\\.\\" + path;
			}
		};
		new StartupListener().contextInitialized(new ServletContextEvent(context));

		assertEquals("500", ((HashMap) context.getAttribute(GlobalConstants.SYS_PARAMETER_KEY)).get("20"));
		Configuration cfg = (Configuration) context.getAttribute("SESSION_KEY_FREEMARKER_CFG");
		assertTrue(cfg.getTemplate("order_bar.ftl") != null);
		assertEquals("C:\\web\\META-INF", GlobalConstants.DIR_WEBROOT_METAINFO);
	}
}
