/*
 * Drives each tag through a fresh MockPageContext over one shared mock request. The library's
 * SessionLocaleResolver is installed as the request's locale resolver and set to Catalan before
 * every test. Helpers set up one kind of tag each and hand it to run, which calls doStartTag and
 * doEndTag and returns the page output. run also keeps the start result and the page context in
 * fields for later assertions. The Bean fixture gives translations by language plus a default
 * translation, and the assertions pin down escaping, fallback, body evaluation, cutting and URL
 * building.
 */
package org.beltador.itaglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import org.beltador.itaglib.spring.SessionLocaleResolver;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The tags as a page runs them, the language chosen through the library's SessionLocaleResolver.
 */
public class TagsTest {

	/** A translated bean: "ca" with an empty nota, "es", no "en", and a default translation. */
	public static class Bean {
		private final Map<String, Map<String, String>> traducciones = new HashMap<>();
		public Map<String, Map<String, String>> getTraducciones() {
			return traducciones;
		}
		/**
		 * Builds a new map on each call; the fallback texts "Cadira" and "Nota per defecte" that
		 * the tests expect come from here.
		 */
		public Map<String, String> getTraduccion() {
			return textos("Cadira", "Nota per defecte");
		}
	}

	private static Map<String, String> textos(String nom, String nota) {
		Map<String, String> traduccio = new HashMap<>();
		traduccio.put("nom", nom);
		traduccio.put("nota", nota);
		return traduccio;
	}

	private final Bean bean = new Bean();
	private final MockServletContext servletContext = new MockServletContext();
	private final MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
	private final SessionLocaleResolver resolver = new SessionLocaleResolver();
	private MockPageContext pageContext;
	private int start;

	@Before
	public void setUp() {
		// The "<b>" in nom lets the escaping test tell escaped output from raw output. The empty
		// nota checks that an empty text counts as missing when a default is allowed.
		bean.traducciones.put("ca", textos("Cadira <b>", ""));
		bean.traducciones.put("es", textos("Silla", "Envío"));
		// Placed under DispatcherServlet's attribute so the resolver is found from the request as
		// it would be inside Spring MVC; idioma then makes Catalan each test's starting language.
		request.setAttribute(DispatcherServlet.LOCALE_RESOLVER_ATTRIBUTE, resolver);
		idioma("ca");
	}

	private void idioma(String lang) {
		// The locale is kept for the shared request, so it holds for every later run in the same
		// test; a null response is passed.
		resolver.setLocale(request, null, new Locale(lang));
	}

	/** Runs the tag on a new page of the request and gives what it wrote. */
	private String run(Tag tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		// A new page context per run gives empty output and empty page attributes each time, while
		// request attributes and the chosen language carry over.
		pageContext = new MockPageContext(servletContext, request, response);
		tag.setPageContext(pageContext);
		// Kept so the IfTraduccio tests can check whether the body would be evaluated.
		start = tag.doStartTag();
		tag.doEndTag();
		return pageContext.getContentAsString();
	}

	private String traduccio(String lang, String property, boolean useDefault) throws Exception {
		idioma(lang);
		TraduccioTag tag = new TraduccioTag();
		tag.setValue(bean);
		tag.setProperty(property);
		tag.setUseDefault(useDefault);
		return run(tag);
	}

	@Test
	public void traduccioPrintsTheTranslationOfTheLanguage() throws Exception {
		assertEquals("Silla", traduccio("es", "nom", true));
	}

	@Test
	public void traduccioFallsBackToTheDefaultOnlyWhenAllowed() throws Exception {
		// "en" has no entry and the "ca" nota is empty. With useDefault both take the default's
		// text; without it both print nothing.
		assertEquals("Cadira", traduccio("en", "nom", true));
		assertEquals("Nota per defecte", traduccio("ca", "nota", true));
		assertEquals("", traduccio("en", "nom", false));
		assertEquals("", traduccio("ca", "nota", false));
	}

	@Test
	public void traduccioEscapesOrStoresTheValue() throws Exception {
		TraduccioTag tag = new TraduccioTag();
		tag.setValue(bean);
		tag.setProperty("nom");
		assertEquals("Cadira <b>", run(tag));
		tag.setEscapeXml(true);
		assertEquals("Cadira &lt;b&gt;", run(tag));
		// With an id the tag writes nothing and stores the value in request scope unescaped, even
		// though escapeXml is still on.
		tag.setId("nom");
		tag.setScope("request");
		assertEquals("", run(tag));
		assertEquals("Cadira <b>", request.getAttribute("nom"));
	}

	@Test
	public void ifTraduccioEvaluatesItsBodyOnlyWithAValue() throws Exception {
		idioma("es");
		IfTraduccioTag tag = new IfTraduccioTag();
		tag.setValue(bean);
		tag.setProperty("nota");
		run(tag);
		assertEquals(Tag.EVAL_BODY_INCLUDE, start);
		// Without an id the value goes to page scope under the property name, not to application
		// scope.
		assertEquals("Envío", pageContext.getAttribute("nota"));
		assertNull(servletContext.getAttribute("nota"));
	}

