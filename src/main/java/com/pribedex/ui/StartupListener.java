/*
 * Sets up the web application when its context starts. It records the META-INF path, runs the
 * schema script, and reads each PARA_ID and PARA_VALUE pair of TAP_C_SYS_PARAMETER into a map. It
 * then stores that map and a FreeMarker configuration for the /templates class path folder as
 * context attributes. A QueryException is only logged, so the map, possibly partial or empty, is
 * stored all the same.
 */
package com.pribedex.ui;

import com.pribedex.constants.GlobalConstants;
import com.pribedex.db.DBQueryEngine;
import com.pribedex.db.DBUtil;
import com.pribedex.tap.system.query.QueryException;

import freemarker.template.Configuration;

import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Prepares the web application: the META-INF path, the database schema, the system parameters
 * (TAP_C_SYS_PARAMETER, id to value) and the FreeMarker configuration of the chart templates.
 */
public class StartupListener implements ServletContextListener {

	private static Logger logger = Logger.getLogger(StartupListener.class);

	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		GlobalConstants.setMetaInfoDir(context);

		HashMap parameters = new HashMap();
		DBQueryEngine engine = new DBQueryEngine();
		try {
			// The schema runs before the query so that a new, empty database already has the
			// parameter table when it is read.
			DBUtil.createSchema();
			engine.createConnection();
			engine.executeQuery("select PARA_ID, PARA_VALUE from TAP_C_SYS_PARAMETER");
			while (engine.next()) {
				parameters.put(engine.getString(1), engine.getString(2));
			}
		} catch (QueryException e) {
			logger.error(e.getMessage());
		} finally {
			// Runs after a failure as well, so the connection opened for the parameters never
			// stays open.
			engine.removeDB();
		}
		context.setAttribute(GlobalConstants.SYS_PARAMETER_KEY, parameters);

		Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
		cfg.setClassForTemplateLoading(StartupListener.class, "/templates");
		cfg.setDefaultEncoding("UTF-8");
		context.setAttribute("SESSION_KEY_FREEMARKER_CFG", cfg);
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
