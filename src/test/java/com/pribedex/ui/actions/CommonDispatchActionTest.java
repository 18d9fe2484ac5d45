/*
 * Checks dispatch by the request parameter that the mapping names, here "method". A method defined
 * by the action subclass is reached and its forward comes back. The names execute and perform are
 * refused with an IllegalArgumentException that carries the message "illegal parameter".
 */
package com.pribedex.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CommonDispatchActionTest {

	/** an application's action */
	public static class ReportAction extends CommonDispatchAction {
		public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) {
			return new ActionForward("listed");
		}
	}

	/**
	 * Each call builds a new mapping, request and action, so one dispatch cannot affect the next.
	 * The form is null, and the first check shows that dispatch works without one.
	 */
	private ActionForward dispatch(String method) throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setParameter("method");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("method", method);
		return new ReportAction().execute(mapping, null, request, new MockHttpServletResponse());
	}

	@Test
	public void requestReachesTheNamedMethod() throws Exception {
		assertEquals("listed", dispatch("list").getPath());
	}

	@Test
	public void executeAndPerformAreRefused() throws Exception {
		// Both names must raise the exception. When a call returns normally instead, fail stops
		// the loop and names the method that got through.
		String[] methods = {"execute", "perform"};
		for (int i = 0; i < methods.length; i++) {
			try {
				dispatch(methods[i]);
				fail(methods[i]);
			} catch (IllegalArgumentException expected) {
				assertEquals("illegal parameter", expected.getMessage());
			}
		}
	}
}
