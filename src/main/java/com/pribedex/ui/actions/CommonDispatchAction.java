/*
 * Guards Struts method dispatch: before DispatchAction picks a handler from the request parameter
 * named by the action mapping, the value is logged and rejected when it names "execute" or
 * "perform".
 */
package com.pribedex.ui.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class CommonDispatchAction extends DispatchAction {
    private static Logger logger = Logger.getLogger(CommonDispatchAction.class);

    public CommonDispatchAction() {}

    @Override
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        // The mapping's parameter names the request parameter that holds the handler method name;
        // with no mapping parameter the check is skipped and the superclass decides.
        String lc_parameterName = actionMapping.getParameter();
        if (lc_parameterName != null) {
            String lc_methodName = request.getParameter(lc_parameterName);
            logger.info("lc_parameterName=" + lc_parameterName);
            logger.info("lc_methodName=" + lc_methodName);
            // refuse dispatching back to the action's own entry points
            if (lc_methodName != null && ("execute".equals(lc_methodName) || "perform".equals(lc_methodName))) {
                // The IllegalArgumentException escapes execute, so no handler runs for that
                // request.
                throw new IllegalArgumentException("illegal parameter");
            }
        }
        return super.execute(actionMapping, actionForm, request, response);
    }
}
