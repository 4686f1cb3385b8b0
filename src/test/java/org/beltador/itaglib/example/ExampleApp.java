package org.beltador.itaglib.example;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Example web app, the library's start: an embedded Tomcat with Jasper serving src/test/webapp,
 * where Spring MVC's DispatcherServlet uses the library's SessionLocaleResolver and a JSP page uses
 * the tags. It stands for the host and the caller of the library.
 */
public class ExampleApp {

	/**
	 * Starts the example under /example on the given port, 0 for a free one.
	 * @param port port of the connector
	 * @return the started server
	 * @throws Exception if it can't start
	 */
	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		// A new work folder each time, so no page compiled before is served.
		tomcat.setBaseDir(Files.createTempDirectory("itaglib-example").toString());
		tomcat.setPort(port);
		tomcat.getConnector();
		Context context = tomcat.addWebapp("/example", new File("src/test/webapp").getAbsolutePath());
		// Under exec:java the classes are in this loader, not in the system one.
		context.setParentClassLoader(ExampleApp.class.getClassLoader());
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		Tomcat tomcat = start(Integer.parseInt(System.getProperty("port", "8080")));
		System.out.println("http://localhost:" + tomcat.getConnector().getLocalPort() + "/example/");
		tomcat.getServer().await();
	}

}
