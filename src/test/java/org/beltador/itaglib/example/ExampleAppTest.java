/*
 * Starts the example server on a free port and fetches its page three times in one session: first
 * with no parameter in Catalan, then with ?lang=es, then again with no parameter. The last fetch
 * checks that Spanish was kept. Each fetch replaces page, which assertShows searches for every
 * expected fragment.
 */
package org.beltador.itaglib.example;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.Test;

/**
 * Starts the example web app and reads its page in one session, in Catalan, then through the
 * urlLang link to Spanish.
 */
public class ExampleAppTest {

	private String page;

	private void fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
			// The \A delimiter makes the whole stream a single token.
			page = scanner.useDelimiter("\\A").next();
		}
	}

	private void assertShows(String... texts) {
		for (String text : texts)
			assertTrue(text + " in " + page, page.contains(text));
	}

	@Test
	public void servesThePageInCatalanThenInSpanish() throws Exception {
		// URL connections in this JVM then keep the session cookie, so all three fetches share one
		// session.
		CookieHandler.setDefault(new CookieManager());
		Tomcat tomcat = ExampleApp.start(0);
		try {
			String host = "http://localhost:" + tomcat.getConnector().getLocalPort();
			fetch(host + "/example/");
			assertShows("<html lang=\"ca\">", "<h1>Cadira de boga &amp; fusta</h1>",
					"Cadira&nbsp;tradicional&nbsp;de&nbsp;fusta&nbsp;de&nbsp;faig.<br />Seient&nbsp;",
					"<p class=\"idioma\">català</p>", "<a href=\"/example/?lang=es\">español</a> (espanyol)");
			// The Catalan nota is null, so no nota paragraph should appear.
			assertTrue(!page.contains("class=\"nota\""));
			fetch(host + "/example/?lang=es");
			assertShows("<h1>Silla de enea &amp; madera</h1>", "Silla&nbsp;tradicional", "<p class=\"nota\">Envío gratuito</p>",
					"<p class=\"idioma\">español</p>", "<a href=\"/example/?lang=ca\">català</a> (catalán)");
			// No parameter, yet Spanish: the session kept the language.
			fetch(host + "/example/");
			assertShows("<html lang=\"es\">");
		} finally {
			tomcat.stop();
			tomcat.destroy();
		}
	}

}
