/*
 * Checks the sign-on form the tag writes from the map in the request attribute "bi". The form
 * posts to the map's AppAction address and is submitted at once by a script after it. The two
 * known types differ in their hidden fields, and every value is HTML-escaped inside the
 * attributes.
 */
package com.pribedex.ui.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class BiToolDisplayTagTest {

	private Mocks mocks = new Mocks();

	@Before
	public void setUp() {
		// The values hold an ampersand, a double quote and angle brackets so the assertions can
		// see each one escaped. The key is spelt AppRetrunUrl because that is where return_url
		// gets its value.
		HashMap signOn = new HashMap();
		signOn.put("AppAction", "http://bi.example/logon?a=1&b=2");
		signOn.put("AppRetrunUrl", "back.jsp");
		signOn.put("user_unit", "unit\"1");
		signOn.put("user_password", "p<w>");
		mocks.request.setAttribute("bi", signOn);
	}

	private String run(String type) throws Exception {
		BiToolDisplayTag tag = new BiToolDisplayTag();
		tag.setName("bi");
		tag.setType(type);
		return mocks.run(tag);
	}

	@Test
	public void cognosCubeSignOnForm() throws Exception {
		String out = run("cognoscube");
		assertTrue(out.startsWith("<form name=\"BiToolConnect\" action=\"http://bi.example/logon?a=1&amp;b=2\" method=\"POST\""));
		assertTrue(out.contains("<input type=\"hidden\" name=\"return_url\" value=\"back.jsp\">"));
		assertTrue(out.contains("<input type=\"hidden\" name=\"dbsignon\" value=\"unit&quot;1\">"));
		assertTrue(out.endsWith("</form><script language=\"javascript\">document.BiToolConnect.submit();</script>\n"));
	}

	@Test
	public void businessObjectsSignOnForm() throws Exception {
		// Unlike the other type, this form has an onSubmit handler and a dbpassword field, and it
		// has no return_url field.
		assertEquals("<form name=\"BiToolConnect\" action=\"http://bi.example/logon?a=1&amp;b=2\" method=\"POST\" onSubmit=\"return SubmitFields()\">"
				+ "<input type=\"hidden\" name=\"dbsignon\" value=\"unit&quot;1\">"
				+ "<input type=\"hidden\" name=\"dbpassword\" value=\"p&lt;w&gt;\">"
				+ "</form><script language=\"javascript\">document.BiToolConnect.submit();</script>\n", run("bowebireport"));
	}

	@Test
	public void unknownTypeWritesOnlyTheBody() throws Exception {
		// An unknown type writes no form: the single line break is the whole output.
		assertEquals("\n", run("other"));
	}
}