	@Test
	public void ifTraduccioSkipsItsBodyWithoutAValueAndStoresUnderId() throws Exception {
		IfTraduccioTag tag = new IfTraduccioTag();
		tag.setValue(bean);
		// "preu" is in no translation and not in the default, so the body is skipped.
		tag.setProperty("preu");
		run(tag);
		assertEquals(Tag.SKIP_BODY, start);
		tag.setProperty("nota");
		tag.setId("n");
		run(tag);
		assertEquals(Tag.EVAL_BODY_INCLUDE, start);
		// The Catalan nota is empty, so the stored value is the default's.
		assertEquals("Nota per defecte", pageContext.getAttribute("n"));
		// "en" has no translation and the default is now refused, so the body is skipped.
		idioma("en");
		tag.setUseDefault(false);
		run(tag);
		assertEquals(Tag.SKIP_BODY, start);
	}

	private String text(TextTag tag, String body) throws Exception {
		tag.setBodyContent(new MockBodyContent(body, new MockHttpServletResponse()));
		return run(tag);
	}

	@Test
	public void textCutsAndFormatsItsBody() throws Exception {
		TextTag tag = new TextTag();
		tag.setTallar(12);
		tag.setNbsp(true);
		// The cut at 12 characters falls inside "una", so the output runs to the next space and
		// adds " ...". Spaces then become &nbsp; and the newline becomes <br />.
		assertEquals("Una&nbsp;línia<br />i&nbsp;una&nbsp;...", text(tag, "Una línia\ni una altra línia, ben llarga."));
	}

	@Test
	public void textReplacesBreaksByDefaultAndSpacesOnlyWhenAsked() throws Exception {
		TextTag tag = new TextTag();
		assertEquals("a b<br />c", text(tag, "a b\nc"));
		tag.setBr(false);
		assertEquals("a b\nc", text(tag, "a b\nc"));
		// A tag with no body content writes nothing.
		assertEquals("", run(new TextTag()));
	}

	@Test
	public void resumirCutsAtABreakMarkAndStripsHtml() {
		// The cut at 10 falls inside "abc"; the space at index 13 is within 6 more characters, so
		// the text ends there.
		assertEquals("0123456789abc ...", TagUtils.resumir("0123456789abc defghijkl", 10, 6));
		// There is no space within the 6 extra characters, so the text is cut right at 10.
		assertEquals("0123456789 ...", TagUtils.resumir("0123456789abcdefghijkl", 10, 6));
		// Tags are removed first, and the 15-character result gets no " ..." marker.
		assertEquals("Una frase curta", TagUtils.resumir("<p>Una <b>frase</b> curta</p>", 10, 6));
	}

	private String urlLang(String query, String param, boolean escapeXml) throws Exception {
		request.setContextPath("/app");
		// Forward attributes make the tag build the URL from the forwarded servlet path and query,
		// prefixed with the context path.
		request.setAttribute("javax.servlet.forward.servlet_path", "/a.do");
		request.setAttribute("javax.servlet.forward.query_string", query);
		UrlLangTag tag = new UrlLangTag();
		tag.setLang("es");
		if (param != null) tag.setParam(param);
		tag.setEscapeXml(escapeXml);
		return run(tag);
	}

	@Test
	public void urlLangWritesTheForwardedUrlWithTheLanguage() throws Exception {
		// escapeXml turns the joining & into &amp;.
		assertEquals("/app/a.do?x=1&amp;lang=es", urlLang("x=1", null, true));
	}

	@Test
	public void urlLangReplacesTheParameterThatItNames() throws Exception {
		assertEquals("/app/a.do?x=1&lang=es", urlLang("x=1&lang=ca", null, false));
		assertEquals("/app/a.do?idioma=es", urlLang("idioma=ca", "idioma", false));
		assertEquals("/app/a.do?lang=ca&idioma=es", urlLang("lang=ca", "idioma", false));
		assertEquals("/app/a.do?lang=es", urlLang(null, null, true));
		// "slang" is not taken for "lang", and the replaced value keeps its place between the
		// other parameters.
		assertEquals("/app/a.do?slang=ok&lang=es&x=1", urlLang("slang=ok&lang=en_GB&x=1", null, false));
	}

	@Test
	public void urlLangUsesThePageItselfWithoutAForward() throws Exception {
		// With no forward attributes the tag uses the request's own servlet path and query; this
		// test sets no context path.
		request.setServletPath("/a.jsp");
		request.setQueryString("x=1");
		UrlLangTag tag = new UrlLangTag();
		tag.setLang("es");
		assertEquals("/a.jsp?x=1&amp;lang=es", run(tag));
	}

	@Test
	public void urlLangStoresTheUrlUnderId() throws Exception {
		request.setAttribute("javax.servlet.forward.servlet_path", "/a.do");
		UrlLangTag tag = new UrlLangTag();
		tag.setLang("en");
		tag.setId("url");
		assertEquals("", run(tag));
		// Stored in page scope by default, with no query string before the language.
		assertEquals("/a.do?lang=en", pageContext.getAttribute("url"));
	}

	private String displayLang(String lang, boolean useLocale) throws Exception {
		DisplayLangTag tag = new DisplayLangTag();
		tag.setName("idioma");
		tag.setScope("request");
		tag.setUseLocale(useLocale);
		request.setAttribute("idioma", lang);
		return run(tag);
	}

	@Test
	public void displayLangNamesTheLanguage() throws Exception {
		// With no name the tag names the current language, Catalan, in Catalan itself.
		assertEquals("català", run(new DisplayLangTag()));
		assertEquals("español", displayLang("es", false));
	}

	@Test
	public void displayLangNamesItInTheUserLanguageOrNotAtAll() throws Exception {
		// useLocale names Spanish in the user's Catalan; a null language gives empty output.
		assertEquals("espanyol", displayLang("es", true));
		assertEquals("", displayLang(null, false));
	}

}
